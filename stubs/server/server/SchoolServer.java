/*
 * Replacement for the school's server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the app's HttpConUtil addresses from the data in
 * stubs/server/school-data.json and changes that data on each submit or upload, so that a later
 * read shows it. The first path segment names the address (LOGIN, THIS_MONTH_JS, ...); the
 * routes for each part of the app are registered by the *Routes classes beside this one.
 * Run: mvn -q test-compile exec:java  (port from -Dport, default 8086).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {
	public static final File DATA_FILE = new File("stubs/server/school-data.json");

	/** What a route answers: a JSONObject or JSONArray (sent as JSON), a String, or byte[]. */
	public interface Route {
		Object handle(Request req) throws Exception;
	}

	public static class Request {
		public String method;
		public String name;
		/** The decoded path segments after the name; a doubled "/" gives an empty one. */
		public List<String> segs = new ArrayList<String>();
		/** The same segments as they came, before percent-decoding. */
		public List<String> rawSegs = new ArrayList<String>();
		public Map<String, String> query = new HashMap<String, String>();
		public String body = "";

		public String seg(int i) {
			return i < segs.size() ? segs.get(i) : "";
		}

		/**
		 * Segment i split on ";", as the submit commands carry their fields; each field is
		 * decoded after the split, so an encoded ";" (%3B) stays inside its field.
		 */
		public String[] fields(int i) throws Exception {
			String[] f = (i < rawSegs.size() ? rawSegs.get(i) : "").split(";", -1);
			for (int k = 0; k < f.length; k++) {
				f[k] = decode(f[k]);
			}
			return f;
		}

		public JSONObject json() throws Exception {
			return new JSONObject(body);
		}
	}

	public final JSONObject data;
	private final HttpServer http;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public SchoolServer(int port, File dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()),
				StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::serve);
		route("FILE", req -> files.get(req.seg(0)));
		LoginRoutes.register(this);
		ScheduleRoutes.register(this);
		RowScreenRoutes.register(this);
		UploadRoutes.register(this);
		TeachPlanRoutes.register(this);
		MessageRoutes.register(this);
		InfoRoutes.register(this);
		ManageRoutes.register(this);
		AccountRoutes.register(this);
	}

	public static SchoolServer start(int port, File dataFile) throws Exception {
		SchoolServer s = new SchoolServer(port, dataFile);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String name, Route route) {
		routes.put(name, route);
	}

	public String baseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	/** Keeps a file (an uploaded picture) and gives the URL that serves it back. */
	public synchronized String storeFile(String name, byte[] bytes) {
		String key = files.size() + 1 + "_" + name;
		files.put(key, bytes);
		return baseUrl() + "FILE/" + key;
	}

	/** {"<key>": value}: the shape of every GET reply. */
	public static JSONObject result(String key, Object value) throws Exception {
		return new JSONObject().put(key, value);
	}

	/** The reply to a submit: {"DealDataResult":{"Flag","ReturnRes"}}. */
	public static JSONObject deal(String flag, String returnRes) throws Exception {
		return result("DealDataResult",
				new JSONObject().put("Flag", flag).put("ReturnRes", returnRes));
	}

	/** The user whose ReturnRes (the login token) is given, or null. */
	public JSONObject user(String returnRes) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("ReturnRes").equals(returnRes)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) {
		try {
			Request req = new Request();
			req.method = ex.getRequestMethod();
			URI uri = ex.getRequestURI();
			String[] raw = uri.getRawPath().substring(1).split("/", -1);
			req.name = decode(raw[0]);
			for (String s : Arrays.asList(raw).subList(1, raw.length)) {
				req.segs.add(decode(s));
				req.rawSegs.add(s);
			}
			if (uri.getRawQuery() != null) {
				for (String pair : uri.getRawQuery().split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						req.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					} else if (!pair.isEmpty()) {
						req.query.put(URLDecoder.decode(pair, "UTF-8"), "");
					}
				}
			}
			req.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			Route route = routes.get(req.name);
			Object answer;
			synchronized (this) {
				answer = route == null ? null : route.handle(req);
			}
			if (answer == null) {
				send(ex, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[]) {
				String type = URLConnection.guessContentTypeFromName(uri.getPath());
				send(ex, 200, type == null ? "application/octet-stream" : type, (byte[]) answer);
			} else {
				send(ex, 200, "application/json; charset=utf-8",
						answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	/** Percent-decoding of a path segment ("+" stays "+"). */
	private static String decode(String s) throws Exception {
		return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body)
			throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("port", "8086"));
		SchoolServer s = start(port, DATA_FILE);
		System.out.println("School server on " + s.baseUrl());
		Thread.currentThread().join();
	}
}
