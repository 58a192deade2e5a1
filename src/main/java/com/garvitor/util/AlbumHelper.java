/*
 * Reads image records from the external media store through a shared ContentResolver and groups
 * them into ImageBucket albums, with their pictures in the same newest-first order. init must have
 * been called with a Context before getImagesBucketList runs.
 */
package com.garvitor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import com.garvitor.entity.ImageBucket;
import com.garvitor.entity.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The device's pictures, grouped by album, from the media store. */
public class AlbumHelper {
	/**
	 * One shared instance, created lazily on the first getHelper call.
	 */
	private static AlbumHelper instance;
	private ContentResolver cr;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Required before getImagesBucketList; without it cr is null and the query cannot run.
	 */
	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/** Reads the media store afresh on every call, newest pictures first. */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// A LinkedHashMap keeps the albums in the order their newest picture appears, so the album
		// holding the latest picture comes first.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID,
				Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME }, null, null,
				Media.DATE_MODIFIED + " DESC");
		// A null cursor, which the query may return, yields an empty album list.
		if (cur == null) {
			return new ArrayList<ImageBucket>();
		}
		while (cur.moveToNext()) {
			String bucketId = cur.getString(cur.getColumnIndexOrThrow(Media.BUCKET_ID));
			ImageBucket bucket = buckets.get(bucketId);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cur.getString(cur
						.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME));
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(bucketId, bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cur.getString(cur.getColumnIndexOrThrow(Media._ID));
			item.imagePath = cur.getString(cur.getColumnIndexOrThrow(Media.DATA));
			// The full image path serves as the thumbnail; adapters scale it down with
			// Bimp.revitionImageSize when they show it.
			item.thumbnailPath = item.imagePath;
			bucket.imageList.add(item);
			// count rises with every added picture, so it always equals the size of imageList.
			bucket.count++;
		}
		cur.close();
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
