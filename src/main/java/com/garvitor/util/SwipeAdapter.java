/*
 * Binds a list of MyMessage to swipe_list_item rows. Each row has a left pane showing content,
 * money and time, and a right pane of width mRightWidth that SwipeListView scrolls into view. A
 * tap on the right pane goes to the registered listener along with that row's position.
 */
package com.garvitor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.MyMessage;

import java.util.ArrayList;

/**
 * 消息列表的适配器：左边是消息，右边是左滑后露出的删除按钮
 */
public class SwipeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyMessage> mData;
	private int mRightWidth;
	private onRightItemClickListener mListener;

	public SwipeAdapter(Context context, ArrayList<MyMessage> data, int rightWidth) {
		mContext = context;
		mData = data;
		mRightWidth = rightWidth;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.swipe_list_item, parent, false);
		}
		// A recycled row may still be scrolled open from an earlier swipe. Resetting it to 0,0
		// keeps a reused row from appearing with its right pane already showing.
		convertView.scrollTo(0, 0);
		View left = convertView.findViewById(R.id.item_left);
		View right = convertView.findViewById(R.id.item_right);
		// The left pane matches the parent's width, which pushes the right pane past the row's
		// right edge until the row is scrolled.
		left.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		right.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		MyMessage msg = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(msg.getContent());
		((TextView) convertView.findViewById(R.id.tv_msg)).setText(msg.getMoney());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(msg.getTime());
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after the rows were bound still
				// gets the clicks; with none set, taps do nothing.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
