/*
 * Shows a month calendar of classes for a parent, teacher or school-manager role, with the class
 * list for one day below it. onCreate binds the views, picks the role in initView, builds the
 * month picker, requests the current month through currentMonthScheduleList and requests today's
 * classes through getDateListService. Each parsed month response replaces dayList and signals
 * hanView, which rebuilds the calendar grid and its day-click handler; a day click then fetches
 * that day into scheList and shows it in one of the list panels. Month requests and day clicks
 * choose their endpoint from state, while both getDateListService forms and the row adapter choose
 * by the stored userType. currDay is the shared key for every reload: onResume,
 * SendMsg("refresh"), mHandler, request code 100 and the approval dialog all request currDay
 * again.
 */
package com.garvitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.Calendar.CalendarGridAdapter;
import com.garvitor.Calendar.CalendarGridView;
import com.garvitor.Calendar.MonthChangeListenr;
import com.garvitor.Calendar.OnDateSelectedListener;
import com.garvitor.dialog.DialogComplain;
import com.garvitor.dialog.DialogCurriculum;
import com.garvitor.entity.Day;
import com.garvitor.entity.Schedule;
import com.garvitor.pickerscrollview.bean.Pickers;
import com.garvitor.pickerscrollview.views.PickerScrollView;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.SendMessage;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SendMessage so that SendMsg can be called with "refresh" to reload the shown day. All
 * calendar and list state lives in instance fields. The anonymous network handlers below read
 * these fields and replace them from their callbacks, so a field's value depends on which response
 * arrived last.
 */
@SuppressLint("ResourceAsColor")
public class ClassPlanActivity extends Activity implements SendMessage {

	/**
	 * Rebuilt from dayList on every month response in hanView. setTime calls it, so it is null
	 * until the first month response has been handled.
	 */
	private CalendarGridAdapter mDayOfMonthAdapter;

	/**
	 * The month grid. findViewById casts it to CalendarGridView, and hanView replaces its item
	 * click handler each time it rebuilds the adapter.
	 */
	private GridView mDayOfMonthGridView;

	private GridView mDayOfWeekView;

	private OnDateSelectedListener mOnDateSelectedListener;

	private MonthChangeListenr mMonthChangeListenr;

	private TextView mCrrentMonthTextView;

	private ImageButton mNextMonthButton;

	private ImageButton mLastMonthButton;

	/**
	 * Set to the clicked day cell when that cell's ke image carries a tag.
	 */
	private View currView;

	private boolean mShowLastAndNextButton;

	private View mBodyLayout;
	/**
	 * picker_rel holds the month picker and its two buttons. class_list, class_old_list and
	 * class_no_list are the current-list, past-list and no-class panels. The day-click handlers
	 * show exactly one of the three and hide the other two along with the picker.
	 */
	private LinearLayout picker_rel;
	private LinearLayout class_list;
	private LinearLayout class_no_list;
	private LinearLayout class_old_list;

	private PickerScrollView pickerscrlllview;
	private List<Pickers> list;// pickerScrollView
	/**
	 * Confirm and cancel buttons inside picker_rel. Confirm applies the picked month and requests
	 * it; cancel only hides the picker.
	 */
	private Button bt_yes,bt_no;
	
	/**
	 * Shows the current list, always through a ScheduleAdapter built with oldFlag "0".
	 */
	ListView listView;
	/**
	 * Shows the past list, always through a ScheduleAdapter built with oldFlag "1".
	 */
	ListView listOldView;
	
	/**
	 * state is compared with equals in currentMonthScheduleList and the calendar click; without a
	 * "key" extra initView takes it from userType.
	 */
	private Intent intent;
	private String state;
	
	/**
	 * Bound in onResume to the "UserShPre" file, which is cleared on every resume.
	 */
	private SharedPreferences preferences;
	/**
	 * Hold the last day array and the last month array received from the server, exactly as parsed
	 * from the response.
	 */
	JSONArray resultList;
	JSONArray resultMon;
	
	/**
	 * Rows of the day last loaded, made only from entries whose Flag is "1". Every day response
	 * replaces the reference with a new list instead of filling the old one.
	 */
	List<Schedule> scheList = new ArrayList<Schedule>();
	/**
	 * Days of the month last loaded, one Day per server entry with no filtering. hanView hands
	 * this list to a new CalendarGridAdapter.
	 */
	List<Day> dayList = new ArrayList<Day>();
	
	/**
	 * Only getDateListService(String) assigns it, so after that call it holds the last row parsed.
	 */
	private Schedule item;
	
	/**
	 * Picker labels built in initData, one per month from January 2011 onward.
	 */
	private String[] name;
	private String[] id;
	/**
	 * Four-digit year and two-digit month, e.g. "2015" and "03". getDateListService() sets both
	 * from today, and 确定 takes the picker's entry (pickYear, pickMonth) into them. hanView parses
	 * selectMonth, so it must be set before any month response is handled.
	 */
	private String selectYear,selectMonth,pickYear,pickMonth;
	/**
	 * Drawable id read from the tag of the clicked day's ke image. It stays 0 until a tagged cell
	 * is clicked, and getDateListService(String) uses it to decide which panel to show.
	 */
	private int currTag;
	/**
	 * The details dialog opened by a row's btn_more button.
	 */
	DialogCurriculum CurrDialog;
	/**
	 * Created together with the activity, so it handles messages on the main thread. The message's
	 * what is ignored: every message rebuilds the grid from dayList for selectYear and
	 * selectMonth.
	 */
	private Handler hanView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Calendar calendar = Calendar.getInstance();
			Date dNow = new Date();
			calendar.setTime(dNow);
			// Integer.parseInt throws NumberFormatException on a null or non-numeric selectYear,
			// which ends the rebuild before the adapter is replaced.
			int year = Integer.parseInt(selectYear);
			
			mDayOfMonthAdapter = new CalendarGridAdapter(ClassPlanActivity.this, dayList);
			// The adapter takes a zero-based month: selectMonth "03" gives 3 - 1 = 2, which
			// Calendar numbers as March.
			mDayOfMonthAdapter.setTime(year, Integer.parseInt(selectMonth) - 1, false);
			mDayOfMonthGridView.setAdapter(mDayOfMonthAdapter);

