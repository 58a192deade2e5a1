/*
 * Lists Notice entries in rows inflated from the given layout, filling the title, release time and
 * content text fields.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Notice;

import java.util.List;

/**
 * 公告列表：每行显示标题、时间和内容摘要
 */
public class NoticeAdapter extends ArrayAdapter<Notice> {
	/**
	 * Stored for manual inflation, since getView is overridden and does not use ArrayAdapter's
	 * inflation.
	 */
	private int resource;

	public NoticeAdapter(Context context, int resource, List<Notice> list) {
		super(context, resource, list);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every text field is overwritten below, so no old values
		// remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		Notice notice = getItem(position);
		((TextView) convertView.findViewById(R.id.itemTitle)).setText(notice.getName());
		((TextView) convertView.findViewById(R.id.itemTime)).setText(notice.getReleaseTime());
		((TextView) convertView.findViewById(R.id.itemText)).setText(notice.getContent());
		return convertView;
	}
}
