// Endpoints: home page, city list, avatar uploads.
package server;

class HomeApi {
	static void register(StubServer s) {
	}
}
