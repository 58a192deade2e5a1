/*
 * Stand-in for the ThinkAndroid HTTP client (com.ta.util.http), which no registry serves: only the
 * members the app calls. Requests run on a worker thread with the JDK's HttpURLConnection; the
 * handler's callbacks run on the main looper. URLs are sent as the callers build them, with spaces,
 * Chinese text and other characters a URL can't hold percent-encoded as UTF-8.
 */
package com.ta.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncHttpClient {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final AtomicInteger PENDING = new AtomicInteger();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** Requests started whose callbacks have not all run yet. */
	public static int pending() {
		return PENDING.get();
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void get(String url, AsyncHttpResponseHandler handler) {
		send("GET", url, null, null, handler);
	}

	public void post(Context context, String url, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler handler) {
		byte[] body = null;
		try {
			if (entity != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				entity.writeTo(out);
				body = out.toByteArray();
			}
		} catch (Exception e) {
			body = new byte[0];
		}
		send("POST", url, body, contentType, handler);
	}

	private void send(final String method, final String url, final byte[] body,
			final String contentType, final AsyncHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		PENDING.incrementAndGet();
		handler.onStart();
		POOL.execute(new Runnable() {
			public void run() {
				int status = 0;
				String text = null;
				Throwable error = null;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(
							encode(url)).openConnection();
					con.setRequestMethod(method);
					con.setConnectTimeout(10000);
					con.setReadTimeout(30000);
					for (Map.Entry<String, String> h : headers.entrySet()) {
						con.setRequestProperty(h.getKey(), h.getValue());
					}
					if (body != null) {
						con.setDoOutput(true);
						if (contentType != null) {
							con.setRequestProperty("Content-Type", contentType);
						}
						OutputStream out = con.getOutputStream();
						out.write(body);
						out.close();
					}
					status = con.getResponseCode();
					InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
					text = in == null ? "" : read(in);
					if (status >= 300) {
						error = new java.io.IOException("HTTP " + status);
					}
				} catch (Throwable e) {
					error = e;
				}
				final Throwable failure = error;
				final String content = text;
				main.post(new Runnable() {
					public void run() {
						try {
							if (failure == null) {
								handler.sendSuccess(content);
							} else {
								handler.sendFailure(failure, content);
							}
							handler.onFinish();
						} finally {
							PENDING.decrementAndGet();
						}
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Percent-encodes, as UTF-8, each character that a URL can't carry as it is. */
	static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}#".indexOf(c) >= 0) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
