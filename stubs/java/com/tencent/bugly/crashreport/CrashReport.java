/*
 * Stand-in for the Bugly crash-reporting service, which is not rebuilt here: initialising it
 * does nothing, and crashes are left to the platform.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
