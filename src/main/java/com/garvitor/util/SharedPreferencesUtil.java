package com.garvitor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Key-value settings kept in one preferences file. */
public class SharedPreferencesUtil {
	private static final String FILE = "garvitor";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void saveToFile(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/** Never null: "" when the key was never saved. */
	public static String getFromFile(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void deleteToFile(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
