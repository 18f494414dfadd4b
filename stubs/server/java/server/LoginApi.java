// Endpoints: login and the member's account.
package server;

class LoginApi {
	static void register(StubServer s) {
	}
}
