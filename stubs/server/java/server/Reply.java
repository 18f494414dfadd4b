// Reply envelopes as the app reads them: code is a number, 200 = OK, 400 = error.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Reply {
	private Reply() {
	}

	/** A map of the given key/value pairs, in order. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** The given fields of a record that it has (none of a missing record). */
	public static Map<String, Object> pick(Map<String, Object> o, String... fields) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String f : fields) if (o != null && o.containsKey(f)) m.put(f, o.get(f));
		return m;
	}

	/** A record's number, 0 when it has none. */
	public static double num(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An amount of money as the app shows it: two decimals. */
	public static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	/** Great-circle distance in km, as the map SDK's DistanceUtil gives it. */
	public static double km(double lat1, double lon1, double lat2, double lon2) {
		double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6378.137 * Math.asin(Math.sqrt(h));
	}

	public static Map<String, Object> ok(Object data) {
		return okMsg("操作成功", data);
	}

	public static Map<String, Object> okMsg(String msg, Object data) {
		return map("code", 200, "msg", msg, "data", data);
	}

	public static Map<String, Object> datas(Object datas) {
		return map("code", 200, "msg", "操作成功", "datas", datas);
	}

	/** Page `curpage` (default 1) of all, 10 rows a page, under key. */
	public static Map<String, Object> page(List<?> all, Req r, String key) {
		int cur = Math.max(1, r.i("curpage", 1)), total = (all.size() + 9) / 10;
		int from = Math.min(all.size(), (cur - 1) * 10);
		return map("code", 200, "hasmore", cur < total, "page_total", total, key, new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + 10))));
	}

	public static Map<String, Object> err(String error) {
		return map("code", 400, "error", error, "msg", error);
	}

	/** A missing or invalid member login. */
	public static Map<String, Object> login() {
		return map("code", 400, "error", "请登录", "login", "0");
	}
}
