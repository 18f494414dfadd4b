// Endpoints: server cart, order forms, payment.
package server;

class CartApi {
	static void register(StubServer s) {
	}
}
