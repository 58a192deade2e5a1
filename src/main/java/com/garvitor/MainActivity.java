/*
 * Builds a list of entries in onCreate according to Constant.userType, each entry a label, an icon
 * id and an optional Intent. The grid shows them, and a click either starts the entry's Intent or,
 * for the two entries without one, opens the campus phone or logout dialog. Entries common to all
 * users come last.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.telraro.R;
import com.garvitor.dialog.DialogPhone;
import com.garvitor.dialog.DialogTui;
import com.garvitor.util.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The hub after login: one entry for each screen, chosen by the user's type ("1" parent, "2"
 * teacher, "3" school manager). It also starts binding to the push service.
 */
public class MainActivity extends Activity {
	/**
	 * Each element is {String label, Integer icon, Intent or null}; getView and the click listener
	 * cast by these positions.
	 */
	private final List<Object[]> entries = new ArrayList<Object[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushManager.startWork(getApplicationContext(),
				PushConstants.LOGIN_TYPE_API_KEY, "school");

		// The class table gets a "key" by user type: teacher for "2", xg for "3", and jz for
		// anything else, parents included.
		String key = "2".equals(Constant.userType) ? "teacher"
				: "3".equals(Constant.userType) ? "xg" : "jz";
		add("课程表", R.drawable.mainbtn01, new Intent(this, ClassPlanActivity.class)
				.putExtra("key", key));
		if ("1".equals(Constant.userType)) {
			add("在线问卷", R.drawable.mainbtn02, new Intent(this, QnlineActivity.class));
			add("月测材料", R.drawable.mainbtn03, new Intent(this, MonthTestActivity.class));
			add("测试曲线", R.drawable.mainbtn04, new Intent(this, TestCurveActivity.class));
			add("网络课程", R.drawable.nc, new Intent(this, NetworkCourseActivity.class));
			add("身边博学", R.drawable.ditu, new Intent(this, LearnedActivity.class));
			add("投诉建议", R.drawable.mainbtn05, new Intent(this, ComplainActivity.class));
			add("推荐", R.drawable.mainbtn06, new Intent(this, RecommendActivity.class));
		} else if ("2".equals(Constant.userType)) {
			add("我的课表", R.drawable.mainbtn07, new Intent(this, TeachClassPlanActivity.class));
			add("资料上传", R.drawable.mainbtn08, new Intent(this, UploadActivity.class));
			add("特殊申请", R.drawable.mainbtn09, new Intent(this, TeShuActivity.class));
		} else if ("3".equals(Constant.userType)) {
			// end is taken before the calendar moves to day 1, so the order of these steps
			// matters. On the 15th of a month, the sales report range is the 1st to the 15th, both
			// as yyyy-MM-dd.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			String end = format.format(calendar.getTime());
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			add("办理", R.drawable.sp, new Intent(this, ShenpiActivity.class));
			add("审核", R.drawable.sj, new Intent(this, ShenjiActivity.class));
			add("销售日报", R.drawable.xsrb, new Intent(this, SearchResultActivity.class)
					.putExtra("startdate", format.format(calendar.getTime()))
					.putExtra("enddate", end));
			add("制度文件", R.drawable.mainbtn010, new Intent(this, RegimeListActivity.class)
					.putExtra("title", "制度文件"));
			add("优惠课时", R.drawable.mainbtn011, new Intent(this, LessonPeriodActivity.class));
		}
		add("学校公告", R.drawable.mainbtn22, new Intent(this, NoticeActivity.class));
		add("消息中心", R.drawable.message, new Intent(this, MyMessageActivity.class));
		add("修改密码", R.drawable.update, new Intent(this, UpdatePWActivity.class));
		// These two entries carry no Intent; the click listener tells them apart by label.
		add("校区电话", R.drawable.mainbtn06, null);
		add("退出登录", R.drawable.mainbtn05, null);

		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return entries.size();
			}

			public Object getItem(int position) {
				return entries.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// Reuses the recycled cell when one is given and only rebinds its label and icon.
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
				}
				((TextView) view.findViewById(R.id.itemText))
						.setText((String) entries.get(position)[0]);
				((ImageView) view.findViewById(R.id.itemImage))
						.setImageResource((Integer) entries.get(position)[1]);
				return view;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object[] entry = entries.get(position);
				// An Intent means a plain screen switch. Otherwise the label 校区电话 opens the phone
				// dialog, and every other Intent-less entry (here only 退出登录) opens the logout
				// dialog with the user's name.
				if (entry[2] != null) {
					startActivity((Intent) entry[2]);
				} else if ("校区电话".equals(entry[0])) {
					new DialogPhone(MainActivity.this).show();
				} else {
					new DialogTui(MainActivity.this, Constant.name, null).show();
				}
			}
		});
	}

	/**
	 * The order of calls is the grid order, so the type-specific entries fall between the class
	 * table and the common tail.
	 */
	private void add(String text, int icon, Intent intent) {
		entries.add(new Object[] { text, icon, intent });
	}
}
