// Endpoints: stores, goods, services, comments, coupons, activities.
package server;

class ShopApi {
	static void register(StubServer s) {
	}
}
