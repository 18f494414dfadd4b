// A member account of the stand-in backend, with its per-member record lists.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Member {
	public String member_id, member_name, phone, passwd, pay_passwd, token;
	public String avatar = "", headback = "", email = "", available_predeposit = "0.00", is_auth = "0";
	public final Map<String, Object> extra = new LinkedHashMap<>();
	private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();

	/** The live list of records of a kind (address, cart, orders, coupons, favorites, ...), created on first use. */
	public synchronized List<Map<String, Object>> list(String kind) {
		List<Map<String, Object>> l = lists.get(kind);
		if (l == null) lists.put(kind, l = new ArrayList<>());
		return l;
	}
}
