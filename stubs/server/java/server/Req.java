// A request to the stand-in backend: act, op, the merged params and the uploaded files.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Req {
	public String act, op;
	public final String host;
	final Map<String, String> params;
	final List<Upload> uploads = new ArrayList<>();
	private final State state;

	Req(State state, Map<String, String> params, String host) {
		this.state = state;
		this.params = params;
		this.host = host;
	}

	/** The param, or null if absent. */
	public String p(String name) {
		return params.get(name);
	}

	public int i(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The file parts, in request order. */
	public List<Upload> files() {
		return uploads;
	}

	/** The member whose member_id and token match the params, or null. */
	public Member member() {
		Member m = state.byId(p("member_id"));
		return m != null && m.token != null && m.token.equals(p("token")) ? m : null;
	}
}
