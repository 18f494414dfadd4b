// Endpoints: stores, goods, services, comments, coupons, activities.
package server;

import static server.Reply.km;
import static server.Reply.num;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ShopApi {
	private static final String SERVICE = "services_id services_name services_image services_image_url services_price services_marketprice services_time services_salenum geval_scores store_name";
	private static final String GOODS = "goods_id goods_name goods_image goods_image_url goods_price goods_marketprice goods_salenum geval_scores store_name";
	private static final String STORE_INFO = "store_name store_tel store_address latitude longitude";
	private static final String[] FAV_TYPES = {null, "services", "store", "goods"};

	static void register(StubServer s) {
		final State st = s.state();
		// Stores around a point (within distance km, of a service category), or by a name keyword; nearest first.
		s.on("index", "store_around", r -> {
			double lat = num(r.p("lat")), lon = num(r.p("lon"));
			String kw = r.p("keyword"), gc = r.p("gc_id"), dist = r.p("distance");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : st.seed("stores")) {
				double km = km(lat, lon, num(m.get("latitude")), num(m.get("longitude")));
				if (kw != null && !str(m, "store_name").contains(kw) || dist != null && km > num(dist)
						|| gc != null && !gc.isEmpty() && !sells(st, str(m, "store_id"), gc)) continue;
				Map<String, Object> x = pick(m, "store_id store_name latitude longitude");
				x.put("distance", String.format(Locale.ROOT, "%.2f", km));
				out.add(x);
			}
			out.sort((a, b) -> Double.compare(num(a.get("distance")), num(b.get("distance"))));
			return Reply.datas(out);
		});
		s.on("index", "store_services", r -> Reply.datas(rows(st, "services", "store_id", r.p("store_id"), "services_id services_name services_price")));
		s.on("store", "store_detail", r -> {
			String id = r.p("store_id");
			Map<String, Object> m = st.find("stores", "store_id", id);
			if (m == null) return Reply.err("店铺不存在");
			Map<String, Object> d = pick(m, STORE_INFO + " description business_hours geval_scores");
			d.put("state", fav(st, r, "store", id));
			comments(st, d, "4", id);
			d.put("store_image_small", Collections.singletonList(m.get("store_image")));
			d.put("store_image_big", Collections.singletonList(m.get("store_image")));
			d.put("jinri_list", jinri(st, id));
			d.put("services_list", rows(st, "services", "store_id", id, SERVICE));
			d.put("goods_list", rows(st, "goods", "store_id", id, GOODS));
			return Reply.datas(d);
		});
		s.on("store", "store_recommend", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : st.seed("stores")) {
				if (r.p("auth") == null || r.p("auth").equals(m.get("store_auth"))) out.add(pick(m, "store_id store_name store_address store_tel store_star store_image geval_scores"));
			}
			return Reply.page(out, r, "datas");
		});
		s.on("store", "services_list", r -> Reply.page(rows(st, "services", "store_id", r.p("store_id"), SERVICE), r, "datas"));
		s.on("store", "goods_list", r -> Reply.page(rows(st, "goods", "store_id", r.p("store_id"), GOODS), r, "datas"));
		s.on("store", "jinri_list", r -> Reply.page(jinri(st, r.p("store_id")), r, "datas"));
		s.on("goods", "goods_detail", r -> {
			String id = r.p("goods_id");
			Map<String, Object> g = st.find("goods", "goods_id", id);
			if (g == null) return Reply.err("商品不存在");
			Map<String, Object> info = pick(g, GOODS + " store_id is_special special_end_date goods_app_content activity_end_date");
			info.put("state", fav(st, r, "goods", id));
			if (g.containsKey("activity_end_date")) info.put("now_time", now());
			Map<String, Object> d = Reply.map("goods_info", info, "store_info", pick(st.find("stores", "store_id", str(g, "store_id")), STORE_INFO),
					"goods_image_small", Collections.singletonList(g.get("goods_image")), "goods_image_big", Collections.singletonList(g.get("goods_image")));
			comments(st, d, "3", id);
			return Reply.datas(d);
		});
		s.on("services", "services_detail", r -> {
			String id = r.p("services_id");
			Map<String, Object> v = st.find("services", "services_id", id);
			if (v == null) return Reply.err("服务不存在");
			Map<String, Object> info = pick(v, SERVICE + " store_id activity_end_date");
			info.put("services_app_content", v.get("services_content"));
			info.put("state", fav(st, r, "services", id));
			if (v.containsKey("activity_end_date")) info.put("now_time", now());
			List<Map<String, Object>> other = rows(st, "services", "store_id", str(v, "store_id"), SERVICE);
			other.removeIf(o -> id.equals(o.get("services_id")));
			Map<String, Object> d = Reply.map("services_info", info, "store_info", pick(st.find("stores", "store_id", str(v, "store_id")), STORE_INFO),
					"services_image_small", Collections.singletonList(v.get("services_image")), "services_image_big", Collections.singletonList(v.get("services_image")),
					"other_services", other);
			comments(st, d, "1", id);
			info.put("evaluate_count", d.get("evaluate_count"));
			return Reply.datas(d);
		});
		s.on("coupons_template", "coupons_template", r -> Reply.ok(rows(st, "coupon_templates", "coupons_store_id", r.p("store_id"), "coupons_t_id coupons_image")));
		// A member takes a coupon of a template once.
		s.on("member_coupons", "coupons_add", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> t = st.find("coupon_templates", "coupons_t_id", r.p("coupons_t_id"));
			if (t == null) return Reply.err("优惠券不存在");
			for (Map<String, Object> c : m.list("coupons")) {
				if (t.get("coupons_t_id").equals(c.get("coupons_t_id"))) return Reply.err("您已领取过该优惠券");
			}
			Map<String, Object> c = pick(t, "coupons_t_id coupons_store_id coupons_price coupons_desc start_time end_time coupons_image");
			c.put("coupons_id", st.nextId());
			c.put("coupons_code", String.format("%014d", Long.parseLong(st.nextId())));
			c.put("coupons_state", "1");
			m.list("coupons").add(c);
			return Reply.okMsg("领取成功", null);
		});
		s.on("member_evaluate", "evaluate_list", r -> Reply.page(evals(st, r.p("order_type"), r.p("obj_id")), r, "datas"));
		// type 1 service, 2 store, 3 goods; state "1" (now a favourite) takes it off, else puts it on.
		s.on("member_favorites", "favorites", r -> {
			Member m = r.member();
			if (m == null) return Reply.err("请先登录");
			int type = r.i("type", 0);
			if (type < 1 || type > 3 || r.p("fid") == null) return Reply.err("参数错误");
			List<Map<String, Object>> favs = m.list("favorites");
			favs.removeIf(f -> FAV_TYPES[type].equals(f.get("fav_type")) && r.p("fid").equals(f.get("fav_id")));
			if ("1".equals(r.p("state"))) return Reply.okMsg("取消收藏成功", null);
			favs.add(Reply.map("fav_type", FAV_TYPES[type], "fav_id", r.p("fid")));
			return Reply.okMsg("收藏成功", null);
		});
		// order_type 1/2 a service, 3/4 a goods item; a second add of the same line raises its number.
		s.on("member_cart", "cart_add", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			String type = r.p("order_type"), id = r.p("obj_id");
			int n = r.i("num", 0);
			boolean goods = "3".equals(type) || "4".equals(type);
			Map<String, Object> o = goods ? st.find("goods", "goods_id", id) : "1".equals(type) || "2".equals(type) ? st.find("services", "services_id", id) : null;
			if (o == null) return Reply.err("商品不存在");
			if (n < 1) return Reply.err("数量错误");
			String k = goods ? "goods_" : "services_";
			CartApi.add(st, m, o.get("store_id"), o.get("store_name"), type, id, o.get(k + "name"), o.get(k + "image"), o.get(k + "price"), n);
			return Reply.okMsg("加入购物车成功", null);
		});
		s.on("member_cart", "cart_count", r -> {
			Member m = r.member();
			return m == null ? Reply.login() : Reply.ok(Reply.map("count", String.valueOf(m.list("cart").size())));
		});
		s.on("store_activity", "activity_list", r -> {
			String kw = r.p("keyword") == null ? "" : r.p("keyword");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> a : st.seed("activities")) {
				if ((str(a, "activity_name") + str(a, "activity_desc") + str(a, "store_name")).contains(kw))
					out.add(pick(a, "activity_id store_id activity_name activity_banner activity_desc activity_start_date activity_end_date"));
			}
			return Reply.page(out, r, "datas");
		});
		// The services (activity_type 1) and goods of one activity.
		s.on("store_activity", "obj_list", r -> {
			Map<String, Object> a = st.find("activities", "activity_id", r.p("activity_id"));
			List<Map<String, Object>> out = new ArrayList<>();
			if (a != null && (r.p("store_id") == null || r.p("store_id").equals(a.get("store_id")))) {
				for (Object o : (List<?>) a.get("items")) {
					Map<?, ?> i = (Map<?, ?>) o;
					boolean service = "1".equals(i.get("activity_type"));
					Map<String, Object> x = service ? pick(st.find("services", "services_id", (String) i.get("services_id")), "services_id services_name services_image services_price services_marketprice services_time store_name")
							: pick(st.find("goods", "goods_id", (String) i.get("goods_id")), "goods_id goods_name goods_image goods_price goods_marketprice store_name");
					x.put("activity_type", i.get("activity_type"));
					out.add(x);
				}
			}
			return Reply.page(out, r, "datas");
		});
	}

	private static String str(Map<String, Object> m, String k) {
		return m.get(k) == null ? "" : String.valueOf(m.get(k));
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The given fields (space-separated) of m that it has, in a new map. */
	private static Map<String, Object> pick(Map<String, Object> m, String keys) {
		return Reply.pick(m, keys.split(" "));
	}

	/** The given fields of the seed records of key whose field equals value (all records if value is null). */
	private static List<Map<String, Object>> rows(State st, String key, String field, String value, String keys) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : st.seed(key)) if (value == null || value.equals(m.get(field))) out.add(pick(m, keys));
		return out;
	}

	/** Whether the store has a service of category gc or of a child category of gc. */
	private static boolean sells(State st, String store, String gc) {
		for (Map<String, Object> v : st.seed("services")) {
			Map<String, Object> c = st.find("services_class", "gc_id", str(v, "gc_id"));
			if (store.equals(v.get("store_id")) && (gc.equals(v.get("gc_id")) || c != null && gc.equals(c.get("gc_parent_id")))) return true;
		}
		return false;
	}

	/** "1" if the member of member_id has the item among their favourites, else "2". */
	private static String fav(State st, Req r, String type, String id) {
		Member m = st.byId(r.p("member_id"));
		if (m != null) for (Map<String, Object> f : m.list("favorites")) if (type.equals(f.get("fav_type")) && id.equals(f.get("fav_id"))) return "1";
		return "2";
	}

	/** Comments on an item (order_type 1 service, 3 goods, 4 store), newest first. */
	private static List<Map<String, Object>> evals(State st, String type, String id) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> e : st.seed("evaluates")) {
			if (str(e, "order_type").equals(type) && str(e, "obj_id").equals(id))
				out.add(0, pick(e, "geval_frommember_avatar geval_frommembername geval_scores geval_content geval_addtime"));
		}
		return out;
	}

	/** evaluate_count and the newest comment as evaluate_list (absent when there is none). */
	private static void comments(State st, Map<String, Object> d, String type, String id) {
		List<Map<String, Object>> e = evals(st, type, id);
		d.put("evaluate_count", String.valueOf(e.size()));
		if (!e.isEmpty()) d.put("evaluate_list", e.get(0));
	}

	/** A store's today's specials: its goods (type 1) and services (type 2) marked is_jinri. */
	private static List<Map<String, Object>> jinri(State st, String store) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String kind : new String[]{"services", "goods"}) {
			String k = kind + "_";
			for (Map<String, Object> m : st.seed(kind)) {
				if (!"1".equals(m.get("is_jinri")) || !str(m, "store_id").equals(store)) continue;
				Map<String, Object> x = pick(m, k + "id " + k + "name " + k + "image_url services_time store_name");
				x.put("type", kind.equals("goods") ? "1" : "2");
				x.put("sale_price", m.get(k + "price"));
				x.put("origin_price", m.get(k + "marketprice"));
				out.add(x);
			}
		}
		return out;
	}
}
