package com.garvitor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pictures chosen for an upload, shared by the picker screens and the upload screens: paths
 * holds their file paths, bmp the loaded pictures and max how many are ready. act_bool is set while
 * an upload screen has handed over to the picker, which then starts that screen again.
 */
public class Bimp {
	public static int max = 0;
	public static boolean act_bool = false;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> paths = new ArrayList<String>();

	/** The picture at path, scaled down by powers of two until neither side exceeds size. */
	public static Bitmap revitionImageSize(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / scale > size || options.outHeight / scale > size) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Loads the pictures of paths into bmp (dropping paths that no longer hold a picture), sets max
	 * and gives them as Base64 JPEGs joined by "€", as the upload screens send them.
	 */
	public static String loadImg() throws IOException {
		StringBuilder img = new StringBuilder();
		bmp.clear();
		for (Iterator<String> it = paths.iterator(); it.hasNext();) {
			Bitmap bm = revitionImageSize(it.next(), 1000);
			if (bm == null) {
				it.remove();
				continue;
			}
			byte[] jpeg = QiuShiFileUtils.saveBitmap(bm, bmp.size() + ".jpg");
			if (bmp.size() > 0) {
				img.append("€");
			}
			img.append(Base64.encodeToString(jpeg, Base64.NO_WRAP));
			bmp.add(bm);
		}
		max = bmp.size();
		return img.toString();
	}
}
