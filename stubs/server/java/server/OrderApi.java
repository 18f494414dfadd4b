// Endpoints: orders lists and actions.
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {
	static void register(StubServer s) {
		final State st = s.state();
		s.on("member_order", "todoor_order", r -> list(r, "todoor"));
		s.on("member_order", "tostore_order", r -> list(r, "tostore"));
		s.on("member_order", "goods_order", r -> list(r, "goods"));
		// pay_type "1": a service order by order_services_sn; else a goods order by order_sn.
		s.on("member_order", "order_info", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Map<String, Object> o = find(m, "1".equals(r.p("pay_type")) ? "order_services_sn" : "order_sn", r.p("order_sn"));
			return o == null ? Reply.err("订单不存在") : Reply.ok(shown(o));
		});
		// A served order (4, goods 40) is done (6, goods 50); its items and store get the comment.
		s.on("member_order", "evaluate_add", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			boolean goods = "2".equals(r.p("order_type"));
			Map<String, Object> o = find(m, goods ? "order_sn" : "order_services_sn", r.p("order_sn"));
			if (o == null) return Reply.err("订单不存在");
			if (!(goods ? "40" : "4").equals(String.valueOf(o.get("order_state")))) return Reply.err("该订单不能评价");
			String content = r.p("content");
			if (content == null || content.trim().isEmpty()) return Reply.err("请填写评价内容");
			o.put("order_state", goods ? "50" : "6");
			o.put("evaluation_state", "1");
			List<?> items = (List<?>) o.get(goods ? "goods_info" : "services_info");
			if (items != null) {
				for (Object i : items) comment(st, m, r, goods ? "3" : "1", ((Map<?, ?>) i).get(goods ? "goods_id" : "services_id"));
			}
			comment(st, m, r, "4", o.get("store_id"));
			return Reply.okMsg("评价成功", null);
		});
		// Orders not yet confirmed, paid or shipped (1, 2; goods 10, 20) are cancelled (5).
		s.on("order_services", "cancel", r -> move(r, "订单已取消", "5", null, "1", "2", "10", "20"));
		// A paid order not yet served (3) is refunded at once; a served one (4) waits for the store.
		s.on("order_services", "refund", r -> move(r, "已退款", "7", "已退款", "3"));
		s.on("order_services", "apply_refund", r -> move(r, "退款申请已提交", "7", "退款审核中", "4"));
	}

	// The member's orders of a kind in a state ("" all), newest first, 10 a page.
	private static Object list(Req r, String kind) {
		Member m = r.member();
		if (m == null) return Reply.login();
		String state = r.p("order_state") == null ? "" : r.p("order_state");
		List<Map<String, Object>> all = new ArrayList<>();
		synchronized (m) {
			for (Map<String, Object> o : m.list("orders")) {
				if (kind.equals(o.get("kind")) && (state.isEmpty() || state.equals(String.valueOf(o.get("order_state"))))) all.add(0, shown(o));
			}
		}
		return all.isEmpty() ? Reply.err("暂无订单") : Reply.page(all, r, "datas");
	}

	// The service order of order_sn (the app sends order_services_sn) moves from one of the states to `to`.
	private static Object move(Req r, String msg, String to, String refund, String... from) {
		Member m = r.member();
		if (m == null) return Reply.login();
		Map<String, Object> o = find(m, "order_services_sn", r.p("order_sn"));
		if (o == null) return Reply.err("订单不存在");
		String was = String.valueOf(o.get("order_state"));
		if (!Arrays.asList(from).contains(was)) return Reply.err("订单当前状态不能" + (refund == null ? "取消" : "退款"));
		// What the balance paid (a paid order: service 3, goods 20) comes back at once; a served one (4) waits for the store.
		if (o.get("pd_amount") != null && !was.equals("4")) CartApi.trade(m, o.get("store_name"), o.get("order_sn"), "退款", Reply.num(o.get("pd_amount")), "订单退款");
		o.put("order_state", to);
		if (refund != null) o.put("refund_state", refund);
		o.put("reason", r.p("reason"));
		return Reply.okMsg(msg, null);
	}

	// A comment of the member on an item ("1" service, "3" goods) or a store ("4"), as the comment lists read them.
	private static void comment(State st, Member m, Req r, String type, Object id) {
		if (id == null) return;
		st.seed("evaluates").add(Reply.map("geval_id", st.nextId(), "order_type", type, "obj_id", String.valueOf(id),
				"geval_frommembername", m.member_name, "geval_frommember_avatar", m.avatar, "geval_scores", r.p("scores"),
				"geval_content", r.p("content"), "geval_addtime", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	private static Map<String, Object> find(Member m, String field, String sn) {
		synchronized (m) {
			return State.find(m.list("orders"), field, sn);
		}
	}

	// A copy with left_time: the seconds since add_time ("yyyy-MM-dd HH:mm[:ss]"), within the
	// 10-minute confirm window (state 1) or the 15-minute pay window (state 2).
	private static Map<String, Object> shown(Map<String, Object> o) {
		Map<String, Object> c = new LinkedHashMap<>(o);
		String state = String.valueOf(o.get("order_state"));
		if ((state.equals("1") || state.equals("2")) && o.get("add_time") != null) {
			try {
				long passed = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(o.get("add_time"))).getTime()) / 1000;
				c.put("left_time", String.valueOf(Math.max(0, Math.min(passed, state.equals("1") ? 600 : 900))));
			} catch (ParseException e) {
				// left as stored
			}
		}
		return c;
	}
}
