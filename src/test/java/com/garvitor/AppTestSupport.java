package com.garvitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;

import server.SchoolServer;

/** Shared by the tests: the server replacement, a logged-in user, and waiting for replies. */
public class AppTestSupport {
	static SchoolServer server;

	/** Starts the server replacement afresh from its data file, on HttpConUtil's address. */
	public static SchoolServer startServer() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = SchoolServer.start(URI.create(HttpConUtil.BASE).getPort(), SchoolServer.DATA_FILE);
		return server;
	}

	/** Logs the named user of the server's data in, as LoadingActivity leaves it. */
	public static void loginAs(Context context, String name) throws Exception {
		JSONArray users = server.data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("name").equals(name)) {
				Constant.name = name;
				Constant.passwd = u.getString("passwd");
				Constant.returnRes = u.getString("ReturnRes");
				Constant.userType = u.getString("UserType");
				Constant.displayWidth = 720;
				Constant.displayHeight = 1280;
				SharedPreferencesUtil.saveToFile(context, "returnRes", Constant.returnRes);
				SharedPreferencesUtil.saveToFile(context, "userType", Constant.userType);
				return;
			}
		}
		throw new IllegalArgumentException("no user " + name);
	}

	/**
	 * Runs the main looper one task at a time until at most left HTTP requests still wait for their
	 * callbacks (10 s at most), so the callbacks of those left have not run.
	 */
	public static void settleTo(int left) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (AsyncHttpClient.pending() > left) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("HTTP requests still pending");
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until every HTTP request has had its callbacks (10 s at most). */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (AsyncHttpClient.pending() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				if (AsyncHttpClient.pending() == 0) {
					return;
				}
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("HTTP requests still pending");
	}
}
