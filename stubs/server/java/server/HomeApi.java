// Endpoints: home page, city list, avatar uploads.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeApi {
	static void register(StubServer s) {
		final State st = s.state();
		// The adverts, and the recommended services and goods of the city's stores, the chosen area's first.
		s.on("index", "index", r -> {
			List<Object> ads = new ArrayList<>();
			for (Map<String, Object> a : st.seed("adverts")) ads.add(Reply.pick(a, "id", "adv_image_url", "adv_type"));
			return Reply.map("code", 200, "datas", Reply.map("ad_list", ads,
					"services_recommend_list", recommended(st, r, "services", "services_id", "services_name", "services_image_url",
							"services_salenum", "services_time", "services_price", "services_marketprice", "store_name", "geval_scores"),
					"goods_recommend_list", recommended(st, r, "goods", "goods_id", "goods_name", "goods_image_url", "goods_price",
							"goods_marketprice", "goods_salenum", "store_name", "evaluation_good_star")));
		});
		// The areas of the city named area_name.
		s.on("index", "city_list", r -> {
			Map<String, Object> city = st.find("cities", "area_name", r.p("area_name"));
			if (city == null) return Reply.err("该城市暂未开通服务");
			List<Object> areas = new ArrayList<>();
			for (Map<String, Object> a : st.seed("areas")) {
				if (a.get("city_id").equals(city.get("area_id"))) areas.add(Reply.pick(a, "area_id", "area_name"));
			}
			return Reply.ok(Reply.map("city_id", city.get("area_id"), "city_list", areas));
		});
		s.on("member_index", "headface", r -> head(r, false));
		s.on("member_index", "headback", r -> head(r, true));
	}

	// The pt_recommend items of kind whose store is in city_id (any city when absent), those in area_id first.
	private static List<Object> recommended(State st, Req r, String kind, String... fields) {
		List<Object> l = new ArrayList<>();
		int first = 0;
		for (Map<String, Object> o : st.seed(kind)) {
			Map<String, Object> store = st.find("stores", "store_id", String.valueOf(o.get("store_id")));
			if (!"1".equals(o.get("pt_recommend")) || store == null || r.p("city_id") != null && !r.p("city_id").equals(store.get("city_id"))) continue;
			l.add(store.get("area_id").equals(r.p("area_id")) ? first++ : l.size(), Reply.pick(o, fields));
		}
		return l;
	}

	// The uploaded file becomes the member's avatar or header background; both replies name it data.headface.
	private static Object head(Req r, boolean back) {
		Member m = r.member();
		if (m == null) return Reply.login();
		if (r.files().isEmpty()) return Reply.err("请选择图片");
		String url = r.files().get(0).url;
		if (back) m.headback = url;
		else m.avatar = url;
		return Reply.okMsg("上传成功", Reply.map("headface", url));
	}

}
