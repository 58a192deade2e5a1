/*
 * Stand-in for the push service's entry point (the service itself can't be had here): startWork
 * gives the app a channel id and a user id, kept for later starts, and reports the binding to the
 * app's PushMessageReceiver (the one the manifest registers) by a broadcast.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {
	private static final Random RANDOM = new Random();

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		if (!sp.contains(PushConstants.EXTRA_USER_ID)) {
			sp.edit().putString(PushConstants.EXTRA_USER_ID, digits(18))
					.putString(PushConstants.EXTRA_CHANNEL_ID, digits(19)).commit();
		}
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_APP_ID, String.valueOf(apiKey.hashCode() & 0x7fffffff));
		intent.putExtra(PushConstants.EXTRA_USER_ID, sp.getString(PushConstants.EXTRA_USER_ID, ""));
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, sp.getString(PushConstants.EXTRA_CHANNEL_ID, ""));
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, digits(10));
		context.sendBroadcast(intent);
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder().append(1 + RANDOM.nextInt(9));
		while (sb.length() < n) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
