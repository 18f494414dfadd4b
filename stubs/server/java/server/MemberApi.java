// Endpoints: the member's lists: addresses, cards, messages, coupons, favourites, complaints.
package server;

class MemberApi {
	static void register(StubServer s) {
	}
}
