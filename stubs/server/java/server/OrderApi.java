// Endpoints: orders lists and actions.
package server;

class OrderApi {
	static void register(StubServer s) {
	}
}
