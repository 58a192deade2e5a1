/*
 * Lists the albums held in ImageBucket objects, inflating item_image_bucket rows that show the
 * name, the count and the first picture scaled down to at most 200 px.
 */
package com.garvitor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.ImageBucket;
import com.garvitor.util.Bimp;

import java.util.List;

/** The albums: the first picture of each, its name and how many pictures it holds. */
public class ImageBucketAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> dataList) {
		this.act = act;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(act, R.layout.item_image_bucket, null);
		}
		// The row needs a non-empty imageList; AlbumHelper creates a bucket only when it adds a
		// picture to it, so its buckets always have one. The thumbnail is decoded again on every
		// bind.
		ImageBucket bucket = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.count)).setText("" + bucket.count);
		((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(Bimp
				.revitionImageSize(bucket.imageList.get(0).thumbnailPath, 200));
		return convertView;
	}
}
