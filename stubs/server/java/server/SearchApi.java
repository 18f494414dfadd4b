// Endpoints: search and elderly-care.
package server;

class SearchApi {
	static void register(StubServer s) {
	}
}
