// Endpoints: the member's lists: addresses, cards, messages, coupons, favourites, complaints.
package server;

import static server.State.find;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MemberApi {
	static void register(StubServer s) {
		final State st = s.state();
		// Addresses: the default one first.
		s.on("member_address", "address_list", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> a : m.list("address")) l.add("1".equals(a.get("is_default")) ? 0 : l.size(), a);
			return Reply.datas(l);
		});
		s.on("member_address", "address_add", r -> saveAddress(st, r, null));
		s.on("member_address", "address_edit", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> a = find(m.list("address"), "address_id", r.p("address_id"));
			return a == null ? Reply.err("地址不存在") : saveAddress(st, r, a);
		});
		s.on("member_address", "address_del", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> a = find(m.list("address"), "address_id", r.p("address_id"));
			if (a == null) return Reply.err("地址不存在");
			m.list("address").remove(a);
			return Reply.okMsg("删除成功", "");
		});
		// Provinces > cities > areas, from the seed's cities (with their province) and areas.
		s.on("member_address", "get_all_area", r -> {
			if (r.member() == null) return Reply.login();
			Map<String, Map<String, Object>> provinces = new LinkedHashMap<>();
			for (Map<String, Object> c : st.seed("cities")) {
				Map<String, Object> p = provinces.get(c.get("province"));
				if (p == null) provinces.put((String) c.get("province"), p = Reply.map("area_name", c.get("province"), "city_list", new ArrayList<Object>()));
				List<Object> areas = new ArrayList<>();
				for (Map<String, Object> a : st.seed("areas")) {
					if (a.get("city_id").equals(c.get("area_id"))) areas.add(Reply.map("area_id", a.get("area_id"), "area_name", a.get("area_name")));
				}
				((List<Object>) p.get("city_list")).add(Reply.map("area_id", c.get("area_id"), "area_name", c.get("area_name"), "area_list", areas));
			}
			return Reply.datas(new ArrayList<>(provinces.values()));
		});
		s.on("member_index", "my_card", r -> r.member() == null ? Reply.login() : Reply.ok(r.member().list("cards")));
		// Favourites {fav_type, fav_id}, shown as the seed's store, service or goods.
		s.on("member_index", "member_favorites", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			String type = r.p("fav_type");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> f : m.list("favorites")) {
				if (!f.get("fav_type").equals(type)) continue;
				String id = String.valueOf(f.get("fav_id"));
				Map<String, Object> o;
				if ("store".equals(type) && (o = st.find("stores", "store_id", id)) != null) {
					Map<String, Object> x = Reply.pick(o, "store_id", "store_name", "store_star", "geval_scores", "store_address", "store_tel", "store_image");
					x.put("distance", distance(r, o));
					l.add(x);
				} else if ("services".equals(type) && (o = st.find("services", "services_id", id)) != null) {
					l.add(Reply.pick(o, "services_id", "services_name", "store_name", "services_time", "geval_scores", "services_price", "services_marketprice", "services_salenum", "services_image"));
				} else if ("goods".equals(type) && (o = st.find("goods", "goods_id", id)) != null) {
					l.add(Reply.pick(o, "goods_id", "goods_name", "geval_scores", "goods_price", "goods_marketprice", "goods_salenum", "goods_image"));
				}
			}
			return Reply.page(l, r, "datas");
		});
		s.on("member_message", "my_message", r -> r.member() == null ? Reply.login() : Reply.datas(r.member().list("messages")));
		s.on("member_message", "del_message", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			return m.list("messages").remove(find(m.list("messages"), "message_id", r.p("message_id"))) ? Reply.ok("") : Reply.err("消息不存在");
		});
		s.on("member_message", "clear_message", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			m.list("messages").clear();
			return Reply.ok("");
		});
		// Coupons by state: 1 unused, 2 used, 3 expired (an unused one past its end time is expired).
		s.on("member_coupons", "my_coupons", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : m.list("coupons")) {
				Object state = c.get("coupons_state");
				if ("1".equals(state) && Long.parseLong(String.valueOf(c.get("end_time"))) < now()) state = "3";
				if (state.equals(r.p("coupons_state"))) l.add(c);
			}
			return Reply.ok(l);
		});
		// Complaints: 10 filed, 20 handled (awaiting the member's feedback), 30 finished;
		// an appeal on a finished one: 40 under way, 50 handled.
		s.on("member_complain", "get_subject", r -> r.member() == null ? Reply.login() : Reply.ok(st.seed("complain_subjects")));
		s.on("member_complain", "complain_add", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> subject = st.find("complain_subjects", "complain_subject_id", r.p("subject_id"));
			if (subject == null) return Reply.err("请选择投诉主题");
			Map<String, Object> c = Reply.map("complain_id", st.nextId(), "accused_id", r.p("accused_id"), "accused_name", r.p("accused_name"),
					"order_sn", r.p("order_sn"), "order_type", r.p("order_type"), "complain_subject_content", subject.get("complain_subject_content"),
					"complain_content", r.p("content"), "complain_phone", r.p("connect_phone"), "complain_datetime", String.valueOf(now()),
					"complain_handle_content", "", "complain_state", "10", "appeal_datetime", "");
			pics(r, c, "complain_pic");
			m.list("complaints").add(0, c);
			return Reply.ok("");
		});
		s.on("member_complain", "complain", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : m.list("complaints")) {
				Object state = c.get("complain_state");
				if (r.i("state", 1) == 1 ? "10".equals(state) || "20".equals(state) : "30".equals(state)) l.add(c);
			}
			return Reply.page(l, r, "data");
		});
		s.on("member_complain", "complain_detail", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> c = find(m.list("complaints"), "complain_id", r.p("complain_id"));
			return c == null ? Reply.err("投诉不存在") : Reply.ok(c);
		});
		s.on("member_complain", "feedback", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> c = find(m.list("complaints"), "complain_id", r.p("complain_id"));
			if (c == null || !"20".equals(c.get("complain_state"))) return Reply.err("该投诉不能反馈");
			c.put("complain_feedback", r.p("feedback"));
			c.put("feedback_reason", r.p("reason"));
			c.put("complain_state", "30");
			return Reply.okMsg("反馈成功", "");
		});
		// The appeal names no complaint: it is the member's finished complaint about that order.
		s.on("member_complain", "appeal_add", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> subject = st.find("complain_subjects", "complain_subject_id", r.p("subject_id"));
			Map<String, Object> c = null;
			for (Map<String, Object> x : m.list("complaints")) {
				if ("30".equals(x.get("complain_state")) && String.valueOf(x.get("order_sn")).equals(r.p("order_sn"))) c = x;
			}
			if (c == null) return Reply.err("没有可申诉的投诉");
			if (subject == null) return Reply.err("请选择申诉主题");
			c.putAll(Reply.map("appeal_subject_content", subject.get("complain_subject_content"), "appeal_message", r.p("content"),
					"appeal_phone", r.p("connect_phone"), "appeal_datetime", String.valueOf(now()), "appeal_handle_content", "", "complain_state", "40"));
			pics(r, c, "appeal_pic");
			return Reply.ok("");
		});
		s.on("member_complain", "appeal", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : m.list("complaints")) {
				if ((r.i("state", 1) == 1 ? "40" : "50").equals(c.get("complain_state"))) l.add(appeal(c));
			}
			return Reply.page(l, r, "data");
		});
		s.on("member_complain", "appeal_detail", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> c = find(m.list("complaints"), "complain_id", r.p("complain_id"));
			return c == null || c.get("appeal_message") == null ? Reply.err("申诉不存在") : Reply.ok(appeal(c));
		});
	}

	private static Object saveAddress(State st, Req r, Map<String, Object> a) {
		Member m = r.member();
		if (m == null) return Reply.login();
		if (empty(r.p("name")) || empty(r.p("phone")) || empty(r.p("area_info")) || empty(r.p("address"))) return Reply.err("请填写完整的地址信息");
		if ("1".equals(r.p("is_default"))) for (Map<String, Object> x : m.list("address")) x.put("is_default", "0");
		if (a == null) m.list("address").add(a = Reply.map("address_id", st.nextId()));
		a.putAll(Reply.map("connect_person", r.p("name"), "connect_phone", r.p("phone"), "city_id", r.p("city_id"), "area_id", r.p("area_id"),
				"area_info", r.p("area_info"), "address", r.p("address"), "is_default", "1".equals(r.p("is_default")) ? "1" : "0"));
		return Reply.okMsg("保存成功", "");
	}

	// The appeal as the appeal list and detail show it: its own subject, phone and handling.
	private static Map<String, Object> appeal(Map<String, Object> c) {
		Map<String, Object> a = new LinkedHashMap<>(c);
		a.put("complain_subject_content", c.get("appeal_subject_content"));
		a.put("complain_phone", c.get("appeal_phone"));
		a.put("complain_handle_content", c.get("appeal_handle_content"));
		return a;
	}

	// The uploaded photos as prefix1..3, "" where none.
	private static void pics(Req r, Map<String, Object> c, String prefix) {
		for (int i = 0; i < 3; i++) c.put(prefix + (i + 1), i < r.files().size() ? r.files().get(i).url : "");
	}


	// From the lat/lon sent to the store, "" when the phone has no position.
	private static String distance(Req r, Map<String, Object> o) {
		try {
			double la1 = Double.parseDouble(r.p("lat")), lo1 = Double.parseDouble(r.p("lon"));
			double la2 = Double.parseDouble((String) o.get("latitude")), lo2 = Double.parseDouble((String) o.get("longitude"));
			if (la1 == 0 && lo1 == 0) return "";
			return String.format("%.1fkm", Reply.km(la1, lo1, la2, lo2));
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
