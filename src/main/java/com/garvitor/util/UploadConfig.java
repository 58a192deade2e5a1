package com.garvitor.util;

/** The monthly document form of UploadActivity, read when the documents are uploaded. */
public class UploadConfig {
	public static String ClassGradeOid = "";
	public static String ClassStageOid = "";
	public static String DocMonth = "";
	public static String DocName = "";
	public static String Remark = "";
}
