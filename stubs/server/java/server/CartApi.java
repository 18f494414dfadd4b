// Endpoints: server cart, order forms, payment.
package server;

import static server.Reply.money;
import static server.Reply.num;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves the cart, checkout and payment actions registered on StubServer from each member's lists
 * (cart, orders, coupons, address, trades), with the shared State supplying ids, goods and stores.
 * A cart becomes orders grouped by store. Service orders start in state 2 with a pay_sn each, and
 * goods orders start in state 10 sharing one pay_sn. The to_pay and get_coupons actions then read
 * those unpaid orders by pay_sn, and pay either settles them from the balance or returns a bill
 * for an outside pay SDK. Each change to a member's data is made while holding that Member's
 * monitor.
 */
class CartApi {
	// Kinds of orders; service order_type "1" is at the store, "2" at the home, as CartDao and the forms use them.
	private static final String STORE = "tostore", DOOR = "todoor", GOODS = "goods";

	static void register(StubServer s) {
		final State st = s.state();
		// With cart_json (the phone's cart, posted at login) its lines join the member's cart first.
		// data.order_type1/2/3: store name -> lines; "4" (coupon goods) goes with the goods.
		s.on("member_cart", "cart_list", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> data = Reply.map("order_type1", new LinkedHashMap<>(), "order_type2", new LinkedHashMap<>(), "order_type3", new LinkedHashMap<>());
			synchronized (m) {
				List<Map<String, Object>> cart = m.list("cart");
				if (r.p("cart_json") != null) {
					// Merging adds to the sale_num of a matching line, so posting the same
					// cart_json twice doubles its counts.
					for (Map<String, String> l : lines(r.p("cart_json"))) {
						add(st, m, l.get("store_id"), l.get("store_name"), l.get("order_type"), l.get("obj_id"), l.get("obj_name"),
								l.get("obj_image"), l.get("sale_price"), count(l.get("sale_num")));
					}
				}
				for (Map<String, Object> c : cart) {
					@SuppressWarnings("unchecked")
					Map<String, Object> tab = (Map<String, Object>) data.get("order_type" + ("4".equals(c.get("order_type")) ? "3" : c.get("order_type")));
					if (tab == null) continue;
					@SuppressWarnings("unchecked")
					List<Object> store = (List<Object>) tab.computeIfAbsent(String.valueOf(c.get("store_name")), k -> new ArrayList<>());
					store.add(c);
				}
			}
			return Reply.ok(data);
		});
		s.on("member_address", "default_address", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> a = address(m, null);
			return a == null ? Reply.err("暂无默认地址") : Reply.ok(a);
		});
		// One order per store, waiting for payment (2): the stand-in has no store side to confirm it.
		// Each has its own pay_sn; the ordered lines leave the cart.
		s.on("order_services", "order", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, String>> lines = lines(r.p("order_json"));
			if (lines.isEmpty()) return Reply.err("请选择服务");
			// The first line's order_type sets the kind of every order made here. A value of 2
			// makes home orders and loads the chosen address; any other value makes store orders
			// with no address.
			String type = lines.get(0).get("order_type");
			Map<String, Object> a = "2".equals(type) ? address(m, r.p("address_id")) : null;
			synchronized (m) {
				// Each store gets its own order and its own pay_sn, so service orders are paid one
				// at a time.
				for (List<Map<String, String>> store : byStore(lines)) {
					List<Object> info = new ArrayList<>();
					double amount = 0;
					for (Map<String, String> l : store) {
						info.add(Reply.map("services_id", l.get("obj_id"), "services_name", l.get("obj_name"), "services_price", l.get("sale_price"),
								"services_num", count(l.get("sale_num")), "services_image", l.get("obj_image")));
						// Example: lines of 30 x 2 and 15 x 1 give an amount of 75.
						amount += num(l.get("sale_price")) * count(l.get("sale_num"));
						// The cart line is matched on order_type, obj_id and store_id, the same
						// key add uses.
						m.list("cart").remove(line(m.list("cart"), l.get("order_type"), l.get("obj_id"), l.get("store_id")));
					}
					Map<String, Object> o = order(st, m, "2".equals(type) ? DOOR : STORE, type, store.get(0), amount, "2", st.nextId(), "1");
					o.put("services_info", info);
					o.put("services_record_time", r.p("record_time"));
					o.put("connect_person", r.p("person"));
					o.put("connect_phone", r.p("phone"));
					o.put("connect_remarks", r.p("remarks"));
					// This is empty for store orders, and also when address_id names no address of
					// the member.
					o.put("connect_address", a == null ? "" : a.get("area_info") + " " + a.get("address"));
					o.put("invoice_type", r.p("invoice_type"));
					o.put("invoice_title", r.p("invoice_title"));
					o.put("invoice_content", r.p("invoice_content"));
					m.list("orders").add(o);
				}
			}
			return Reply.ok(Reply.map("order_state", "2"));
		});
		// Cart lines ({cart_id, is_cart 1}) or goods bought at once ({goods_id, sale_num, is_cart 0, order_type}):
		// one order (10, to pay) per store, all under one pay_sn.
		s.on("order_goods", "order", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, String>> lines = new ArrayList<>();
			synchronized (m) {
				// Every line is checked before anything changes, so an unknown cart_id or goods_id
				// returns an error with the cart and orders untouched.
				for (Map<String, String> l : lines(r.p("order_json"))) {
					Map<String, Object> c = null;
					if ("1".equals(l.get("is_cart"))) {
						c = State.find(m.list("cart"), "cart_id", l.get("cart_id"));
						if (c == null) return Reply.err("购物车中没有该商品");
					} else {
						Map<String, Object> g = st.find("goods", "goods_id", l.get("goods_id"));
						if (g == null) return Reply.err("商品不存在");
						// Goods bought at once take their name, image, price and store from the
						// goods record; only order_type and sale_num come from the request.
						c = Reply.map("store_id", g.get("store_id"), "store_name", g.get("store_name"), "order_type", l.get("order_type"),
								"obj_id", g.get("goods_id"), "obj_name", g.get("goods_name"), "obj_image", g.get("goods_image"),
								"sale_price", g.get("goods_price"), "sale_num", l.get("sale_num"));
					}
					Map<String, String> t = new LinkedHashMap<>();
					// Values become strings, so a missing field reads as the text "null" rather
					// than as null.
					for (Map.Entry<String, Object> e : c.entrySet()) t.put(e.getKey(), String.valueOf(e.getValue()));
					lines.add(t);
				}
				if (lines.isEmpty()) return Reply.err("请选择商品");
				// One pay_sn covers every store's order, so to_pay and pay handle them together.
				String paySn = st.nextId();
				for (List<Map<String, String>> store : byStore(lines)) {
					List<Object> info = new ArrayList<>();
					double amount = 0;
					for (Map<String, String> l : store) {
						info.add(Reply.map("goods_id", l.get("obj_id"), "goods_name", l.get("obj_name"), "goods_price", l.get("sale_price"),
								"goods_num", l.get("sale_num"), "goods_image", l.get("obj_image"), "order_type", l.get("order_type")));
						amount += num(l.get("sale_price")) * count(l.get("sale_num"));
						// Only lines taken from the cart carry cart_id; goods bought at once leave
						// the cart alone.
						if (l.containsKey("cart_id")) m.list("cart").removeIf(x -> l.get("cart_id").equals(String.valueOf(x.get("cart_id"))));
					}
					Map<String, Object> o = order(st, m, GOODS, "3", store.get(0), amount, "10", paySn, "2");
					o.put("goods_info", info);
					o.put("connect_person", r.p("person"));
					o.put("connect_phone", r.p("phone"));
					o.put("connect_address", r.p("address"));
					m.list("orders").add(o);
				}
				return Reply.ok(Reply.map("order_state", "10", "pay_sn", paySn, "pay_type", "2"));
			}
		});
		s.on("order_services", "to_pay", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> o = null;
			synchronized (m) {
				for (Map<String, Object> x : m.list("orders")) {
					// Only a service order still waiting for payment (state 2) with this order_sn
					// qualifies. Goods orders and paid ones lead to the error below.
					if (!GOODS.equals(x.get("kind")) && "2".equals(x.get("order_state")) && String.valueOf(x.get("order_services_sn")).equals(r.p("order_sn"))) o = x;
				}
			}
			if (o == null) return Reply.err("该订单不能支付");
			Map<String, Object> d = Reply.map("available_predeposit", m.available_predeposit);
			for (String k : new String[]{"store_name", "pay_sn", "pay_type", "connect_person", "connect_phone", "connect_address",
					"connect_remarks", "order_amount", "services_record_time", "services_info"}) {
				// Missing fields go out as empty strings, so each key is present.
				d.put(k, o.get(k) == null ? "" : o.get(k));
			}
			return Reply.ok(d);
		});
		s.on("order_goods", "to_pay", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, Object>> orders = unpaid(m, r.p("pay_sn"), true);
			if (orders.isEmpty()) return Reply.err("该订单不能支付");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> o : orders) list.add(Reply.map("store_name", o.get("store_name"), "goods_info", o.get("goods_info")));
			// order_amount totals all the orders of the pay_sn, before any coupon.
			return Reply.ok(Reply.map("order_info", Reply.map("available_predeposit", m.available_predeposit, "pay_type", "2",
					"order_amount", money(amount(orders))), "order_list", list));
		});
		s.on("order_services", "pay", r -> pay(r, false));
		s.on("order_goods", "pay", r -> pay(r, true));
		// The member's unused, unexpired coupons of the stores of the orders of pay_sn.
		s.on("member_coupons", "get_coupons", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			// A pay_type of 2 selects goods orders, which order_goods creates with that pay_type.
			// Any other value selects service orders.
			return Reply.ok(coupons(m, unpaid(m, r.p("pay_sn"), "2".equals(r.p("pay_type"))), null));
		});
	}

	private static Map<String, Object> order(State st, Member m, String kind, String type, Map<String, String> line, double amount,
			String state, String paySn, String payType) {
		// The one new id serves as order_id, order_sn and order_services_sn.
		String sn = st.nextId();
		Map<String, Object> store = st.find("stores", "store_id", line.get("store_id"));
		return Reply.map("kind", kind, "order_id", sn, "order_sn", sn, "order_services_sn", sn, "pay_sn", paySn, "pay_type", payType,
				"order_type", type, "order_state", state, "order_amount", money(amount),
				"add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), "left_time", "0",
				"refund_state", "0", "evaluation_state", "0", "store_id", line.get("store_id"), "store_name", line.get("store_name"),
				"store_tel", store == null ? "" : store.get("store_tel"));
	}

	// The pay pages read data before code, so every reply has it.
	private static Object pay(Req r, boolean goods) {
		Map<String, Object> e = payOrErr(r, goods);
		// A success reply keeps its own data; an error reply gets an empty one.
		e.putIfAbsent("data", "");
		return e;
	}

	// Balance ("predeposit") pays the orders of pay_sn at once, less the coupon; Alipay, UnionPay and WeChat get
	// the bill for their SDKs, whose stand-ins answer unpaid, so the orders stay unpaid.
	private static Map<String, Object> payOrErr(Req r, boolean goods) {
		Member m = r.member();
		if (m == null) return Reply.login();
		synchronized (m) {
			// The lock is held from reading the orders to marking them paid. Two pay calls for one
			// pay_sn on the same Member therefore cannot both take the balance.
			List<Map<String, Object>> orders = unpaid(m, r.p("pay_sn"), goods);
			if (orders.isEmpty()) return Reply.err("该订单不能支付");
			double due = amount(orders);
			Map<String, Object> coupon = null;
			if (r.p("coupons_code") != null) {
				List<Map<String, Object>> c = coupons(m, orders, r.p("coupons_code"));
				if (c.isEmpty()) return Reply.err("优惠券不可用");
				coupon = c.get(0);
				// The coupon lowers the total but never below zero: 50 due with a 60 coupon gives
				// 0.
				due = Math.max(0, due - num(coupon.get("coupons_price")));
			}
			// A missing payment becomes the text "null" and ends at the choose-a-method error.
			String payment = String.valueOf(r.p("payment")), sn = r.p("pay_sn");
			if (payment.equals("predeposit")) {
				double balance = num(m.available_predeposit);
				// A balance below the amount due changes nothing.
				if (balance < due) return Reply.err("余额不足");
				// One trade entry records the whole payment, under the first order's store name.
				trade(m, orders.get(0).get("store_name"), sn, "消费", -due, "订单支付");
				double off = coupon == null ? 0 : num(coupon.get("coupons_price"));
				for (Map<String, Object> o : orders) {
					// What the balance paid for the order (pd_amount): the coupon comes off its store's order.
					double amount = num(o.get("order_amount")), less = coupon != null && coupon.get("coupons_store_id").equals(o.get("store_id")) ? Math.min(off, amount) : 0;
					off -= less;
					o.put("pd_amount", money(amount - less));
					// Paid goods orders go to 20 and paid service orders to 3; the coupon is then
					// marked used (2).
					o.put("order_state", goods ? "20" : "3");
				}
				if (coupon != null) coupon.put("coupons_state", "2");
				return Reply.okMsg("支付成功", "");
			}
			// The other methods bill what is left after ptp_amount, never below zero, and change
			// no order or coupon.
			String rest = money(Math.max(0, due - num(r.p("ptp_amount"))));
			if (payment.equals("alipay")) {
				return Reply.ok(Reply.map("info", "out_trade_no=\"" + sn + "\"&subject=\"" + orders.get(0).get("store_name") + "\"&total_fee=\"" + rest + "\""));
			} else if (payment.equals("unionpay")) {
				// The tn is the pay_sn followed by the rest without its point; a rest of "45.50"
				// appends 4550.
				return Reply.ok(Reply.map("tn", sn + rest.replace(".", "")));
			} else if (payment.equals("wxpay")) {
				String nonce = Long.toHexString(Double.doubleToLongBits(Math.random())), time = String.valueOf(System.currentTimeMillis() / 1000);
				// The sign is the String hash of pay_sn, nonce, time and rest, printed as eight
				// upper-case hex digits; a negative hash prints in two's complement.
				return Reply.ok(Reply.map("prepayid", "wx" + sn, "noncestr", nonce, "timestamp", time,
						"sign", String.format("%08X", (sn + nonce + time + rest).hashCode())));
			}
			return Reply.err("请选择支付方式");
		}
	}

	// The member's cart line of the item (order_type, obj_id, store_id) grows by n, or comes in with n.
	static void add(State st, Member m, Object storeId, Object storeName, String type, Object objId, Object name, Object image, Object price, int n) {
		synchronized (m) {
			// Ids are compared as strings, so numeric and text ids of the same item meet on one
			// line.
			Map<String, Object> c = line(m.list("cart"), type, String.valueOf(objId), String.valueOf(storeId));
			if (c != null) {
				c.put("sale_num", String.valueOf(count(c.get("sale_num")) + n));
			} else {
				m.list("cart").add(Reply.map("cart_id", st.nextId(), "store_id", storeId, "store_name", storeName, "order_type", type,
						"obj_id", objId, "obj_name", name, "obj_image", image, "sale_price", price, "sale_num", String.valueOf(n)));
			}
		}
	}

	// The balance moves by amount, with an entry at the top of the member's income list.
	static void trade(Member m, Object storeName, Object sn, String type, double amount, String desc) {
		synchronized (m) {
			// Example: a balance of 100 and an amount of -45 leave money(55).
			m.available_predeposit = money(num(m.available_predeposit) + amount);
			// New entries go first, so the list reads newest first; an amount of 0 shows with a
			// minus sign.
			m.list("trades").add(0, Reply.map("store_name", storeName, "order_sn", sn, "trade_payment", "余额",
					"trade_type", type, "trade_amount", (amount > 0 ? "+" : "-") + money(Math.abs(amount)), "trade_desc", desc,
					"trade_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
		}
	}

	// Unpaid orders of pay_sn: goods (10) or services (2).
	private static List<Map<String, Object>> unpaid(Member m, String paySn, boolean goods) {
		List<Map<String, Object>> l = new ArrayList<>();
		synchronized (m) {
			for (Map<String, Object> o : m.list("orders")) {
				// A null pay_sn matches no order, since the stored value's valueOf never equals
				// null.
				if (GOODS.equals(o.get("kind")) == goods && (goods ? "10" : "2").equals(o.get("order_state")) && String.valueOf(o.get("pay_sn")).equals(paySn)) l.add(o);
			}
		}
		return l;
	}

	// Unused, unexpired coupons of the member for the orders' stores (with code, that one only).
	private static List<Map<String, Object>> coupons(Member m, List<Map<String, Object>> orders, String code) {
		Set<Object> stores = new HashSet<>();
		for (Map<String, Object> o : orders) stores.add(o.get("store_id"));
		List<Map<String, Object>> l = new ArrayList<>();
		synchronized (m) {
			for (Map<String, Object> c : m.list("coupons")) {
				// end_time is in seconds and must lie after now. The coupon's store must be one of
				// the orders' stores.
				if ("1".equals(c.get("coupons_state")) && num(c.get("end_time")) > System.currentTimeMillis() / 1000 && stores.contains(c.get("coupons_store_id"))
						&& (code == null || code.equals(c.get("coupons_code")))) l.add(c);
			}
		}
		return l;
	}

	// The address of address_id, else the default one.
	private static Map<String, Object> address(Member m, String id) {
		synchronized (m) {
			// With an id, only that address counts, default or not. The first match wins, and no
			// match gives null.
			for (Map<String, Object> a : m.list("address")) if (id != null ? id.equals(a.get("address_id")) : "1".equals(a.get("is_default"))) return a;
		}
		return null;
	}

	private static Map<String, Object> line(List<Map<String, Object>> cart, String type, String objId, String storeId) {
		for (Map<String, Object> c : cart) {
			if (String.valueOf(c.get("order_type")).equals(type) && String.valueOf(c.get("obj_id")).equals(objId) && String.valueOf(c.get("store_id")).equals(storeId)) return c;
		}
		return null;
	}

	private static List<List<Map<String, String>>> byStore(List<Map<String, String>> lines) {
		Map<String, List<Map<String, String>>> m = new LinkedHashMap<>();
		// Insertion order is kept, so stores come out in the order their first line appeared.
		for (Map<String, String> l : lines) m.computeIfAbsent(l.get("store_id"), k -> new ArrayList<>()).add(l);
		return new ArrayList<>(m.values());
	}

	private static List<Map<String, String>> lines(String json) {
		// Gson also turns an empty string into null, which gives an empty list; malformed JSON
		// throws.
		List<Map<String, String>> l = json == null ? null : new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
		}.getType());
		return l == null ? new ArrayList<>() : l;
	}

	private static double amount(List<Map<String, Object>> orders) {
		double a = 0;
		for (Map<String, Object> o : orders) a += num(o.get("order_amount"));
		return a;
	}

	private static int count(Object o) {
		// The cast drops any fraction: a num of 2.9 counts as 2.
		return (int) num(o);
	}
}
