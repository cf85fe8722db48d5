// Stand-in for the app's backend server: one signed POST endpoint for every action, plus pictures, the APK and pages, on 127.0.0.1.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Run: java -cp <classes>:<gson-2.8.9.jar> [-Dbackend.port=18080] backend.BackendServer, or start()/start(port) from a test.
 * Settings (path, signature salts, default port) are in backend.properties; seed data in catalogue.json.
 * Stand-in-only steps: the action dealeradvance {Id} (signed like the others) or advanceOrder(id) moves an order on
 * as its dealer would; lastCode(mobile, type) reads the SMS code getcode issued. notifyPaid(id), for tests alone,
 * marks an online payment paid as the payment platform would.
 */
public class BackendServer {
	public static final int SIGN_ERROR = 12003;
	private static final Pattern FILE = Pattern.compile("/(pic|apk|upload|page)/([\\w.-]+)");

	private final HttpServer http;
	private final Store store;
	private final Properties settings;

	private BackendServer(int port, Properties settings) throws IOException {
		this.settings = settings;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		store = new Store(http.getAddress().getPort());
		http.createContext(settings.getProperty("path"), this::api);
		http.createContext("/", this::file);
		http.start();
	}

	/** Starts on the port of the system property backend.port, else the one in backend.properties (18080). */
	public static BackendServer start() throws IOException {
		Properties settings = settings();
		return new BackendServer(Integer.parseInt(System.getProperty("backend.port", settings.getProperty("port"))), settings);
	}

	/** Starts on the given port (0 = any free one, see {@link #getPort()}). */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port, settings());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start();
		System.out.println("[backend] listening on http://127.0.0.1:" + server.getPort() + server.settings.getProperty("path"));
		Thread.currentThread().join();
	}

	/** The last SMS code issued by getcode for this mobile and type (the stand-in's SMS gateway). */
	public String lastCode(String mobile, int type) {
		synchronized (store) {
			return store.codes.get(mobile + "#" + type);
		}
	}

	/** Moves an order on as its dealer would: 2 → 5 → 6, or 3 → 4 → 5 → 6. Returns the new state. */
	public int advanceOrder(String orderId) {
		synchronized (store) {
			return store.advance(orderId);
		}
	}

	/** Confirms an online payment started by payorder, as the payment platform would. */
	public void notifyPaid(String orderId) {
		synchronized (store) {
			store.paid(orderId);
		}
	}

	static Properties settings() {
		Properties settings = new Properties();
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend.properties")) {
			settings.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return settings;
	}

	/** md5hex(a + shit + actionSign + a + keySign + shit + yyyyMMdd), a = lower-case action; the day may be yesterday to tomorrow. */
	boolean signed(String action, String signature) {
		String a = action.toLowerCase();
		String shit = settings.getProperty("shit");
		for (int day = -1; day <= 1; day++) {
			String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + day * 86400000L));
			String text = a + shit + settings.getProperty("actionSign") + a + settings.getProperty("keySign") + shit + date;
			if (Store.md5(text.getBytes(Store.UTF8)).equals(signature)) return true;
		}
		return false;
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		byte[] body = Store.readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), form);
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
		} else {
			parseForm(new String(body, Store.UTF8), form);
		}
		String action = form.get("action");
		Store.Reply reply;
		String json;
		synchronized (store) {
			if (action == null || !signed(action, form.get("signature"))) {
				reply = fail(SIGN_ERROR, "签名错误", null);
			} else {
				try {
					String data = form.get("data");
					JsonElement parsed = data == null || data.isEmpty() ? null : JsonParser.parseString(data);
					reply = store.handle(action, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(), files);
				} catch (Store.Fail e) {
					reply = fail(e.code, e.getMessage(), e.object);
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = fail(Store.FAILURE, "服务器错误：" + e, null);
				}
			}
			json = Store.GSON.toJson(reply);
		}
		System.out.println("[backend] " + action + " -> " + reply.code + (reply.code == Store.SUCCESS ? "" : " " + reply.message));
		send(ex, 200, "application/json;charset=UTF-8", json.getBytes(Store.UTF8));
	}

	private static Store.Reply fail(int code, String message, Object object) {
		Store.Reply reply = Store.Reply.of(object);
		reply.code = code;
		reply.message = message;
		return reply;
	}

	private void file(HttpExchange ex) throws IOException {
		Matcher m = FILE.matcher(ex.getRequestURI().getPath());
		byte[] bytes = null;
		String type = "application/octet-stream";
		if (m.matches()) {
			String dir = m.group(1), name = m.group(2);
			if (dir.equals("page")) {
				Map<String, String> query = new HashMap<String, String>();
				if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), query);
				String html;
				synchronized (store) {
					try {
						html = store.page(name, query.get("id"));
					} catch (Store.Fail e) {
						html = null;
					}
				}
				bytes = html == null ? null : html.getBytes(Store.UTF8);
				type = "text/html;charset=UTF-8";
			} else if (dir.equals("upload")) {
				synchronized (store) {
					bytes = store.uploads.get("upload/" + name);
				}
			} else {
				bytes = Store.resource(dir + "/" + name);
			}
			if (name.endsWith(".png")) type = "image/png";
			if (name.endsWith(".jpg")) type = "image/jpeg";
			if (name.endsWith(".apk")) type = "application/vnd.android.package-archive";
		}
		if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(Store.UTF8));
		else send(ex, 200, type, bytes);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static void parseForm(String text, Map<String, String> form) throws IOException {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** multipart/form-data: plain parts go to form, parts with a filename to files (by part name). */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(Store.UTF8);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2;
			if (start > body.length || body[start - 2] == '-') break;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(Store.UTF8), start);
			int next = indexOf(body, delimiter, headerEnd + 4);
			if (headerEnd < 0 || next < 0) break;
			String headers = new String(body, start, headerEnd - start, Store.UTF8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (headers.contains("filename=")) files.put(name.group(1), content);
				else form.put(name.group(1), new String(content, Store.UTF8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
			return i;
		}
		return -1;
	}
}
