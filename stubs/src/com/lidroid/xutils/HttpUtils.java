/*
 * Stand-in for xUtils 2's HttpUtils (not served by any registry): real HTTP over HttpURLConnection on a
 * background thread. onStart, onLoading, onSuccess and onFailure are posted to the main thread, onStart
 * before the request (so after the rest of the sending code). A body with a File is sent as multipart/form-data,
 * else as application/x-www-form-urlencoded; query parameters go on the URL. Status 300 and above is a failure.
 * A download shows at its target only when complete.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a shared cached thread pool. The query parameters are added to the URL, and
 * the body is built in a buffer and written in one piece. read then checks the status before
 * copying the answer into memory or into the download's part file. Results and failures are posted
 * back to the main thread through deliverSuccess and deliverFailure.
 */
public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final String BOUNDARY = "----xUtilsStandInBoundary";
	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** Only GET answers are cached by xUtils, and the app sends POST alone, so nothing is kept. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/**
	 * Returns nothing, unlike xUtils 2, whose send and download return an HttpHandler that can
	 * cancel the request. Here nothing can cancel a request, so onCancelled is never called.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		POOL.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					HttpURLConnection conn = open(withQuery(url, params), method.name());
					if (params != null && !params.getBodyParams().isEmpty()) {
						writeBody(conn, params.getBodyParams());
					}
					byte[] body = read(conn, null, callBack);
					deliverSuccess(callBack, (T) new String(body, "UTF-8"));
				} catch (HttpException e) {
					deliverFailure(callBack, e);
				} catch (IOException e) {
					deliverFailure(callBack, new HttpException(e));
				}
			}
		});
	}

	/** autoResume asks for the rest of a partly written file; autoRename takes the server's file name. */
	public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callBack) {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		POOL.execute(new Runnable() {
			public void run() {
				try {
					File file = new File(target);
					file.getAbsoluteFile().getParentFile().mkdirs();
					HttpURLConnection conn = open(url, "GET");
					long have = autoResume && file.exists() ? file.length() : 0;
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					// Written beside the target and moved over it when complete, so that no reader sees half a file.
					File part = File.createTempFile(file.getName(), ".part", file.getAbsoluteFile().getParentFile());
					try {
						OutputStream out = new FileOutputStream(part);
						try {
							if (append) {
								Files.copy(file.toPath(), out);
							}
							read(conn, out, callBack);
						} finally {
							out.close();
						}
						Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
								StandardCopyOption.ATOMIC_MOVE);
					} finally {
						part.delete();
					}
					String disposition = conn.getHeaderField("Content-Disposition");
					if (autoRename && disposition != null && disposition.contains("filename=")) {
						String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "");
						File renamed = new File(file.getParentFile(), new File(name).getName());
						if (file.renameTo(renamed)) {
							file = renamed;
						}
					}
					deliverSuccess(callBack, file);
				} catch (HttpException e) {
					deliverFailure(callBack, e);
				} catch (IOException e) {
					deliverFailure(callBack, new HttpException(e));
				}
			}
		});
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method);
		return conn;
	}

	private static String withQuery(String url, RequestParams params) throws IOException {
		if (params == null || params.getQueryStringParams().isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> e : params.getQueryStringParams().entrySet()) {
			char last = sb.charAt(sb.length() - 1);
			sb.append(sb.indexOf("?") < 0 ? "?" : (last == '?' || last == '&' ? "" : "&"));
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(Object value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8");
	}

	private static void writeBody(HttpURLConnection conn, Map<String, Object> body) throws IOException {
		conn.setDoOutput(true);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (body.values().stream().anyMatch(v -> v instanceof File)) {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			for (Map.Entry<String, Object> e : body.entrySet()) {
				buf.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"").getBytes("UTF-8"));
				if (e.getValue() instanceof File) {
					File f = (File) e.getValue();
					buf.write(("; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n"
							+ "Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
					buf.write(Files.readAllBytes(f.toPath()));
				} else {
					buf.write(("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()))
							.getBytes("UTF-8"));
				}
				buf.write("\r\n".getBytes("UTF-8"));
			}
			buf.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> e : body.entrySet()) {
				sb.append(sb.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			}
			buf.write(sb.toString().getBytes("UTF-8"));
		}
		OutputStream out = conn.getOutputStream();
		buf.writeTo(out);
		out.close();
	}

	/** Reads the answer into out, or into the returned bytes when out is null, reporting progress. */
	private byte[] read(HttpURLConnection conn, OutputStream out, final RequestCallBack<?> callBack)
			throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		ByteArrayOutputStream mem = new ByteArrayOutputStream();
		OutputStream sink = out == null ? mem : out;
		final long total = conn.getContentLengthLong();
		InputStream in = conn.getInputStream();
		byte[] chunk = new byte[8192];
		long current = 0;
		for (int n; (n = in.read(chunk)) > 0;) {
			sink.write(chunk, 0, n);
			current += n;
			final long now = current;
			// Only downloads report progress here; xUtils 2 also calls onLoading while send reads
			// its answer.
			if (out != null) {
				post(new Runnable() {
					public void run() {
						callBack.onLoading(total, now, false);
					}
				});
			}
		}
		in.close();
		return mem.toByteArray();
	}

	private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final T result) {
		post(new Runnable() {
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException e) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
