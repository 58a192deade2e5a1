package com.garvitor.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telraro.R;
import com.garvitor.entity.ImageItem;
import com.garvitor.util.Bimp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one album; a tap chooses a picture or takes it back. With a handler only one
 * may be chosen: the pick sends what 1 (done), a further pick what 0. Without one, any number may
 * be chosen.
 */
public class OneImageGridAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	/** The chosen pictures: image id to path. */
	public Map<String, String> map = new HashMap<String, String>();

	public OneImageGridAdapter(Activity act, List<ImageItem> dataList, Handler mHandler) {
		this.act = act;
		this.dataList = dataList;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(act, R.layout.item_image_grid, null);
		}
		final ImageItem item = dataList.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(Bimp
				.revitionImageSize(item.thumbnailPath, 200));
		convertView.findViewById(R.id.isselected).setVisibility(
				item.isSelected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					map.remove(item.imageId);
				} else if (mHandler != null && !map.isEmpty()) {
					mHandler.sendEmptyMessage(0);
				} else {
					item.isSelected = true;
					map.put(item.imageId, item.imagePath);
					if (mHandler != null) {
						mHandler.sendEmptyMessage(1);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
