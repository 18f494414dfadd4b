// Stand-in for the app's backend: answers its POSTs to /mobile/index.php?act=X&op=Y on any host,
// from state kept in memory and seeded from seed.json; image URLs point here and get one placeholder PNG.
// Started in-process by get() (Robolectric tests, the start command) or alone by main([port]);
// it sets the system property kangle.server to its base URL, through which the app sends every request.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	private static StubServer one;
	private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
	private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final String base;
	private final State state;
	private final byte[] placeholder;

	public static synchronized StubServer get() {
		if (one == null) {
			try {
				one = new StubServer(Integer.getInteger("kangle.server.port", 0));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return one;
	}

	public static void main(String[] args) {
		if (args.length > 0) System.setProperty("kangle.server.port", args[0]);
		System.out.println(get().base());
	}

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		state = new State(base);
		placeholder = read(StubServer.class.getResourceAsStream("/placeholder.png"));
		LoginApi.register(this);
		MemberApi.register(this);
		ShopApi.register(this);
		SearchApi.register(this);
		CartApi.register(this);
		OrderApi.register(this);
		HomeApi.register(this);
		http.createContext("/", this::serve);
		http.start();
		System.setProperty("kangle.server", base);
	}

	public String base() {
		return base;
	}

	public State state() {
		return state;
	}

	/** Registers the handler of act/op; op is "" for act-only endpoints. */
	public void on(String act, String op, Handler h) {
		handlers.put(act + "&" + op, h);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/index.php")) {
				Object reply = api(ex);
				send(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/upload/")) {
				String name = path.substring(8);
				Upload u = state.upload(name);
				if (u == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					String type = URLConnection.guessContentTypeFromName(name);
					send(ex, type == null ? "application/octet-stream" : type, u.bytes);
				}
			} else {
				send(ex, "image/png", placeholder);
			}
		} finally {
			ex.close();
		}
	}

	private Object api(HttpExchange ex) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		Req r = new Req(state, params, ex.getRequestHeaders().getFirst("Host"));
		form(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = read(ex.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1"), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), params);
		}
		r.act = params.containsKey("act") ? params.get("act") : "";
		r.op = params.containsKey("op") ? params.get("op") : "";
		Handler h = handlers.get(r.act + "&" + r.op);
		if (h == null) {
			System.out.println("[server] no such act/op: act=" + r.act + " op=" + r.op);
			return Reply.map("code", 404, "error", "no such act/op");
		}
		try {
			return h.handle(r);
		} catch (Exception e) {
			e.printStackTrace();
			return Reply.map("code", 500, "error", String.valueOf(e.getMessage()));
		}
	}

	// Query-string values come first, so act and op are taken from the query when it has them.
	private static void form(String s, Map<String, String> params) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
			if (!params.containsKey(k) || !k.equals("act") && !k.equals("op")) params.put(k, v);
		}
	}

	private void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(body, delim, 0);
		while (i >= 0) {
			int start = i + delim.length;
			if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
			int headEnd = indexOf(body, blank, start);
			int next = indexOf(body, delim, headEnd + 4);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			Matcher name = NAME.matcher(head), file = FILE.matcher(head);
			String n = name.find() ? name.group(1) : "";
			if (file.find()) {
				r.uploads.add(state.upload(n, file.group(1), data));
			} else if (!r.params.containsKey(n) || !n.equals("act") && !n.equals("op")) {
				r.params.put(n, new String(data, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		if (from < 0) return -1;
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
