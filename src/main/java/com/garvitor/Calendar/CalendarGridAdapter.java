package com.garvitor.Calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Day;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The cells of one month, Sunday first: blanks before the 1st, then one cell a day. Each cell's
 * grid_item_text holds the day number ("" for a blank) and its ke image carries, as its tag, the
 * drawable id shown: ke for a day with classes from today on, ke_none for a past day with
 * classes, ke_null for a day without (a Day whose OneDay, "yyyy-MM-dd", is that date and whose
 * IfClass is "1" has classes). Today is grey, the checked cell gets selectday.
 */
public class CalendarGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<Day> mDays;
	private int mYear, mMonth;
	private int mBlanks;
	private int mDaysInMonth;
	private int mCheckedPosition = -1;
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CalendarGridAdapter(Context context, List<Day> days) {
		mContext = context;
		mDays = days;
		Calendar now = Calendar.getInstance();
		setTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), false);
	}

	public CalendarGridAdapter(Context context) {
		this(context, new ArrayList<Day>());
	}

	/**
	 * Shows the given month; month is zero-based, as Calendar.MONTH is.
	 */
	public void setTime(int year, int month, boolean taskManyDay) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, 1);
		mYear = year;
		mMonth = month;
		mBlanks = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		mDaysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		mCheckedPosition = -1;
		notifyDataSetChanged();
	}

	public void setCheckedPosition(int position) {
		mCheckedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mBlanks + mDaysInMonth + 6) / 7 * 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.calendar_item, null);
		TextView text = (TextView) view.findViewById(R.id.grid_item_text);
		ImageView ke = (ImageView) view.findViewById(R.id.ke);
		int day = position - mBlanks + 1;
		view.setBackgroundResource(position == mCheckedPosition ? R.drawable.selectday : R.color.white);
		if (day < 1 || day > mDaysInMonth) {
			text.setText("");
			return view;
		}
		text.setText(String.valueOf(day));
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(mYear, mMonth, day);
		String date = mFormat.format(cal.getTime());
		String today = mFormat.format(new Date());
		int tag = R.drawable.ke_null;
		for (Day d : mDays) {
			if (date.equals(d.getOneDay()) && "1".equals(d.getIfClass())) {
				tag = date.compareTo(today) < 0 ? R.drawable.ke_none : R.drawable.ke;
			}
		}
		ke.setImageResource(tag);
		ke.setTag(tag);
		if (date.equals(today) && position != mCheckedPosition) {
			view.setBackgroundResource(R.color.curDaygray);
		}
		return view;
	}
}
