package com.garvitor.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's temp picture folder, where the scaled copies of the pictures to upload are kept. */
public class QiuShiFileUtils {
	// Android points java.io.tmpdir at the app's own cache folder.
	public static final File SDPATH = new File(System.getProperty("java.io.tmpdir"), "upload_pictures");

	/** Keeps the picture as a JPEG of that name in the folder and returns its bytes. */
	public static byte[] saveBitmap(Bitmap bm, String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		SDPATH.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(SDPATH, name));
		try {
			bytes.writeTo(out);
		} finally {
			out.close();
		}
		return bytes.toByteArray();
	}

	/** Empties the temp picture folder. */
	public static void deleteDir() {
		File[] files = SDPATH.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
