/*
 * Records the push-binding state through SharedPreferencesUtil as one of two strings, "ok" or
 * "not".
 */
package com.garvitor.push;

import android.content.Context;

import com.garvitor.util.SharedPreferencesUtil;

/**
 * 推送相关的工具
 */
public class Utils {

	/**
	 * 记录是否已绑定推送服务
	 */
	public static void setBind(Context context, boolean flag) {
		SharedPreferencesUtil.saveToFile(context, "bind_flag", flag ? "ok" : "not");
	}
}
