// Endpoints: search (hot words, categories, goods, services and store lists) and the elderly-care pages.
package server;

import static server.Reply.km;
import static server.Reply.num;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SearchApi {
	static void register(StubServer s) {
		final State st = s.state();
		s.on("index", "hot_search", r -> {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> w : st.seed("hot_search")) l.add(w.get("word"));
			return Reply.map("code", 200, "data", l);
		});
		s.on("goods_class", "", r -> tree(st, "goods_class"));
		s.on("services_class", "", r -> tree(st, "services_class"));
		s.on("goods", "goods_list", r -> Reply.page(find(st, r, "goods", "goods_name", "goods_price", "evaluation_good_star", "goods_salenum",
				"goods_id", "goods_name", "goods_image", "goods_image_url", "goods_price", "goods_marketprice", "goods_salenum", "store_name",
				"geval_scores", "evaluation_good_star"), r, "datas"));
		s.on("services", "services_list", r -> {
			Map<String, Object> m = Reply.page(find(st, r, "services", "services_name", "services_price", "geval_scores", "services_salenum",
					"services_id", "services_name", "services_image", "services_image_url", "services_price", "services_marketprice",
					"services_salenum", "services_time", "store_name", "geval_scores"), r, "datas");
			// The recommended list (pt_recommend) is a plain array; the search and a store's other services nest it.
			if (r.p("pt_recommend") == null) m.put("datas", Reply.map("services_list", m.get("datas")));
			return m;
		});
		s.on("store", "store_list", r -> Reply.page(find(st, r, "stores", "store_name", "lowest_price", "geval_scores", "store_sales",
				"store_id", "store_name", "store_star", "geval_scores", "lowest_price", "store_address", "store_tel", "store_image"), r, "datas"));
		// The services of the advert adv_id, for the elderly-care page.
		s.on("adv", "services", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> o : st.seed("services")) {
				if (o.get("adv_id") != null && o.get("adv_id").equals(r.p("adv_id"))) l.add(Reply.pick(o, "services_id", "services_name",
						"services_content", "services_price", "services_marketprice", "services_time", "services_image", "adv_id"));
			}
			return Reply.page(l, r, "datas");
		});
		// The stores, nearest to lat/lon first, with their distance in km.
		s.on("adv", "store", r -> {
			double lat = num(r.p("lat")), lon = num(r.p("lon"));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> o : st.seed("stores")) {
				Map<String, Object> m = Reply.pick(o, "store_id", "store_name", "store_image", "store_address", "store_tel");
				m.put("distance", String.format("%.1f", km(num(o.get("latitude")), num(o.get("longitude")), lat, lon)));
				l.add(m);
			}
			l.sort(Comparator.comparingDouble(m -> num(m.get("distance"))));
			return Reply.page(l, r, "datas");
		});
		// Services of cart_json [{obj_id, num}] into the member's cart at store_id, as order_type; a line already there grows.
		s.on("member_cart", "cart_adds", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> store = st.find("stores", "store_id", r.p("store_id"));
			if (store == null) return Reply.err("店铺不存在");
			Map<Map<String, Object>, Integer> add = new LinkedHashMap<>();
			for (JsonElement e : JsonParser.parseString(r.p("cart_json")).getAsJsonArray()) {
				JsonObject line = e.getAsJsonObject();
				Map<String, Object> sv = st.find("services", "services_id", line.get("obj_id").getAsString());
				if (sv == null) return Reply.err("服务不存在");
				add.put(sv, Integer.parseInt(line.get("num").getAsString()));
			}
			for (Map.Entry<Map<String, Object>, Integer> e : add.entrySet()) {
				Map<String, Object> sv = e.getKey();
				CartApi.add(st, m, store.get("store_id"), store.get("store_name"), r.p("order_type"), sv.get("services_id"), sv.get("services_name"),
						sv.get("services_image"), sv.get("services_price"), e.getValue());
			}
			return Reply.okMsg("添加购物车成功", "");
		});
	}

	// The categories: {parent id: {gc_id, gc_name, child: {child id: {gc_id, gc_name}}}}.
	@SuppressWarnings("unchecked")
	private static Object tree(State st, String kind) {
		Map<String, Object> data = new LinkedHashMap<>();
		for (Map<String, Object> c : st.seed(kind)) {
			if ("0".equals(c.get("gc_parent_id"))) data.put((String) c.get("gc_id"), Reply.map("gc_id", c.get("gc_id"), "gc_name", c.get("gc_name"), "child", Reply.map()));
		}
		for (Map<String, Object> c : st.seed(kind)) {
			Map<String, Object> p = (Map<String, Object>) data.get(c.get("gc_parent_id"));
			if (p != null) ((Map<String, Object>) p.get("child")).put((String) c.get("gc_id"), Reply.pick(c, "gc_id", "gc_name"));
		}
		return Reply.map("code", 200, "data", data);
	}

	// The records of kind (goods, services, stores) that match keyword (in name), gc_id, pt_recommend, store_id, star and
	// city_id, without services_id; those of area_id first. key sorts them: 1 price (order 1 rising, 2 falling),
	// 2 best rated, 3 nearest to the middle of area_id's stores (of the found ones without it), 4 most sold.
	private static List<Map<String, Object>> find(final State st, Req r, final String kind, String name, String price, final String score,
			String sales, String... fields) {
		String kw = r.p("keyword"), area = r.p("area_id");
		List<Map<String, Object>> l = new ArrayList<>(), near = new ArrayList<>();
		int first = 0;
		for (Map<String, Object> o : st.seed(kind)) {
			Map<String, Object> store = store(st, kind, o);
			if (store == null || kw != null && !String.valueOf(o.get(name)).contains(kw) || !is(r, "gc_id", o) || !is(r, "store_id", o)
					|| !is(r, "star", store.get("store_star")) || !is(r, "city_id", store.get("city_id"))
					|| "1".equals(r.p("pt_recommend")) && !"1".equals(o.get("pt_recommend"))
					|| r.p("services_id") != null && r.p("services_id").equals(o.get("services_id"))) continue;
			if (kind.equals("stores")) {
				o = new LinkedHashMap<>(o);
				double low = Double.MAX_VALUE;
				for (String k : new String[] {"services", "goods"}) {
					for (Map<String, Object> x : st.seed(k)) if (o.get("store_id").equals(x.get("store_id"))) low = Math.min(low, num(x.get(k + "_price")));
				}
				if (low < Double.MAX_VALUE) o.put("lowest_price", Reply.money(low));
			}
			boolean in = store.get("area_id").equals(area);
			l.add(in ? first++ : l.size(), o);
			if (in) near.add(store);
		}
		String key = r.p("key");
		Comparator<Map<String, Object>> c = null;
		if ("1".equals(key)) c = by(price, "2".equals(r.p("order")) ? -1 : 1);
		if ("2".equals(key)) c = by(score, -1);
		if ("4".equals(key)) c = by(sales, -1);
		if ("3".equals(key)) {
			if (near.isEmpty()) for (Map<String, Object> o : l) near.add(store(st, kind, o));
			double lat = 0, lon = 0;
			for (Map<String, Object> o : near) {
				lat += num(o.get("latitude")) / near.size();
				lon += num(o.get("longitude")) / near.size();
			}
			final double la = lat, lo = lon;
			c = Comparator.comparingDouble(o -> km(num(store(st, kind, o).get("latitude")), num(store(st, kind, o).get("longitude")), la, lo));
		}
		if (c != null) l.sort(c);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : l) rows.add(Reply.pick(o, fields));
		return rows;
	}

	private static Map<String, Object> store(State st, String kind, Map<String, Object> o) {
		return kind.equals("stores") ? o : st.find("stores", "store_id", String.valueOf(o.get("store_id")));
	}

	// True if the request has no such param or the value equals it (a record's own field when value is the record).
	private static boolean is(Req r, String param, Object value) {
		if (value instanceof Map) value = ((Map<?, ?>) value).get(param);
		return r.p(param) == null || r.p(param).equals(value);
	}

	private static Comparator<Map<String, Object>> by(final String field, final int sign) {
		return Comparator.comparingDouble(o -> sign * num(o.get(field)));
	}
}
