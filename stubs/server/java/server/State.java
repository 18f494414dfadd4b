// The stand-in backend's memory: the seed data, members, SMS codes and uploads.
package server;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {
	private final String base;
	private final Map<String, List<Map<String, Object>>> seed;
	private final Map<String, Member> members = new LinkedHashMap<>();
	private final Map<String, String> sms = new HashMap<>();
	private final Map<String, Upload> uploads = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int counter = 1000;

	@SuppressWarnings("unchecked")
	State(String base) {
		this.base = base;
		seed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(
				new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8),
				new TypeToken<Map<String, List<Map<String, Object>>>>() {
				}.getType());
		prefix(seed);
		// The demo member: scalar values go to its fields (or extra), arrays to its record lists.
		List<Map<String, Object>> demo = seed.remove("members");
		if (demo != null) {
			for (Map<String, Object> d : demo) {
				Member m = register((String) d.get("phone"), (String) d.get("passwd"));
				for (Map.Entry<String, Object> e : d.entrySet()) {
					if (e.getValue() instanceof List) {
						m.list(e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
					} else {
						try {
							Member.class.getField(e.getKey()).set(m, e.getValue());
						} catch (ReflectiveOperationException x) {
							m.extra.put(e.getKey(), e.getValue());
						}
					}
				}
			}
		}
	}

	// Image paths of the seed ("/img/...") become URLs of this server.
	@SuppressWarnings("unchecked")
	private Object prefix(Object o) {
		if (o instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(prefix(e.getValue()));
		} else if (o instanceof List) {
			((List<Object>) o).replaceAll(this::prefix);
		} else if (o instanceof String && ((String) o).startsWith("/img/")) {
			return base + o;
		}
		return o;
	}

	/** The live, mutable list of a top-level seed array (empty if the seed has none). */
	public synchronized List<Map<String, Object>> seed(String key) {
		List<Map<String, Object>> l = seed.get(key);
		if (l == null) seed.put(key, l = new ArrayList<>());
		return l;
	}

	public synchronized Map<String, Object> find(String key, String idField, String id) {
		return find(seed(key), idField, id);
	}

	/** The first record of l whose field is id, or null. */
	public static Map<String, Object> find(List<Map<String, Object>> l, String field, String id) {
		for (Map<String, Object> x : l) if (String.valueOf(x.get(field)).equals(id)) return x;
		return null;
	}

	public synchronized String nextId() {
		return String.valueOf(++counter);
	}

	public synchronized Member register(String phone, String passwd) {
		Member m = new Member();
		m.member_id = nextId();
		m.member_name = phone;
		m.phone = phone;
		m.passwd = passwd;
		members.put(m.member_id, m);
		return m;
	}

	public synchronized Member byPhone(String phone) {
		for (Member m : members.values()) if (m.phone.equals(phone)) return m;
		return null;
	}

	public synchronized Member byId(String id) {
		return id == null ? null : members.get(id);
	}

	/** Issues a new token to m and returns it. */
	public synchronized String login(Member m) {
		return m.token = UUID.randomUUID().toString().replace("-", "");
	}

	/** The login reply's data, as the app stores it in its User. */
	public Map<String, Object> loginData(Member m) {
		return Reply.map("token", m.token, "member_id", m.member_id, "available_predeposit", m.available_predeposit,
				"member_account", m.member_name, "avatar", m.avatar, "headback", m.headback, "has_pay_passwd", m.pay_passwd != null);
	}

	/** The SMS gateway: keeps a new 6-digit code for phone, prints it and returns it. */
	public synchronized String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, code);
		System.out.println("[sms] " + phone + ": " + code);
		return code;
	}

	public synchronized boolean checkSms(String phone, String code) {
		return code != null && code.equals(sms.get(phone));
	}

	synchronized Upload upload(String part, String fileName, byte[] bytes) {
		int dot = fileName.lastIndexOf('.');
		String name = nextId() + (dot < 0 ? ".jpg" : fileName.substring(dot));
		Upload u = new Upload(part, fileName, bytes, base + "/upload/" + name);
		uploads.put(name, u);
		return u;
	}

	synchronized Upload upload(String name) {
		return uploads.get(name);
	}
}
