/*
 * Backs a grid with a list of image URLs, showing each URL as a square ImageView that Universal
 * Image Loader fills.
 */
package com.garvitor.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvitor.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of pictures loaded from their URLs, a quarter of the display wide each.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public ImageAdapter(Context context, Application application, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Size and scale type are set only when a view is created; a recycled view keeps them.
		if (imageView == null) {
			imageView = new ImageView(context);
			// Each tile is a square a quarter of Constant.displayWidth, e.g. 1080 px wide gives
			// 270 by 270 px tiles.
			int wh = Constant.displayWidth / 4;
			imageView.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Called for every bind, not only for new views, because a recycled view still shows the
		// picture of its previous position.
		ImageLoader.getInstance().displayImage(list.get(position), imageView);
		return imageView;
	}
}
