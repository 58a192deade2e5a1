package com.garvitor.util;

/** The logged-in user's state, shared by every screen. */
public class Constant {
	public static String returnRes;
	/** "1" parent, "2" teacher, "3" school manager. */
	public static String userType;
	public static String name;
	public static String passwd;
	public static String flag;
	public static int displayWidth;
	public static int displayHeight;
}
