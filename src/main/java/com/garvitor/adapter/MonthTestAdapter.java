/*
 * Lists Month entries in rows inflated from the given layout resource, filling title, a "共N张"
 * count line and an image loaded from the entry's URL.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Month;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 月测材料列表：每行显示月份、张数和第一张图片
 */
public class MonthTestAdapter extends ArrayAdapter<Month> {
	/**
	 * Kept because ArrayAdapter's own resource field is not reachable here, and rows are inflated
	 * from it by hand.
	 */
	private int resource;

	public MonthTestAdapter(Context context, int resource, List<Month> list) {
		super(context, resource, list);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		// getContent holds the count, so an entry with content "5" shows as 共5张.
		Month month = getItem(position);
		((TextView) convertView.findViewById(R.id.itemTitle)).setText(month.getTitle());
		((TextView) convertView.findViewById(R.id.itemText)).setText("共" + month.getContent() + "张");
		ImageLoader.getInstance().displayImage(month.getImg(),
				(ImageView) convertView.findViewById(R.id.itemImage));
		return convertView;
	}
}
