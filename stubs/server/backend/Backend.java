/*
 * Replacement of the driver app's backend (the real one can't be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's endpoints from the state it keeps. The state starts from
 * a seed file (stubs/server/seed.json) and lives in memory as JSON; tests may put more in. Every answer
 * carries the four envelope keys the app's callbacks read (state, status, code, message).
 * Run alone: java backend.Backend [port] [seed file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
	public static final int PORT = 18080;
	public static final String SEED = "stubs/server/seed.json";

	/** One endpoint: the request's parameters in, the answer's JSON out. */
	interface Endpoint {
		JSONObject answer(Request request) throws Exception;
	}

	/** The parameters of one request, from its query string and its form or multipart body. */
	public static class Request {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** The whole state, as loaded from the seed and changed by requests. */
	public final JSONObject state;
	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	public Backend(int port, String seedFile) throws Exception {
		state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		endpoints.put("api/wlpt/interfaceconfig/getCDInterfaceConfig", this::config);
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

	private JSONObject config(Request request) throws Exception {
		JSONObject configs = state.getJSONObject("config");
		if (!configs.has(request.get("CODE"))) {
			return fail("no config " + request.get("CODE"));
		}
		return ok(new JSONObject().put("CONFIG", configs.getString(request.get("CODE"))));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		try {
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