			// A new listener is set on each rebuild. It reads selectYear and selectMonth when it
			// is clicked, not when it is created, so it uses whatever month the fields hold at
			// click time.
			mDayOfMonthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Resets every visible cell before the clicked one is highlighted: the
							// cell whose text equals today's day of the month turns curDaygray,
							// and all others turn white. The match uses the day number alone, so
							// whichever month is shown, the cell carrying today's number is
							// shaded.
							for (int i = 0; i < parent.getChildCount(); i++) {

								View viewch = parent.getChildAt(i);
								TextView textView = (TextView) viewch
										.findViewById(R.id.grid_item_text);
								Calendar cal = Calendar.getInstance();
								int date = cal.get(Calendar.DAY_OF_MONTH);
								if (new Integer(date).toString().equals(
										textView.getText())) {
									viewch.setBackgroundResource(R.color.curDaygray);
								} else {
									viewch.setBackgroundResource(R.color.white);
								}
							}
							// When present, the ke image's tag is an Integer drawable id. Cells
							// without a tag get only the selection highlight below, and currTag
							// and currView are left unchanged.
							ImageView ke = (ImageView) view.findViewById(R.id.ke);

							
							String day = (String) ((TextView) view
									.findViewById(R.id.grid_item_text)).getText();
							if (ke.getTag() != null) {
								currTag = (Integer) ke.getTag();
								currView = view;
								// Cells with empty text load nothing.
								if (!"".equals(day)) {
									// Only ke_none and ke cells trigger a request. Any other tag
									// shows the no-class panel instead, without contacting the
									// server.
									if (currTag == R.drawable.ke_none || currTag == R.drawable.ke) {
										// Pads the day to two digits so that the key is yyyyMMdd:
										// year "2015", month "03" and day "7" give currDay
										// "20150307". The month was already padded when
										// selectMonth was set.
										if (new Integer(day) < 10) {
											day = "0" + day;
										}
										currMon = selectYear+selectMonth;
										currDay = currMon + day;
										AsyncHttpClient client = new AsyncHttpClient();
										// state picks one of three branches. Each builds base URL
										// + returnRes + "/" + currDay and reads a different result
										// key. If state matches none of them, no request is sent
										// and only the highlight changes.
										if (state.equals("teacher")) {// 教师今日上课
											
											String url = HttpConUtil.THIS_DAY_JS
													+ SharedPreferencesUtil
															.getFromFile(
																	ClassPlanActivity.this,
																	"returnRes")
													+ "/" + currDay;
											Logger.v(HttpConUtil.TAG,
													"teacher---URL=====" + url);
											client.get(
													url,
													new JsonHttpResponseHandler() {
														/**
														 * json类型请求成功返回
														 * 
														 * @param response
														 *            返回的object
														 */
														public void onSuccess(
																JSONObject response) {
															try {
																Logger.v(
																		HttpConUtil.TAG,
																		"response====="
																				+ response
																						.toString());
																JSONArray result = response
																		.getJSONArray("TeacherCurrentDayScheduleListResult");

																resultList = result;
																scheList = new ArrayList<Schedule>();
																for (int i = 0; i < result
																		.length(); i++) {
																	JSONObject temp = result
																			.getJSONObject(i);
																	String flag = temp
																			.getString("Flag");
																	// Only entries whose Flag is "1" become rows; all
																	// other entries are skipped.
																	if ("1".equals(flag)) {
																		Schedule item = new Schedule();
																		item.setAccount(temp
																				.getString("Account"));
																		item.setSchoolTime(temp
																				.getString("SchoolTime"));
																		item.setAccountOid(temp
																				.getString("AccountOid"));
																		item.setSchoolDate(temp
																				.getString("SchoolDate"));
																		item.setTeacherOid(temp
																				.getString("TeacherOid"));
																		item.setTeacher(temp
																				.getString("Teacher"));
																		item.setStudentOid(temp
																				.getString("StudentOid"));
																		// org.json's getString throws when a key is absent,
																		// so a missing Student becomes an empty name instead
																		// of ending the loop.
																		try {
																			item.setStudent(temp
																					.getString("Student"));
																		} catch (Exception e) {
																			item.setStudent("");
																		}
																		item.setScheduleOid(temp
																				.getString("ScheduleOid"));
																		item.setEvaluateFlag(temp
																				.getString("EvaluateFlag"));
																		item.setStatus(temp
																				.getString("Status"));
																		// These flags are read by userType, not by state.
																		// ClassCardFlag is read only for userType "2", the
																		// role whose rows ScheduleAdapter checks for it, and
																		// ChangeFlag is read only for userType "1".
																		if (SharedPreferencesUtil.getFromFile(
																				ClassPlanActivity.this,
																				"userType")
																				.equals("2"))
																			item.setClassCardFlag(temp
																					.getString("ClassCardFlag"));
																		if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
																			item.setChangeFlag(temp.getString("ChangeFlag"));
																		}
																		scheList.add(item);
																	}
																}
															} catch (Exception e) {
																// Any other missing key, or a missing result array,
																// lands here and keeps the rows parsed so far. The
																// panel switch below still runs with those rows.
																e.printStackTrace();
															}
															// A ke_none day goes to the past list with oldFlag
															// "1"; a ke day goes to the current list with
															// oldFlag "0".
															if (currTag == R.drawable.ke_none) {

																picker_rel
																		.setVisibility(View.GONE);
																class_list
																		.setVisibility(View.GONE);
																class_old_list
																		.setVisibility(View.VISIBLE);
																listOldView
																		.setAdapter(new ScheduleAdapter(
																				scheList,
																				"1",
																				ClassPlanActivity.this));
																class_no_list
																		.setVisibility(View.GONE);

															} else {
																class_old_list
																		.setVisibility(View.GONE);
																picker_rel
																		.setVisibility(View.GONE);
																class_no_list
																		.setVisibility(View.GONE);
																listView.setAdapter(new ScheduleAdapter(
																		scheList,
																		"0",
																		ClassPlanActivity.this));
																class_list
																		.setVisibility(View.VISIBLE);
															}

														}

														@Override
														public void onStart() {
															super.onStart();
														}

														@Override
														public void onFinish() {
															super.onFinish();
															Logger.e(
																	"tag",
																	"teacher===onFinish");
														}

													});

										}
										// Parent branch. It follows the same flow as the teacher
										// branch but reads neither StudentOid nor ClassCardFlag.
										if (state.equals("jz")) {//家长今日上课
											String url = HttpConUtil.THIS_DAY_JZ
													+ SharedPreferencesUtil
															.getFromFile(
																	ClassPlanActivity.this,
																	"returnRes")
													+ "/" + currDay;
											Logger.v(HttpConUtil.TAG,
													"jz---URL=====" + url);
											client.get(
													url,
													new JsonHttpResponseHandler() {

														public void onSuccess(
																JSONObject response) {
															try {
																Logger.v(
																		HttpConUtil.TAG,
																		"response====="
																				+ response
																						.toString());
																JSONArray result = response
																		.getJSONArray("CurrentDayScheduleListResult");

																resultList = result;
																scheList = new ArrayList<Schedule>();
																for (int i = 0; i < result
																		.length(); i++) {
																	JSONObject temp = result
																			.getJSONObject(i);
																	String flag = temp
																			.getString("Flag");
																	if("1".equals(flag)){
																		Schedule item = new Schedule();
																		item.setAccount(temp
																				.getString("Account"));
																		item.setSchoolTime(temp
																				.getString("SchoolTime"));
																		item.setTeacher(temp
																				.getString("Teacher"));
																		try {
																			item.setStudent(temp
																					.getString("Student"));
																		} catch (Exception e) {
																			item.setStudent("");
																		}
																		item.setAccountOid(temp
																				.getString("AccountOid"));
																		item.setScheduleOid(temp
																					.getString("ScheduleOid"));
																		
																		item.setTeacherOid(temp.getString("TeacherOid"));
																		item.setSchoolDate(temp.getString("SchoolDate"));
																		item.setEvaluateFlag(temp.getString("EvaluateFlag"));
																		item.setStatus(temp.getString("Status"));
																		if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
																			item.setChangeFlag(temp.getString("ChangeFlag"));
																		}
																		scheList.add(item);
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}

															if (currTag == R.drawable.ke_none) {

																picker_rel
																		.setVisibility(View.GONE);
																class_list
																		.setVisibility(View.GONE);
																class_old_list
																		.setVisibility(View.VISIBLE);
																listOldView
																		.setAdapter(new ScheduleAdapter(
																				scheList,
																				"1",
																				ClassPlanActivity.this));
																class_no_list
																		.setVisibility(View.GONE);

															} else {
																class_old_list
																		.setVisibility(View.GONE);
																picker_rel
																		.setVisibility(View.GONE);
																class_no_list
																		.setVisibility(View.GONE);
																listView.setAdapter(new ScheduleAdapter(
																		scheList,
																		"0",
																		ClassPlanActivity.this));
																class_list
																		.setVisibility(View.VISIBLE);
															}

														}

														@Override
														public void onStart() {
															super.onStart();
														}

														@Override
														public void onFinish() {
															super.onFinish();
															Logger.e(
																	"tag",
																	"jz===onFinish");
														}

													});

										}

										// School-manager branch. It follows the same flow again,
										// reading neither StudentOid nor ClassCardFlag.
										if (state.equals("xg")) {//校管我的课表
											String url = HttpConUtil.THIS_DAY_XG
												+ SharedPreferencesUtil
														.getFromFile(
																ClassPlanActivity.this,
																"returnRes")
												+ "/" + currDay;

											Logger.v(HttpConUtil.TAG,
													"xg--URL=====" + url);
											client.get(
												url,
												new JsonHttpResponseHandler() {

													public void onSuccess(
															JSONObject response) {
														try {
															Logger.v(
																	HttpConUtil.TAG,
																	"response====="
																			+ response
																					.toString());
															JSONArray result = response
																	.getJSONArray("SchoolManCurrentDayScheduleListResult");

															resultList = result;
															scheList = new ArrayList<Schedule>();
															for (int i = 0; i < result
																	.length(); i++) {

																JSONObject temp = result
																		.getJSONObject(i);
																String flag = temp.getString("Flag");
																if ("1".equals(flag)) {
																	Schedule item = new Schedule();
																	item.setAccount(temp
																			.getString("Account"));
																	item.setSchoolTime(temp
																			.getString("SchoolTime"));
																	item.setAccountOid(temp
																			.getString("AccountOid"));
																	item.setTeacher(temp
																			.getString("Teacher"));
																	try {
																		item.setStudent(temp
																				.getString("Student"));
																	} catch (Exception e) {
																		item.setStudent("");
																	}
																	item.setScheduleOid(temp
																			.getString("ScheduleOid"));
																	item.setTeacherOid(temp
																			.getString("TeacherOid"));
																	item.setSchoolDate(temp.getString("SchoolDate"));
																	item.setEvaluateFlag(temp.getString("EvaluateFlag"));
																	item.setStatus(temp.getString("Status"));
																	if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
																		item.setChangeFlag(temp.getString("ChangeFlag"));
																	}
																	scheList.add(item);
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}

														if (currTag == R.drawable.ke_none) {

															picker_rel
																	.setVisibility(View.GONE);
															class_list
																	.setVisibility(View.GONE);
															class_old_list
																	.setVisibility(View.VISIBLE);
															listOldView
																	.setAdapter(new ScheduleAdapter(
																			scheList,
																			"1",
																			ClassPlanActivity.this));
															class_no_list
																	.setVisibility(View.GONE);

														} else {
															class_old_list
																	.setVisibility(View.GONE);
															picker_rel
																	.setVisibility(View.GONE);
															class_no_list
																	.setVisibility(View.GONE);
															listView.setAdapter(new ScheduleAdapter(
																	scheList,
																	"0",
																	ClassPlanActivity.this));
															class_list
																	.setVisibility(View.VISIBLE);
														}

													}

													@Override
													public void onStart() {
														super.onStart();
													}

													@Override
													public void onFinish() {
														super.onFinish();
														Logger.e("tag", "xg===onFinish");
													}

												});

										}
									} else {

										// A tagged cell whose tag is neither ke_none nor ke shows
										// the no-class panel without sending a request.
										picker_rel.setVisibility(View.GONE);
										class_list.setVisibility(View.GONE);
										class_old_list
												.setVisibility(View.GONE);
										class_no_list
												.setVisibility(View.VISIBLE);

									}
								}
							}

							// Runs after the reset loop, so the clicked cell's selection
							// background overrides the gray or white one the loop set.
							view.setBackgroundResource(R.drawable.selectday);

						}

