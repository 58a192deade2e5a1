/*
 * Backs an upload screen's picture grid straight from the static Bimp.bmp list, so the grid
 * reflects whatever that list holds when it is next drawn.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telraro.R;
import com.garvitor.util.Bimp;

/**
 * The pictures an upload screen will send (Bimp.bmp), then an "add" tile while fewer than most
 * are chosen.
 */
public class PublishedGridAdapter extends BaseAdapter {
	private Context context;
	private int most;

	public PublishedGridAdapter(Context context, int most) {
		this.context = context;
		this.most = most;
	}

	@Override
	public int getCount() {
		// One extra add tile appears while below the limit, e.g. most 9 with 3 pictures gives 4
		// items, while 9 pictures gives 9 with no add tile.
		return Bimp.bmp.size() < most ? Bimp.bmp.size() + 1 : Bimp.bmp.size();
	}

	@Override
	public Object getItem(int position) {
		// Only the position is returned; the picture itself is read from Bimp.bmp in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_published_grida, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		// Any position past the pictures is the add tile.
		if (position < Bimp.bmp.size()) {
			image.setImageBitmap(Bimp.bmp.get(position));
		} else {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		}
		return convertView;
	}
}
