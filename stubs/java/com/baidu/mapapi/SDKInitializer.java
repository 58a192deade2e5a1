/*
 * Stand-in for the Baidu map SDK's start-up (the SDK itself is not rebuilt here): there is no
 * map engine to start, so initialising only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}
}