						private Object getResources() {

							return null;
						}

						private Object getPackageName() {
							return null;
						}
					});

		}
	};

	/**
	 * Order matters here. The layout must be set before any findViewById. initView must run before
	 * currentMonthScheduleList because that method reads state. initLinstener and initData need
	 * the picker views that initView binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_pager);

		initView();

		Calendar calendar = Calendar.getInstance();
		Date dNow = new Date();
		calendar.setTime(dNow);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);

		mCrrentMonthTextView = (TextView) findViewById(R.id.current_month);
		// Calendar months are zero-based, so March 2015 (month 2) is shown as "2015年3月".
		mCrrentMonthTextView.setText(new StringBuilder().append(year).append("年")
				.append(month + 1).append("月"));

		// Day of Week
		mDayOfWeekView = (GridView) findViewById(R.id.day_of_week);
		mDayOfWeekView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		DayOfWeekAdapter dayOfWeekAdapter = new DayOfWeekAdapter();
		mDayOfWeekView.setAdapter(dayOfWeekAdapter);

		// Main calendar
		mDayOfMonthGridView = (CalendarGridView) findViewById(R.id.day_of_month);
		mDayOfMonthGridView
				.setSelector(new ColorDrawable(Color.TRANSPARENT));


		// currMon is today's yyyyMM, for example "201503", and is the first month requested.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
		currMon = df.format(dNow);
		currentMonthScheduleList(currMon);
		// A view keeps only one click listener, so the listener set in initLinstener replaces this
		// one.
		mCrrentMonthTextView.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {

				if (v == mCrrentMonthTextView) {
					picker_rel.setVisibility(View.VISIBLE);
				} else if (v == bt_yes) {
					picker_rel.setVisibility(View.GONE);

				}
			}
		});

		initLinstener();

		initData();
		listView = (ListView) findViewById(R.id.classListView);

		listOldView = (ListView) findViewById(R.id.classOldListView);
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener () {

			@Override
			public void onClick (View v) {
				back(v);
			}
			
		});

		// Loads today's classes. As a side effect it sets currDay, selectYear and selectMonth from
		// today's date, which hanView and the reload paths depend on.
		getDateListService();

	}

	/**
	 * Also runs right after onCreate, so on first start today's list is requested twice. currDay
	 * is already set at that point because getDateListService() assigned it synchronously in
	 * onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		preferences = getSharedPreferences("UserShPre", MODE_PRIVATE);
		// Removes every key in the "UserShPre" file on each resume.
		preferences.edit().clear().commit();
		// A new list, not a cleared one: the shown adapter keeps its rows until the reload
		// replaces it.
		scheList = new ArrayList<Schedule>();
		new ScheduleAdapter(scheList, "0", ClassPlanActivity.this)
		.notifyDataSetChanged();
		// Reloads the day held in currDay: today until a tagged day cell is clicked, and that
		// clicked day afterwards.
		getDateListService(currDay);
		
	}

	/**
	 * Sets the current month to be displayed
	 */
	public void setTime(int year, int month, boolean taskManyDay) {
		mCrrentMonthTextView.setText(new StringBuilder().append(year).append("年")
				.append(month + 1).append("月"));

		mDayOfMonthAdapter.setTime(year, month, taskManyDay);
	}

	/**
	 * Binds the views that initLinstener and initData use. state is set from the "key" extra, or
	 * from userType without it, only here.
	 */
	private void initView() {
		mCrrentMonthTextView = (TextView) findViewById(R.id.current_month);
		picker_rel = (LinearLayout) findViewById(R.id.picker_rel);
		class_list = (LinearLayout) findViewById(R.id.class_list);
		class_no_list = (LinearLayout) findViewById(R.id.class_no_list);
		class_old_list = (LinearLayout) findViewById(R.id.class_old_list);
		// The picker and its two buttons are looked up inside picker_rel rather than in the whole
		// layout.
		pickerscrlllview = (PickerScrollView) picker_rel
				.findViewById(R.id.pickerscrlllview);
		bt_yes = (Button) picker_rel.findViewById(R.id.picker_yes);
		bt_no = (Button) picker_rel.findViewById(R.id.picker_no);
		
		intent = getIntent();
		state = intent.getStringExtra("key");
		String userType = SharedPreferencesUtil.getFromFile(this, "userType");// no "key": by userType
		// Without a "key" extra, userType "1" maps to "jz", "2" maps to "teacher", and any other
		// value, including null, maps to "xg".
		if (state == null) state = "1".equals(userType) ? "jz" : "2".equals(userType) ? "teacher" : "xg";
	}

	/**
	 * Wires the month title, the picker and its two buttons. The picker only records the chosen
	 * month; nothing is loaded until confirm is pressed.
	 */
	private void initLinstener() {
		mCrrentMonthTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mCrrentMonthTextView) {
					picker_rel.setVisibility(View.VISIBLE);
				} else if (v == bt_yes) {
					picker_rel.setVisibility(View.GONE);
				}
			}
		});
		pickerscrlllview
				.setOnSelectListener(new PickerScrollView.onSelectListener() {

					@Override
					public void onSelect(Pickers pickers) {
						// Labels look like "2015    3月". Removing all whitespace gives "20153月".
						// The first four characters are the year, and the rest minus the trailing
						// 月 is the month "3", which is padded to "03". This parsing relies on
						// labels keeping that shape.
						String temp = pickers.getShowConetnt().replaceAll("\\s*", "");
						pickYear = temp.substring(0,4);
						pickMonth = temp.substring(4, temp.length()-1);
						pickMonth = new Integer(pickMonth)<10 ? "0"+pickMonth : pickMonth;
					}
				});
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mCrrentMonthTextView) {
					picker_rel.setVisibility(View.VISIBLE);
				} else if (v == bt_yes) {
					picker_rel.setVisibility(View.GONE);
					// The picked values become the displayed month only on confirm, so scrolling
					// the picker and then pressing cancel leaves selectYear and selectMonth
					// unchanged.
					selectYear = pickYear;
					selectMonth = pickMonth;
					// Both are non-null after onCreate: initData's setSelected sets pickYear and
					// pickMonth.
					if(selectYear!=null &&	selectMonth!=null){
						String selMonth = "";
						if(selectMonth.length()<2){
							selMonth = "0"+ selectMonth;
						}else {
							selMonth = selectMonth;
						}
						// Requests the month, for example "2015" + "03" = "201503". The grid
						// itself is rebuilt later, in hanView, when the response arrives.
						currentMonthScheduleList(selectYear+""+selMonth);
						// The title and the current adapter take the new month immediately.
						// setTime takes the zero-based month, so "03" becomes 3 - 1 = 2.
						setTime(Integer.parseInt(selectYear),Integer.parseInt(selectMonth)-1, false);
					}
				}
			}
		});
		bt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mCrrentMonthTextView) {
					picker_rel.setVisibility(View.VISIBLE);
				} else if (v == bt_no) {
					picker_rel.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the month picker and the progress dialog that several row buttons show while their
	 * requests run.
	 */
	private void initData() {

		list = new ArrayList<Pickers>();
		id = new String[] { "1", "2", "3", "4", "5", "6" };
		Calendar cal = Calendar.getInstance();//使用日历类
		int year = cal.get(Calendar.YEAR);//获取年份
		int month = cal.get(Calendar.MONTH)+1;//获取月份
		// One picker entry per month, from January 2011 to December of this year. Each Pickers id
		// is its index as a string.
		name = new String[(year - 2010) * 12];

		int j = 0;
		// Entry i is year 2011 + i / 12 and month i % 12 + 1. In 2015 there are (2015 - 2010) * 12
		// = 60 entries, and i = 50 gives "2015    3月".
		for (int i = 0; i < name.length; i++) {
			name[i] = (2011 + i / 12) + "    " + (i % 12 + 1) + "月";
			list.add(new Pickers(name[i], new Integer(i).toString()));
			// Built in the same "yyyy    M月" form as the entries, with four spaces and no month
			// padding.
			String selectData = (new Integer(year)).toString() + "    "+(new Integer(month)).toString() + "月";
			// Every month of the current year is in the list, so j always ends at today's month,
			// for example 50 for March 2015.
			if(selectData.equals(name[i])){
				j= i;
			}
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(j);

		// Shown by the qxck, zan and cai row requests and dismissed when each of them finishes.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在提交数据");
	}

	ImageButton back;

	public void back(View view) {
		finish();
	}

	/**
	 * Back finishes the activity. The method returns false for every key and never calls
	 * super.onKeyDown, so other keys get no handling from Activity here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * month must be yyyyMM. state selects the endpoint and the result key; for a state other than
	 * teacher, jz or xg, nothing is requested. A successful parse replaces dayList and signals
	 * hanView to rebuild the grid, while failures are only logged.
	 */
	public void currentMonthScheduleList(String month) {
		AsyncHttpClient client = new AsyncHttpClient();
		if (state.equals("teacher")) {//老师我的课表
			String url = HttpConUtil.THIS_MONTH_JS
					+ SharedPreferencesUtil.getFromFile(
							ClassPlanActivity.this,
							"returnRes") + "/" + month;
			Logger.v(HttpConUtil.TAG, "URL=====" + url);
			client.get(url, new JsonHttpResponseHandler() {
						/**
						 * json类型请求成功返回
						 * @param response 返回的object
						 */
						public void onSuccess(JSONObject response) {
							try {
								Logger.v(HttpConUtil.TAG,"response====="+ response.toString());
								// Every entry becomes a Day, with no Flag filter, and the whole
								// list replaces dayList.
								JSONArray result = response.getJSONArray("TeacherCurrentMonthScheduleListResult");
								resultMon = result;
								dayList = new ArrayList<Day>();
								for (int i = 0; i < result.length(); i++) {
									JSONObject temp = result.getJSONObject(i);
									Day day = new Day();
									day.setOneDay(temp.getString("OneDay"));
									day.setStatus(temp.getString("Status"));
									day.setFlag(temp.getString("Flag"));
									day.setIfClass(temp.getString("IfClass"));
									dayList.add(day);
								}
								// Reached only when every entry has parsed. A missing key skips
								// this call, so the grid is not rebuilt for that response.
								hanView.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, JSONObject response) {
							super.onFailure(error, response);
							Logger.e("tag", "currmonty===onFailure");
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							Logger.e("tag", "currmonty===onFinish");
						}

					});
		}
		if (state.equals("jz")) {//家长我的课表
			String url = HttpConUtil.THIS_MONTH_JZ
					+ SharedPreferencesUtil.getFromFile(
							ClassPlanActivity.this,
							"returnRes") + "/" + month;
			Logger.v(HttpConUtil.TAG, "URL=====" + url);
			client.get(url, new JsonHttpResponseHandler() {

						public void onSuccess(JSONObject response) {
							try {
								Logger.v(HttpConUtil.TAG,
										"response=====" + response.toString());
								// Same as the teacher branch, but with the parent endpoint and the
								// parent result key.
								JSONArray result = response.getJSONArray("CurrentMonthScheduleListResult");

								resultMon = result;
								dayList = new ArrayList<Day>();
								for (int i = 0; i < result.length(); i++) {
									JSONObject temp = result.getJSONObject(i);
									Day day = new Day();
									day.setOneDay(temp.getString("OneDay"));
									day.setStatus(temp.getString("Status"));
									day.setFlag(temp.getString("Flag"));
									day.setIfClass(temp.getString("IfClass"));
									dayList.add(day);
								}
								hanView.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error,JSONObject response) {
							super.onFailure(error, response);
							Logger.e("tag", "currmonty===onFailure");
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							Logger.e("tag", "currmonty===onFinish");
						}

					});

		}
		if (state.equals("xg")) {//校管我的课表
			String url = HttpConUtil.THIS_MONTH_XG
					+ SharedPreferencesUtil.getFromFile(
							ClassPlanActivity.this,
							"returnRes") + "/" + month;
			Logger.v(HttpConUtil.TAG, "URL=====" + url);
			client.get(url, new JsonHttpResponseHandler() {

						public void onSuccess(JSONObject response) {
							try {
								Logger.v(HttpConUtil.TAG, "response====="
										+ response.toString());
								// Same again, with the school-manager endpoint and result key.
								JSONArray result = response.getJSONArray("SchoolManMonthScheduleListResult");

								resultMon = result;
								dayList = new ArrayList<Day>();
								for (int i = 0; i < result.length(); i++) {
									JSONObject temp = result.getJSONObject(i);
									Day day = new Day();
									day.setOneDay(temp.getString("OneDay"));
									day.setStatus(temp.getString("Status"));
									day.setFlag(temp.getString("Flag"));
									day.setIfClass(temp.getString("IfClass"));
									dayList.add(day);
								}
								hanView.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error,JSONObject response) {
							super.onFailure(error, response);
							Logger.e("tag", "currmonty===onFailure");
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							Logger.e("tag", "currmonty===onFinish");
						}
					});
		}
	}

	/**
	 * Today's date or the last clicked day, as yyyyMMdd. Every reload path requests this value.
	 */
	String currDay;
	/**
	 * yyyyMM of today at first, then of the last clicked day.
	 */
	String currMon;

	/**
	 * Loads today's classes. Unlike the day-click path, it picks the endpoint and result key by
	 * userType "1", "2" or "3". It only ever shows a panel and never hides the others.
	 */
	public void getDateListService() {

		AsyncHttpClient client = new AsyncHttpClient();

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
		Date dNow = new Date();
		currDay = df.format(dNow);
		
		selectYear = currDay.substring(0, 4);
		// For "20150307", substring(0, 4) is "2015" and substring(4, 6) is "03", so selectMonth is
		// always two digits here.
		selectMonth = currDay.substring(4, currDay.length()-2);

		String url = "";
		if (SharedPreferencesUtil.getFromFile(this, "userType").equals("1")) {//家长我的课表
			url = HttpConUtil.THIS_DAY_JZ
					+ SharedPreferencesUtil.getFromFile(this, "returnRes")
					+ "/" + currDay;

		} else if (SharedPreferencesUtil.getFromFile(this, "userType").equals(
				"2")) {//教师我的课表
			url = HttpConUtil.THIS_DAY_JS
					+ SharedPreferencesUtil.getFromFile(this, "returnRes")
					+ "/" + currDay;

		} else if (SharedPreferencesUtil.getFromFile(this, "userType").equals(
				"3")) {//校管我的课表
			url = HttpConUtil.THIS_DAY_XG
					+ SharedPreferencesUtil.getFromFile(this, "returnRes")
					+ "/" + currDay;

		}

		Logger.v(HttpConUtil.TAG, "get--URL=====" + url);

		client.get(url, new JsonHttpResponseHandler() {
			/**
			 * json类型请求成功返回
			 * 
			 * @param response
			 *            返回的object
			 */
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONArray result = null;
					if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this,"userType").equals("1")) {//家长我的课表
						result = response.getJSONArray("CurrentDayScheduleListResult");
					} else if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this,"userType").equals("2")) {//老师我的课表
						result = response.getJSONArray("TeacherCurrentDayScheduleListResult");
					} else if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType").equals("3")) {//校管我的课表
						result = response.getJSONArray("SchoolManCurrentDayScheduleListResult");
					}
					// For any userType other than "1", "2" or "3", result stays null, the first
					// call on it lands in the catch, and nothing is shown.
					resultList = result;
					scheList = new ArrayList<Schedule>();
					for (int i = 0; i < result.length(); i++) {

						JSONObject temp = result.getJSONObject(i);
						String flag = temp.getString("Flag");
						if ("1".equals(flag)) {
							Schedule item = new Schedule();
							item.setAccount(temp.getString("Account"));
							item.setSchoolTime(temp.getString("SchoolTime"));
							item.setTeacher(temp.getString("Teacher"));
							try {
								item.setStudent(temp.getString("Student"));
							} catch (Exception e) {
								item.setStudent("");
							}
							// getString throws when StudentOid is absent, which ends the loop at
							// that entry for every role.
							item.setStudentOid(temp.getString("StudentOid"));
							item.setAccountOid(temp.getString("AccountOid"));
							item.setScheduleOid(temp.getString("ScheduleOid"));

							item.setTeacherOid(temp.getString("TeacherOid"));
							item.setSchoolDate(temp.getString("SchoolDate"));
							item.setEvaluateFlag(temp
									.getString("EvaluateFlag"));
							item.setStatus(temp.getString("Status"));
							if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType").equals("2"))
								item.setClassCardFlag(temp.getString("ClassCardFlag"));
							if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
								item.setChangeFlag(temp.getString("ChangeFlag"));
							}
							scheList.add(item);

						}

					}
					// Only the first entry's Flag decides what is shown: "0" shows the no-class
					// panel and anything else shows the current list. An empty array makes
					// getJSONObject(0) throw, so nothing changes on screen.
					if ("0".equals(result.getJSONObject(0).getString("Flag"))) {
						class_no_list.setVisibility(View.VISIBLE);
					} else {
						listView.setAdapter(new ScheduleAdapter(scheList, "0",ClassPlanActivity.this));
						class_list.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, JSONObject response) {
				super.onFailure(error, response);
				Logger.e("tag", "currday===onFailure");
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				Logger.e("tag", "currday===onFinish");
			}
		});

	}

	/**
	 * Same as getDateListService() but for the given yyyyMMdd day. It leaves currDay and the
	 * selected month untouched and ends with a panel switch that depends on the last calendar
	 * click.
	 */
	public void getDateListService(String day) {

		AsyncHttpClient client = new AsyncHttpClient();

		String url = "";
		if (SharedPreferencesUtil.getFromFile(this, "userType").equals("1")) {
			url = HttpConUtil.THIS_DAY_JZ 
					+ SharedPreferencesUtil.getFromFile(this, "returnRes")
					+ "/" + day;
		} else if (SharedPreferencesUtil.getFromFile(this, "userType").equals("2")) {
			url = HttpConUtil.THIS_DAY_JS
					+ SharedPreferencesUtil.getFromFile(this, "returnRes")
					+ "/" + day;
		} else if (SharedPreferencesUtil.getFromFile(this, "userType").equals("3")) {
			url = HttpConUtil.THIS_DAY_XG 
					+ SharedPreferencesUtil.getFromFile(this, "returnRes")
					+ "/" + day;
		}
		Logger.v(HttpConUtil.TAG, "get--URL=====" + url);

		client.get(url, new JsonHttpResponseHandler() {
			/**
			 * json类型请求成功返回
			 * 
			 * @param response
			 *            返回的object
			 */
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONArray result = null;
					if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this,"userType") .equals("1")) {
						result = response.getJSONArray("CurrentDayScheduleListResult");
					} else if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this,"userType") .equals("2")) {
						result = response.getJSONArray("TeacherCurrentDayScheduleListResult");
					} else if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this,"userType") .equals("3")) {
						result = response.getJSONArray("SchoolManCurrentDayScheduleListResult");
					}
					resultList = result;
					scheList = new ArrayList<Schedule>();
					for (int i = 0; i < result.length(); i++) {
						JSONObject temp = result.getJSONObject(i);
						String flag = temp.getString("Flag");
						if ("1".equals(flag)) {
							// Uses the field item, so after the loop it holds the last row built.
							item = new Schedule();
							item.setAccount(temp.getString("Account"));
							item.setSchoolTime(temp.getString("SchoolTime"));
							item.setTeacher(temp.getString("Teacher"));
							try {
								item.setStudent(temp.getString("Student"));
							} catch (Exception e) {
								item.setStudent("");
							}

							item.setAccountOid(temp.getString("AccountOid"));
							item.setStudentOid(temp.getString("StudentOid"));
							item.setScheduleOid(temp.getString("ScheduleOid"));
							item.setSchoolDate(temp.getString("SchoolDate"));
							item.setTeacherOid(temp.getString("TeacherOid"));
							item.setEvaluateFlag(temp.getString("EvaluateFlag"));
							item.setStatus(temp.getString("Status"));
							if (SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType").equals("2"))
								item.setClassCardFlag(temp.getString("ClassCardFlag"));
							if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
								item.setChangeFlag(temp.getString("ChangeFlag"));
							}
							scheList.add(item);
						}

					}
					// The switch below sets class_list and class_no_list again in both of its
					// branches, so the visibility of those two panels is decided there.
					if ("0".equals(result.getJSONObject(0).getString("Flag"))) {
						class_no_list.setVisibility(View.VISIBLE);
					} else {
						listView.setAdapter(new ScheduleAdapter(scheList, "0",ClassPlanActivity.this));
						class_list.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs even when parsing failed, showing whatever scheList holds. It reapplies the
				// choice of the last calendar click, so a refresh keeps the old or current list
				// that click showed. Before any click currTag is 0 and the current list is used.
				// The old-list branch hides class_no_list; the current-list branch shows it instead
				// of the list when the day has no classes.
				if (currTag == R.drawable.ke_none) {

					picker_rel.setVisibility(View.GONE);
					class_list.setVisibility(View.GONE);
					class_old_list.setVisibility(View.VISIBLE);
					listOldView.setAdapter(new ScheduleAdapter(scheList, "1",ClassPlanActivity.this));
					class_no_list.setVisibility(View.GONE);

				} else {
					class_old_list.setVisibility(View.GONE);
					picker_rel.setVisibility(View.GONE);
					class_no_list.setVisibility(scheList.isEmpty() ? View.VISIBLE : View.GONE);
					listView.setAdapter(new ScheduleAdapter(scheList, "0",ClassPlanActivity.this));
					class_list.setVisibility(scheList.isEmpty() ? View.GONE : View.VISIBLE);
				}

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				Logger.e("tag", "day==currday===onFinish");
			}

		});

	}

	/**
	 * Supplies the seven weekday headers, Sunday first.
	 */
	class DayOfWeekAdapter extends BaseAdapter {

		private final String[] DAY_IN_WEEK = { "日", "一", "二", "三", "四", "五", "六" };

		public DayOfWeekAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return DAY_IN_WEEK[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; each call inflates a fresh cell.
			View view = View.inflate(getBaseContext(),
					R.layout.day_of_week_grid_item, null);
			// Cells are square and one seventh of the screen width, for example 1080 / 7 = 154 px
			// with integer division.
			int wh = Constant.displayWidth / 7;
			view.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
			TextView t = (TextView) view.findViewById(R.id.grid_item_text);
			// Positions 0 and 6, Sunday and Saturday, are drawn red.
			if (position == 0 || position == 6) {
				t.setTextColor(getResources().getColor(R.color.red));
			} else {
				t.setTextColor(getResources().getColor(R.color.calendar_title_text_color));
			}

			t.setText(DAY_IN_WEEK[position]);
			return view;
		}
	}

	private ProgressDialog dialog;

	/**
	 * Handles the two request codes started from list rows. resultCode is not checked, so a
	 * cancelled screen is handled the same way.
	 */
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.v(HttpConUtil.TAG, "onActivityResult=====requestCode"+requestCode+"====resultCode"+ resultCode);
		String name = null;
		switch (requestCode) {
		// Request code 100 comes from the sqck button's ClassAdjustActivity; the shown day is
		// reloaded.
		case 100:
			getDateListService(currDay);
			break;
		// Request code 110 comes from the py button. Fully qualified and simple activity names in
		// ACTIVITY_NAME_KEY pick the same message. A null data intent is caught, leaves name null,
		// and no dialog is shown.
		case 110:
			try {
				name = data.getStringExtra("ACTIVITY_NAME_KEY");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if ("com.garvitor.PublishedActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "上传成功!");
				dialog.show();
			}
			if ("PublishedActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "上传成功!");
				dialog.show();
			}
			if ("com.garvitor.TeShuActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "已提交!");
				dialog.show();
			}
			if ("TeShuActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "已提交!");
				dialog.show();
			}
			if ("com.garvitor.WriteCommentActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "点评成功!");
				dialog.show();
			}
			if ("WriteCommentActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "点评成功!");
				dialog.show();
			}
			if ("com.garvitor.JAPublishedActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "上传成功!");
				dialog.show();
			}
			if ("JAPublishedActivity".equals(name)) {
				DialogComplain dialog = new DialogComplain(this, "上传成功!");
				dialog.show();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void SendMsg(String args) {
		// Only "refresh" does anything: it swaps in an empty list and reloads currDay through
		// getDateListService(String).
		if (args.equals("refresh")) {

			scheList = new ArrayList<Schedule>();
			new ScheduleAdapter(scheList, "0", ClassPlanActivity.this)
					.notifyDataSetChanged();
			getDateListService(currDay);
		}
	}

	/**
	 * Every message reloads currDay. The qxck, zan and cai handlers send one after a Flag "0"
	 * reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getDateListService(currDay);
		}
	};

	/**
	 * Renders a Schedule list. oldFlag "1" selects the past-list layouts and any other value the
	 * current-list ones; within each, userType "1", "2" or another value picks the layout and its
	 * buttons. Each button carries its row position as tag so the shared click listener can find
	 * the row.
	 */
	@SuppressLint("SimpleDateFormat")
	class ScheduleAdapter extends BaseAdapter {

		private List<Schedule> list;

		/**
		 * Layout id of the last inflated row.
		 */
		private int item;

		private Context context;

		private LayoutInflater inflater;

		String oldFlag;
		
		public ScheduleAdapter(List<Schedule> list ,String oldFlag, Context context) {
			this.context = context;
			this.list = list;
			this.oldFlag = oldFlag;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Filled once per row. getView stores it as the row's tag but never reads it back.
		 */
		class ViewHolder {
			private LinearLayout ll;
			private LinearLayout zcLayout;
			private TextView title;
			private TextView teach;
			private TextView text;
			private TextView zan;
			private TextView cai;
			
			private Button btn;
			private Button qxbtn;
			private Button cja;
			private Button kdp;
			private Button py;
			private Button jiaoan;
			private Button ksk;
			public View classcarstate;
			private Button sp;
			private Button btn_more;

		}

		/**
		 * Always inflates a new row, because convertView is never used.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;

			// Current list: teachers get the teach layout with py, jiaoan, ksk and btn_more.
			// Parents get class_list_item when Status is "0" and class_old_list_item otherwise.
			// Any other role gets xg_old_list_item.
			if (!"1".equals(oldFlag)) {

				if ("2".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
					item = R.layout.teach_class_old_list_item;
					view = inflater.inflate(item, null);

					viewHolder = new ViewHolder();
					viewHolder.py = (Button) view.findViewById(R.id.py);
					viewHolder.jiaoan = (Button) view.findViewById(R.id.jiaoan);
					viewHolder.ksk = (Button) view.findViewById(R.id.ksk);
					viewHolder.btn_more = (Button) view.findViewById(R.id.btn_more);
					viewHolder.classcarstate = view.findViewById(R.id.classcarstate);
					
					viewHolder.py.setTag(position);
					viewHolder.jiaoan.setTag(position);
					viewHolder.ksk.setTag(position);
					viewHolder.btn_more.setTag(position);
					
					viewHolder.py.setOnClickListener(click);
					viewHolder.jiaoan.setOnClickListener(click);
					viewHolder.ksk.setOnClickListener(click);
					viewHolder.btn_more.setOnClickListener(click);
					String classCardFlag = list.get(position).getClassCardFlag();
					// Any ClassCardFlag other than "0" marks the row with a green strip, rgb(133,
					// 220, 66).
					if (!classCardFlag.equals("0")) {
						viewHolder.classcarstate.setBackgroundColor(Color.rgb(133,220,66));
					}
				} else if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
					if ("0".equals(list.get(position).getStatus())) {//申请/取消串课
						item = R.layout.class_list_item;
						view = inflater.inflate(item, null);

						viewHolder = new ViewHolder();
						viewHolder.btn = (Button) view.findViewById(R.id.sqck);
						viewHolder.qxbtn = (Button) view.findViewById(R.id.qxck);
						viewHolder.btn.setTag(position);
						viewHolder.qxbtn.setTag(position);
						viewHolder.btn.setOnClickListener(click);
						viewHolder.qxbtn.setOnClickListener(click);
					} else {
						item = R.layout.class_old_list_item;//家长端
						view = inflater.inflate(item, null);
						viewHolder = new ViewHolder();
						viewHolder.cja = (Button) view.findViewById(R.id.cja);
						viewHolder.kdp = (Button) view.findViewById(R.id.kdp);
						viewHolder.zan = (TextView) view.findViewById(R.id.zan);
						viewHolder.cai = (TextView) view.findViewById(R.id.cai);
						viewHolder.zcLayout = (LinearLayout) view.findViewById(R.id.zc_layout);
						// zan and cai accept clicks only while EvaluateFlag is "0". For the icons,
						// "0" shows both plain, "1" highlights zan, and any other value highlights
						// cai.
						if ("0".equals(list.get(position).getEvaluateFlag())) {
							viewHolder.zan.setTag(position);
							viewHolder.cai.setTag(position);
							viewHolder.zan.setOnClickListener(click);
							viewHolder.cai.setOnClickListener(click);
							Drawable img = getResources().getDrawable(R.drawable.icon_evaluated);
							img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
							
							viewHolder.zan.setCompoundDrawables(img, null, null, null);
							Drawable img_down = getResources().getDrawable(R.drawable.icon_evaluated_down);
							img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
							viewHolder.cai.setCompoundDrawables(img_down, null, null, null);
						}else if("1".equals(list.get(position).getEvaluateFlag())){
							Drawable img = getResources().getDrawable(R.drawable.icon_evaluated_a);
							img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
							
							viewHolder.zan.setCompoundDrawables(img, null, null, null);
							Drawable img_down = getResources().getDrawable(R.drawable.icon_evaluated_down);
							img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
							viewHolder.cai.setCompoundDrawables(img_down, null, null, null);
						}else {
							Drawable img = getResources().getDrawable(R.drawable.icon_evaluated);
							img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
							
							viewHolder.zan.setCompoundDrawables(img, null, null, null);
							Drawable img_down = getResources().getDrawable(R.drawable.icon_evaluated_down_a);
							img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
							viewHolder.cai.setCompoundDrawables(img_down, null, null, null);
						}
						viewHolder.cja.setTag(position);
						viewHolder.kdp.setTag(position);
						viewHolder.cja.setOnClickListener(click);
						viewHolder.kdp.setOnClickListener(click);
					}
				//校管端我的课表
				} else {
					item = R.layout.xg_old_list_item;
					view = inflater.inflate(item, null);

					viewHolder = new ViewHolder();
					viewHolder.ksk = (Button) view.findViewById(R.id.ksk);
					viewHolder.sp = (Button) view.findViewById(R.id.wsp);
					viewHolder.ksk.setTag(position);
					viewHolder.sp.setTag(position);
					viewHolder.ksk.setOnClickListener(click);
					// In the current list, wsp is clickable only while Status is "0"; the
					// past-list branch below attaches its listener unconditionally.
					if ("0".equals(list.get(position).getStatus()))
						viewHolder.sp.setOnClickListener (click);
				}
			} else {
				
				// Past list: the same role split as above, except that teachers get no btn_more
				// and parents always get class_old_list_item.
				if ("2".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
					item = R.layout.teach_class_old_list_item;
					view = inflater.inflate(item, null);

					viewHolder = new ViewHolder();
					viewHolder.py = (Button) view.findViewById(R.id.py);
					viewHolder.jiaoan = (Button) view.findViewById(R.id.jiaoan);
					viewHolder.ksk = (Button) view.findViewById(R.id.ksk);
					
					viewHolder.py.setTag(position);
					viewHolder.jiaoan.setTag(position);
					viewHolder.ksk.setTag(position);
					
					viewHolder.py.setOnClickListener(click);
					viewHolder.jiaoan.setOnClickListener(click);
					viewHolder.ksk.setOnClickListener(click);
				} else if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
					item = R.layout.class_old_list_item;
					view = inflater.inflate(item, null);
					viewHolder = new ViewHolder();
					viewHolder.cja = (Button) view.findViewById(R.id.cja);
					viewHolder.kdp = (Button) view.findViewById(R.id.kdp);
					viewHolder.zan = (TextView) view.findViewById(R.id.zan);
					viewHolder.cai = (TextView) view.findViewById(R.id.cai);
					if ("0".equals(list.get(position).getEvaluateFlag())) {
						viewHolder.zan.setTag(position);
						viewHolder.cai.setTag(position);
						viewHolder.zan.setOnClickListener(click);
						viewHolder.cai.setOnClickListener(click);
						Drawable img = getResources().getDrawable(R.drawable.icon_evaluated);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						
						viewHolder.zan.setCompoundDrawables(img, null, null, null);
						Drawable img_down = getResources().getDrawable(R.drawable.icon_evaluated_down);
						img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
						viewHolder.cai.setCompoundDrawables(img_down, null, null, null);
					}else if("1".equals(list.get(position).getEvaluateFlag())){
						Drawable img = getResources().getDrawable(R.drawable.icon_evaluated_a);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						
						viewHolder.zan.setCompoundDrawables(img, null, null, null);
						Drawable img_down = getResources().getDrawable(R.drawable.icon_evaluated_down);
						img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
						viewHolder.cai.setCompoundDrawables(img_down, null, null, null);
					}else {
						Drawable img = getResources().getDrawable(R.drawable.icon_evaluated);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						
						viewHolder.zan.setCompoundDrawables(img, null, null, null);
						Drawable img_down = getResources().getDrawable(R.drawable.icon_evaluated_down_a);
						img_down.setBounds(0, 0, img_down.getMinimumWidth(), img_down.getMinimumHeight());
						viewHolder.cai.setCompoundDrawables(img_down, null, null, null);
					}
					viewHolder.cja.setTag(position);
					viewHolder.kdp.setTag(position);
					viewHolder.cja.setOnClickListener(click);
					viewHolder.kdp.setOnClickListener(click);
				} else {
					item = R.layout.xg_old_list_item;
					view = inflater.inflate(item, null);

					viewHolder = new ViewHolder();
					viewHolder.ksk = (Button) view.findViewById(R.id.ksk);
					viewHolder.sp = (Button) view.findViewById(R.id.wsp);
					viewHolder.ksk.setTag(position);
					viewHolder.sp.setTag(position);
					viewHolder.ksk.setOnClickListener(click);
					viewHolder.sp.setOnClickListener (click);
				}
			}

			// Every layout used above must contain subject_ll, itemTitle, itemText and teach.
			viewHolder.ll = (LinearLayout) view.findViewById(R.id.subject_ll);

			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.ll.getLayoutParams();
			// The row height is 0.33 of the screen height divided by 3, for example 1920 * 0.33 /
			// 3 = 211.2, truncated to 211 px.
			linearParams.height = (int) (Constant.displayHeight * 0.33 / 3);

			viewHolder.title = (TextView) view.findViewById(R.id.itemTitle);
			viewHolder.text = (TextView) view.findViewById(R.id.itemText);
			viewHolder.teach = (TextView) view.findViewById(R.id.teach);

			view.setTag(viewHolder);
			if (!"1".equals(oldFlag))
			{
				if (!"2".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType")))
				{
					if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))){
						// For parents with Status "0", ChangeFlag picks the button: "0" shows sqck
						// and any other value shows qxck. With no ChangeFlag, both buttons keep
						// the visibility their layout gives them.
						if (("0".equals(list.get(position).getStatus())) && (list.get(position).getChangeFlag() != null)) {
							if("0".equals(list.get(position).getChangeFlag())){
								viewHolder.btn.setVisibility(View.VISIBLE);
								viewHolder.qxbtn.setVisibility(View.GONE);
							}else{
								viewHolder.btn.setVisibility(View.GONE);
								viewHolder.qxbtn.setVisibility(View.VISIBLE);
							}
						}
					}else {
						// Roles other than "1" and "2" label wsp by Status: "0" gives 未审批 on
						// btn_black, and anything else gives 已审批 on btn_gray.
						if ("0".equals(list.get(position).getStatus())) {
							viewHolder.sp.setText("未审批");
							viewHolder.sp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_black));
						} else {
							viewHolder.sp.setText("已审批");
							viewHolder.sp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray));
						}
					}
				}
			}
			else {
				//校管端已完成
				if (!"2".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))
						&& !"1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
					if ("0".equals(list.get(position).getStatus())) {
						viewHolder.sp.setText("未审批");
						viewHolder.sp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_black));
					} else {
						viewHolder.sp.setText("已审批");
						viewHolder.sp.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray));
					}
				}
			}
			viewHolder.title.setText(list.get(position).getAccount());
			viewHolder.text.setText(list.get(position).getSchoolTime());
			// The third text shows the student for teachers, the teacher for parents, and
			// "Teacher-Student" for every other role.
			if ("2".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
				viewHolder.teach.setText(list.get(position).getStudent());
			} else if ("1".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
				viewHolder.teach.setText(list.get(position).getTeacher());
			} else {
				viewHolder.teach.setText(list.get(position).getTeacher()+"-"+ list.get(position).getStudent());
			}
			return view;
		}

		/**
		 * Shared by every button of one adapter. The tag holds the row position, and the view id
		 * picks the action.
		 */
		private View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int position = (Integer) v.getTag();
				Intent intent = new Intent();
				Logger.v(HttpConUtil.TAG, "click=====" + position);
				switch (v.getId()) {
				case R.id.jiaoan:// 查教案
					Logger.v(HttpConUtil.TAG, "查教案=====" + position);
					intent.setClass(context,ClassTeachPlanActivity.class);
					// SchoolTime must contain a "-". "08:00-09:30" splits into start "08:00" and
					// end "09:30", which are sent as SchoolTime=08:00-09:30 inside the query-style
					// arg.
					String endtime = list.get(position).getSchoolTime().split("-")[1].replace(":", ":");
					String starttime = list.get(position).getSchoolTime().split("-")[0].replace(":", ":");
					String date = list.get(position).getSchoolDate();
					intent.putExtra("arg", "ScheduleOid=" + list.get(position).getScheduleOid() + "&TeacherOid=" + list.get(position).getTeacherOid() + "&AccountOid="
											+ list.get(position).getAccountOid() + "&SchoolDate=" + date + "&SchoolTime=" + starttime + "-" + endtime);
					intent.putExtra("ClassTable", list.get(position)
							.getScheduleOid());
					context.startActivity(intent);
					break;

				case R.id.kdp:// 看点评
					Logger.v(HttpConUtil.TAG, "看点评=====" + position);
					intent.setClass(context, ClassTeachReviewActivity.class);
					String end = list.get(position).getSchoolTime().split("-")[1].replace(":", ":");
					String start = list.get(position).getSchoolTime().split("-")[0].replace(":", ":");
					String day = list.get(position).getSchoolDate();
					String teacherOid = list.get(position).getTeacherOid();
					String accountOid = list.get(position).getAccountOid();
					// Builds teacherOid;accountOid;start;end with yyyyMMddHHmmss times. SchoolDate
					// "2015-03-07" with "08:00-09:30" gives start 20150307080000 and end
					// 20150307093000.
					end = end.replace(":", "");
					start = start.replace(":", "");
					end = end + "00";
					start = start + "00";
					day = day.replace("-", "");
					String arge = teacherOid + ";" + accountOid + ";" +  day + start + ";" + day + end;
					Logger.v(HttpConUtil.TAG, "arg=====" + arge);
					intent.putExtra("arg", arge);
					context.startActivity(intent);
					break;

				case R.id.py:// 评语
					Logger.v(HttpConUtil.TAG, "评语=====" + position);
					intent.setClass(context, WriteCommentActivity.class);
					String arg1 = list.get(position).getScheduleOid();
					Logger.v(HttpConUtil.TAG, "arg=====" + arg1);
					intent.putExtra("arg", arg1);
					// Every adapter built in this class is given this activity as context, so the
					// result returns to onActivityResult with code 110.
					Activity a = (Activity) context;
					a.startActivityForResult(intent, 110);
					break;

				case R.id.cja: {// 查教案
					intent.setClass(context, ClassTeachPlanActivity.class);
					// Builds the same teacherOid;accountOid;start;end argument as kdp and adds the
					// schedule id as ClassTable.
					String s1 = list.get(position).getSchoolTime().split("-")[1].replace(":", "");
					String s3 = list.get(position).getSchoolTime().split("-")[0].replace(":", "");
					String s5 = list.get(position).getSchoolDate().replace("-", "");
					s1 = s1 + "00";
					s3 = s3 + "00";
					String arg3 = list.get(position).getTeacherOid() + ";" + list.get(position).getAccountOid() + ";" + s5 + s3 + ";" + s5 + s1;
					intent.putExtra("arg", arg3);
					intent.putExtra("ClassTable",
							list.get(position).getScheduleOid());
					context.startActivity(intent);
					break;
				}

				case R.id.ksk:// 课时卡		
					Logger.v(HttpConUtil.TAG, "课时卡=====" + position);
					if ("2".equals(SharedPreferencesUtil.getFromFile(ClassPlanActivity.this, "userType"))) {
						// A row that already has a class card only gets a toast.
						if(!list.get(position).getClassCardFlag().equals("0")){
							Toast.makeText(context, "该课程已经上传过课时卡",Toast.LENGTH_LONG).show();
							break;
						}
						intent.setClass(context, KeShiKaActivity.class);
						String arg ="ScheduleOid=" + list.get(position).getScheduleOid();
						Logger.e(HttpConUtil.TAG, "arg=====" + arg);
						intent.putExtra("arg", arg);
						intent.putExtra("ClassTable",list.get(position).getScheduleOid());
						intent.putExtra("SchoolDate", list.get(position).getSchoolDate());
						intent.putExtra("SchoolTime", list.get(position).getSchoolTime());
						context.startActivity(intent);
					} else {
						intent.setClass(context, KeShiKaActivity.class);
						String arg2 = list.get(position).getScheduleOid();
						Logger.v(HttpConUtil.TAG, "学管端---arg=====" + arg2+ "-----" + position);
						intent.putExtra("arg", arg2);
						intent.putExtra("ClassTable", list.get(position).getScheduleOid());
						context.startActivity(intent);
					}
					break;

				case R.id.qxck:
					Logger.v(HttpConUtil.TAG, "取消串课=====" + position);
					intent.setClass(context, ClassAdjustActivity.class);
					AsyncHttpClient client = new AsyncHttpClient();
					// The progress dialog stays up until onFinish dismisses it.
					dialog.show();
					// The path is QXCK, then STRINGCLASSCANCEL, then returnRes;ScheduleOid; and a
					// fixed text, all joined into a single segment.
					String url = HttpConUtil.QXCK + "/" + "STRINGCLASSCANCEL" + "/"
							+ SharedPreferencesUtil.getFromFile(
									ClassPlanActivity.this,
									"returnRes") + ";"+ list.get(position).getScheduleOid()+ ";取消串课内容";
					Logger.v(HttpConUtil.TAG, "URL=====" + url);
					client.get(url, new JsonHttpResponseHandler() {

						public void onSuccess(JSONObject response) {
							try {
								Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
								JSONObject result = response.getJSONObject("DealDataResult");
								// Flag "0" means success and triggers a reload through mHandler;
								// any other flag shows the server's ReturnRes.
								if (result.getString("Flag").equalsIgnoreCase("0")) {
									Toast.makeText(context, "提交成功",Toast.LENGTH_LONG).show();
									mHandler.sendEmptyMessage(1);
									
								} else {
									Toast.makeText(context,result.getString("ReturnRes"),Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "串课失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}

					});
					break;
				case R.id.sqck:
					Logger.v(HttpConUtil.TAG, "申请串课=====" + position);
					intent.setClass(context, ClassAdjustActivity.class);
					String to = list.get(position).getSchoolTime().split("-")[1];
					String from = list.get(position).getSchoolTime().split("-")[0];
					String schoolDate = list.get(position).getSchoolDate();
					intent.putExtra("schid", list.get(position).getScheduleOid());
					intent.putExtra("date", schoolDate);
					Logger.v(HttpConUtil.TAG, "申请串课=====time"+ schoolDate);
					intent.putExtra("startTime", from);
					intent.putExtra("endTime", to);
					// Called on the activity, so the result arrives with code 100 and reloads
					// currDay.
					startActivityForResult(intent,100);
					break;
				case R.id.btn_more:
					// Passes the first five characters of SchoolTime, for example "08:00" from
					// "08:00-09:30", so SchoolTime must be at least five characters long.
					String time =  list.get(position).getSchoolTime().substring(0, 5);
					CurrDialog = new DialogCurriculum(ClassPlanActivity.this, list.get(position).getStudentOid(),
							list.get(position).getScheduleOid(), list.get(position).getSchoolDate(), time,
							list.get(position).getAccount(), list.get(position).getStudent(), list.get(position).getTeacher());
					CurrDialog.setCanceledOnTouchOutside(true);
					CurrDialog.show();
					break;
				case R.id.zan: {// 赞

					Logger.v(HttpConUtil.TAG, "zan=====");
					AsyncHttpClient asy = new AsyncHttpClient();
					dialog.show();
					// The last field is the rating: 1 here for zan, and 2 below for cai.
					String url1 = HttpConUtil.PINGJIA
							+ "/EVALUATEPRO/"
							+ SharedPreferencesUtil.getFromFile(
									ClassPlanActivity.this,
									"returnRes") + ";" + list.get(position).getScheduleOid() + ";1";
					Logger.v(HttpConUtil.TAG, "URL=====" + url1);
					asy.get(url1, new JsonHttpResponseHandler() {

						public void onSuccess(JSONObject response) {

							try {
								// Dismissed here and again in onFinish.
								dialog.dismiss();
								Logger.v(HttpConUtil.TAG, "response====="
										+ response.toString());
								JSONObject result = response
										.getJSONObject("DealDataResult");

								if (result.getString("Flag")
										.equalsIgnoreCase("0")) {
									Toast.makeText(context, "提交成功",
											Toast.LENGTH_LONG).show();
									mHandler.sendEmptyMessage(1);
								} else {
									Toast.makeText(
											context,
											result.getString("ReturnRes"),
											Toast.LENGTH_LONG).show();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							Toast.makeText(context, "评价失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							dialog.dismiss();
						}

					});
					break;
				}

				case R.id.cai: {// 踩

					Logger.v(HttpConUtil.TAG, "cai=====");
					AsyncHttpClient asy = new AsyncHttpClient();
					dialog.show();
					String url1 = HttpConUtil.PINGJIA
							+ "/EVALUATEPRO/"
							+ SharedPreferencesUtil.getFromFile(
									ClassPlanActivity.this,
									"returnRes") + ";" + list.get(position).getScheduleOid() + ";" + 2;
					Logger.v(HttpConUtil.TAG, "URL=====" + url1);
					asy.get(url1, new JsonHttpResponseHandler() {

								public void onSuccess(JSONObject response) {
									try {
										dialog.dismiss();
										Logger.v(HttpConUtil.TAG, "response====="
														+ response.toString());
										JSONObject result = response.getJSONObject("DealDataResult");
										if (result.getString("Flag").equalsIgnoreCase("0")) {
											Toast.makeText(context, "提交成功",Toast.LENGTH_LONG).show();
											mHandler.sendEmptyMessage(1);

										} else {
											Toast.makeText(context, result.getString("ReturnRes"), Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onFailure(Throwable error,String content) {
									super.onFailure(error, content);
									Toast.makeText(context, "评价失败", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onFinish() {
									super.onFinish();
									dialog.dismiss();
								}

							});
					break;
				}
				
				case R.id.wsp: {// 未审批
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ClassPlanActivity.this);
	        		builder.setTitle("提示");
	        		builder.setMessage("确认审批通过吗？");
	        		//设置正面按钮
	        		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        			
	        			@Override
	        			public void onClick(DialogInterface dialog1, int which) {
	        				// dialog here is the activity's progress dialog; the alert itself
	        				// closes when a button is pressed.
	        				dialog.dismiss();
	        				
	        				String arg = "" + list.get(position).getScheduleOid();
	    					Logger.v(HttpConUtil.TAG, "arg=====" + arg);
	    					
	    					AsyncHttpClient asy = new AsyncHttpClient();
	    					// Sends CLASSCONFIRM for this row; the last field is computed from the
	    					// row's Status at the moment of confirming.
	    					String url = HttpConUtil.POST_TSSQ_LW + "CLASSCONFIRM" + "/" 
	    									+ SharedPreferencesUtil.getFromFile (ClassPlanActivity.this, "returnRes")+ ";" + arg + ";" 
	    									+ ((list.get(position).getStatus().equals("0")) ? "1" : "0"); //当前状态为未审批则传 1，当前状态为已审批则传 0
	    					Logger.v(HttpConUtil.TAG, "URL=====" + url);
	    					asy.get(url, new JsonHttpResponseHandler() {
	    						
	    						public void onSuccess(JSONObject response) {
	    							try {
	    								Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
	    								JSONObject result = response.getJSONObject("DealDataResult");
	    								String flag = result.getString("Flag");
	    								// Flag "0" or "1" shows ReturnRes in a dialog; any other
	    								// flag shows nothing.
	    								if ("0".equals(flag)) {
	    									DialogComplain dialog = new DialogComplain(context, result.getString("ReturnRes"));
	    									dialog.show();
	    								} else if ("1".equals(flag)) {
	    									DialogComplain dialog = new DialogComplain(context, result.getString("ReturnRes"));
	    									dialog.show();
	    								}
	    							} catch (Exception e) {
	    								e.printStackTrace();
	    							}
	    						}
	    						
	    						public void onStart() {
	    							super.onStart();
	    						}
	    						
	    						public void onFinish() {
	    							// Reloads currDay after every reply, success or failure alike.
	    							super.onFinish();
	    							
	    							//刷新页面
	    							getDateListService(currDay);
	    						};
	    						
	    						@Override
	    						public void onFailure(Throwable error) {
	    							error.printStackTrace();
	    						}
	    					});
	        			}
	        		});
	        		
	        		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        			
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {
	        				dialog.dismiss();
	        			}
	        		});
	        		
	        		builder.create().show();
					break;
				}
				default:
					break;
				}
			}

		};

	}

}
