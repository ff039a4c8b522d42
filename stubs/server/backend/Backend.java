/*
 * Replacement of the driver app's backend (the real one can't be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's endpoints from the state it keeps. The state starts from
 * a seed file (stubs/server/seed.json) and lives in memory as JSON; tests may put more in. Every answer
 * carries the four envelope keys the app's callbacks read (state, status, code, message).
 * The endpoints are split by area: Accounts (users, codes, profile, certification, car, app texts),
 * Orders (orders, messages, comments) and Wallet (balance, bills, bank card, payment password); this file
 * keeps the server, the parsing, the shared helpers, uploads and downloads, and the helpers for tests.
 * Run alone: java backend.Backend [port] [seed file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend {
	public static final int PORT = 18080;
	public static final String SEED = "stubs/server/seed.json";
	/** The role of drivers, the only users this app lets in. */
	static final String DRIVER_ROLE = "c15936986fe34dc18d64ff4aef92e201";

	/** One endpoint: the request's parameters in, the answer's JSON out. */
	interface Endpoint {
		JSONObject answer(Request request) throws Exception;
	}

	/** An endpoint for a logged-in driver: USERNAME (the phone) and PASSWORD are checked before it runs. */
	interface UserEndpoint {
		JSONObject answer(Request request, JSONObject user) throws Exception;
	}

	/** The parameters of one request, from its query string and its form or multipart body. */
	public static class Request {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** This server as the client reached it, e.g. http://127.0.0.1:18080/ */
		String base = "";

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** The whole state, as loaded from the seed and changed by requests. */
	public final JSONObject state;
	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	/** Uploaded files by their stored name. */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	final Orders orders;
	final Wallet wallet;

	public Backend(int port, String seedFile) throws Exception {
		state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		on("api/wlpt/interfaceconfig/getCDInterfaceConfig", this::config);
		on("api/common/upload", this::upload);
		new Accounts(this);
		orders = new Orders(this);
		wallet = new Wallet(this);
	}

	public static Backend start() throws Exception {
		Backend backend = new Backend(PORT, SEED);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? args[1] : SEED);
		backend.server.start();
		log("listening on 127.0.0.1:" + backend.server.getAddress().getPort());
	}

	// ---- for tests ----

	/** The stored driver with this phone (the live record, changes show in later answers), or null. */
	public synchronized JSONObject user(String phone) throws Exception {
		for (JSONObject user : rows(array(state, "users"))) {
			if (user.getString("PHONE").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	/** The last SMS code issued for phone and purpose ("reg", "findPwd", "updatePwd"), or null. */
	public synchronized String smsCode(String phone, String purpose) {
		JSONObject codes = state.optJSONObject("smsCodes");
		return codes == null ? null : codes.optString(phone + "/" + purpose, null);
	}

	/** Offers the order to the driver (status 1) with a new order message for him; answers the ORDER_NO. */
	public synchronized String offerOrder(String phone, JSONObject order) throws Exception {
		return orders.offer(user(phone), order);
	}

	/** The stored order (the live record), or null. */
	public synchronized JSONObject order(String orderNo) throws Exception {
		return orders.find(orderNo);
	}

	/** The platform's review of a certification: status 2 (approved) or 3 (rejected). */
	public synchronized void review(String phone, boolean approved) throws Exception {
		user(phone).put("STATUS", approved ? "2" : "3");
	}

	/** Settles an order (status 13): its transport cost goes to the driver's balance as an income bill. */
	public synchronized void settle(String orderNo) throws Exception {
		JSONObject order = orders.find(orderNo);
		if (order.getInt("ORDER_STATUS") != 13) {
			order.put("ORDER_STATUS", 13).put("UPDATE_TIME", now());
			wallet.book(userById(order.getString("DRIVER_ID")), order.optDouble("REAL_TRANSPORT_COST", 0), "运费收入");
		}
	}

	/** The shipper's comment on the driver of an order: level 1 good / 2 medium / 3 bad, attitude 0-5. */
	public synchronized void shipperComment(String orderNo, int level, int attitude, String content) throws Exception {
		orders.find(orderNo).put("SHIPPER_COMMENT_LEVEL", String.valueOf(level)).put("SERVICE_ATTITUDE_POINT", String.valueOf(attitude))
				.put("SHIPPER_COMMENT_CONTENT", content).put("SHIPPER_COMMENT_TIME", now());
	}

	// ---- shared helpers ----

	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Registers an endpoint that only answers a known USERNAME (phone) with its PASSWORD, compared as sent. */
	void secure(String path, UserEndpoint endpoint) {
		on(path, request -> {
			JSONObject user = user(request.get("USERNAME"));
			if (user == null || !user.getString("PASSWORD").equals(request.get("PASSWORD"))) {
				return fail("用户名或密码错误");
			}
			return endpoint.answer(request, user);
		});
	}

	JSONObject userById(String id) throws Exception {
		for (JSONObject user : rows(array(state, "users"))) {
			if (user.getString("USER_ID").equals(id)) {
				return user;
			}
		}
		return null;
	}

	/** A new driver (or other role) with a car that is off duty and empty, not certified, balance 0. */
	void addUser(String phone, String password, String role) throws Exception {
		array(state, "users").put(new JSONObject().put("USER_ID", nextId("U")).put("PHONE", phone).put("USERNAME", phone)
				.put("PASSWORD", password).put("PAYMENTPASSWORD", "").put("ROLE_ID", role).put("CREATE_TIME", now())
				.put("SEX", "1").put("STATUS", "0").put("POINTLEVEL", "5").put("WEBBALANCE", 0)
				.put("car", new JSONObject().put("CARID", nextId("C")).put("CARNUMBER", "").put("DISPATCHSTATUS", "0").put("LOADSTATUS", "0")));
	}

	/** Issues a new 6-digit code for phone and purpose; no SMS gateway here, so it goes to the log. */
	void sendSms(String phone, String purpose) throws Exception {
		String code = code();
		object(state, "smsCodes").put(phone + "/" + purpose, code);
		log("SMS to " + phone + ": " + code);
	}

	/** True (and the code used up) when code is the one issued for phone and purpose. */
	boolean useSms(String phone, String purpose, String code) throws Exception {
		if (code.isEmpty() || !code.equals(smsCode(phone, purpose))) {
			return false;
		}
		state.getJSONObject("smsCodes").remove(phone + "/" + purpose);
		return true;
	}

	String code() {
		return String.format(Locale.US, "%06d", random.nextInt(1000000));
	}

	String nextId(String prefix) throws Exception {
		int next = state.optInt("nextId", 1);
		state.put("nextId", next + 1);
		return prefix + next;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	static JSONArray array(JSONObject in, String key) throws Exception {
		if (in.optJSONArray(key) == null) {
			in.put(key, new JSONArray());
		}
		return in.getJSONArray(key);
	}

	static JSONObject object(JSONObject in, String key) throws Exception {
		if (in.optJSONObject(key) == null) {
			in.put(key, new JSONObject());
		}
		return in.getJSONObject(key);
	}

	static List<JSONObject> rows(JSONArray array) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	/** A copy of the keys as strings, "" for a missing one (the app must never see a JSON null). */
	static JSONObject strings(JSONObject from, String... keys) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, from.optString(key, ""));
		}
		return out;
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Page CURRENTPAGE (from 1) of SHOWCOUNT rows (default 10). */
	static JSONArray page(List<JSONObject> rows, Request request) {
		int size = Math.max(1, number(request.get("SHOWCOUNT"), 10)), from = (Math.max(1, number(request.get("CURRENTPAGE"), 1)) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	static int pageCount(int total, Request request) {
		int size = Math.max(1, number(request.get("SHOWCOUNT"), 10));
		return (total + size - 1) / size;
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
	}

	static JSONObject ok(Object data) throws Exception {
		JSONObject answer = envelope("1", "");
		return data == null ? answer : answer.put("data", data);
	}

	static JSONObject fail(String message) throws Exception {
		return envelope("0", message);
	}

	private static JSONObject envelope(String value, String message) throws Exception {
		return new JSONObject().put("state", value).put("status", value).put("code", value).put("message", message);
	}

	// ---- endpoints of this file ----

	private JSONObject config(Request request) throws Exception {
		JSONObject configs = state.getJSONObject("config");
		if (!configs.has(request.get("CODE"))) {
			return fail("no config " + request.get("CODE"));
		}
		return ok(new JSONObject().put("CONFIG", configs.getString(request.get("CODE"))));
	}

	/** Stores each file part under a new name (served at upload/<FILENAME>); RAWNAME is the part's file name. */
	private JSONObject upload(Request request) throws Exception {
		if (request.files.isEmpty()) {
			return fail("没有上传文件");
		}
		JSONArray stored = new JSONArray();
		for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
			String raw = file.getKey(), suffix = raw.lastIndexOf('.') < 0 ? ".jpg" : raw.substring(raw.lastIndexOf('.'));
			String name = nextId("") + "_" + System.currentTimeMillis() + (suffix.matches("\\.\\w+") ? suffix : ".jpg");
			uploads.put(name, file.getValue());
			stored.put(new JSONObject().put("FILENAME", name).put("RAWNAME", raw));
		}
		return ok(stored);
	}

	/** An APK for the version record of that NAME: a zip holding the record. */
	private byte[] apk(String name) throws Exception {
		JSONObject versions = object(state, "versions");
		for (Iterator<String> types = versions.keys(); types.hasNext();) {
			JSONObject version = versions.getJSONObject(types.next());
			if (version.getString("NAME").equals(name)) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				zip.putNextEntry(new ZipEntry("assets/version.json"));
				zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
				zip.close();
				return bytes.toByteArray();
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		try {
			if (path.startsWith("upload/") || path.startsWith("download/")) {
				boolean image = path.startsWith("upload/");
				byte[] file;
				synchronized (this) {
					file = image ? uploads.get(path.substring(7)) : apk(path.substring(9));
				}
				log("GET " + path + " -> " + (file == null ? "404" : file.length + " bytes"));
				if (file == null) {
					reply(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
				} else {
					reply(exchange, 200, image ? "image/jpeg" : "application/vnd.android.package-archive", file);
				}
				return;
			}
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				reply(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request request = parse(exchange);
			JSONObject answer;
			synchronized (this) {
				answer = endpoint.answer(request);
			}
			log(path + " " + request.params.keySet() + " -> " + answer.optString("state") + " " + answer.optString("message"));
			reply(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log(path + " failed: " + e);
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		parseForm(exchange.getRequestURI().getRawQuery(), request.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), request.params);
		}
		return request;
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			if (!name.isEmpty()) {
				into.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** Parts with a filename go to files (keyed by that file name), the others to params. */
	private static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, part.length() - 2);
			String name = between(head, "name=\"");
			String fileName = between(head, "filename=\"");
			if (fileName != null) {
				request.files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
			} else if (name != null) {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String text, String start) {
		int from = text.indexOf(start);
		return from < 0 ? null : text.substring(from + start.length(), text.indexOf('"', from + start.length()));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}
}
