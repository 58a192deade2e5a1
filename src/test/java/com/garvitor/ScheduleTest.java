/*
 * Tests ClassPlanActivity's month calendar and class lists, and the CalendarSelecterView on its
 * own, against the test server. setUp keeps the first schedule record as a template and empties
 * the schedule, so each test adds just the classes it needs. add copies the template and overrides
 * the id, date, status and change flag. start logs in and builds the screen with or without a key.
 * cell locates a day in the month grid by computing its position, and pick drives the month picker
 * by dragging it a whole number of rows. field reads a record back from the server by id to see
 * what an action changed.
 */
package com.garvitor;

import static com.garvitor.AppTestSupport.loginAs;
import static com.garvitor.AppTestSupport.server;
import static com.garvitor.AppTestSupport.settle;
import static com.garvitor.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.Calendar.CalendarSelecterView;
import com.garvitor.pickerscrollview.views.PickerScrollView;
import com.telraro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	JSONObject template;
	/**
	 * Computed per test instance, in the same yyyy-MM-dd form the schedule records use.
	 */
	String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() throws Exception {
		startServer();
		template = server.data.getJSONArray("schedule").getJSONObject(0);
		// The template was read before the array was replaced, so it stays available as the copy
		// source.
		server.data.put("schedule", new JSONArray());
	}

	/** A class of lisi (teacher) and zhangsan's child on the manager's campus. */
	JSONObject add(String oid, String date, String status, String changeFlag) throws Exception {
		// Round-tripping through toString makes a deep copy, so editing one added class never
		// changes the template or another class.
		JSONObject c = new JSONObject(template.toString()).put("ScheduleOid", oid)
				.put("SchoolDate", date).put("Status", status).put("ChangeFlag", changeFlag);
		server.data.getJSONArray("schedule").put(c);
		return c;
	}

	ClassPlanActivity start(String user, String key) throws Exception {
		loginAs(RuntimeEnvironment.getApplication(), user);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassPlanActivity.class);
		// A null key leaves the extra out entirely, which is how a start without a key is tested.
		ClassPlanActivity a = Robolectric.buildActivity(ClassPlanActivity.class,
				key == null ? intent : intent.putExtra("key", key)).setup().get();
		settle();
		return a;
	}

	static View item(AdapterView<?> v, int i) {
		// Builds item i afresh from the adapter each call, so calling it again after an action
		// shows the adapter's updated data.
		return v.getAdapter().getView(i, null, v);
	}

	/** The month grid's cell of day d of the shown month (Sunday-first, blanks before the 1st). */
	static View cell(Activity a, int year, int month0, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month0, 1);
		// DAY_OF_WEEK is 1 for Sunday, so the 1st sits at index DAY_OF_WEEK-1 and day d at
		// DAY_OF_WEEK-2+d; in a month whose 1st is a Wednesday (4), day 15 is at 4-2+15 = 17.
		return item((GridView) a.findViewById(R.id.day_of_month), c.get(Calendar.DAY_OF_WEEK) - 2 + d);
	}

	static void tapCell(Activity a, View cell) {
		GridView g = (GridView) a.findViewById(R.id.day_of_month);
		// Position and id are both 0, so which day is tapped is carried only by the cell view
		// passed in.
		g.performItemClick(cell, 0, 0);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void drag(View picker, float dy) {
		// Down, move and up stay at the same x while y moves by dy, so a negative dy drags the
		// picker upward.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, dy, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, dy, 0));
	}

	/** Opens the month picker, checks it opens on the shown month, and scrolls to year/month. */
	static void pick(View root, int year, int month, int shownYear, int shownMonth, int button) {
		root.findViewById(R.id.current_month).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.picker_rel).getVisibility());
		PickerScrollView p = root.findViewById(R.id.pickerscrlllview);
		// The picker label is the year, four spaces and the month with its suffix; this fails if
		// the picker did not open on the shown month.
		assertEquals(shownYear + "    " + shownMonth + "月", p.getSelectString());
		// Rows to scroll are the month difference; from month 12 of year Y to month 3 of year Y+2
		// it is 2*12+3-12 = 15.
		int rows = (year - shownYear) * 12 + month - shownMonth;
		// Each row is taken as 40 dp, turned into pixels by the display density; dragging up moves
		// forward in months, and a negative row count drags down to go back.
		drag(p, -rows * 40 * root.getResources().getDisplayMetrics().density);
		root.findViewById(button).performClick();
	}

	String field(String oid, String name) throws Exception {
		JSONArray all = server.data.getJSONArray("schedule");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("ScheduleOid").equals(oid)) {
				return all.getJSONObject(i).getString(name);
			}
		}
		// Returns null when no record has the id, which is how removal of a class is asserted.
		return null;
	}

	@Test
	public void teacherSeesMonthAndTodayAndBooksAndCancelsFromMore() throws Exception {
		add("S900", today, "0", "0");
		ClassPlanActivity a = start("lisi", "teacher");
		Calendar now = Calendar.getInstance();
		View todayCell = cell(a, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(todayCell, R.id.grid_item_text));
		// The marker's tag holds a drawable id, so resource ids are compared instead of images: ke
		// on a day with an unfinished class, ke_none on a past day with a finished one, ke_null on
		// a day without classes.
		assertEquals(R.drawable.ke, todayCell.findViewById(R.id.ke).getTag());
		TextView sunday = (TextView) item((GridView) a.findViewById(R.id.day_of_week), 0)
				.findViewById(R.id.grid_item_text);
		// The Sunday header, column 0, is drawn in red.
		assertEquals(a.getResources().getColor(R.color.red), sunday.getCurrentTextColor());

		ListView list = (ListView) a.findViewById(R.id.classListView);
		assertEquals(View.VISIBLE, a.findViewById(R.id.class_list).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("数学", text(item(list, 0), R.id.itemTitle));
		assertEquals("张小明", text(item(list, 0), R.id.teach));

		// Option 1 is chosen first and leaves the class listed; option 0 then removes it from the
		// server and the list.
		for (int option = 1; option >= 0; option--) {// 补挑课程, then 课时取消
			item(list, 0).findViewById(R.id.btn_more).performClick();
			Dialog more = ShadowDialog.getLatestDialog();
			ListView options = (ListView) more.findViewById(R.id.dialog_listview);
			options.performItemClick(item(options, option), option, option);
			settle();
			// Each choice must close the options dialog.
			assertFalse(more.isShowing());
		}
		JSONObject pickup = server.data.getJSONArray("pickups").getJSONObject(0);
		assertEquals("S900 ST001 数学 " + today + " 09:00", pickup.getString("ScheduleOid") + " "
				+ pickup.getString("StudentOid") + " " + pickup.getString("Account") + " "
				+ pickup.getString("SchoolDate") + " " + pickup.getString("SchoolTime"));
		// field returns null because no record with this id is left.
		assertEquals(null, field("S900", "ScheduleOid"));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.class_no_list).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.class_list).getVisibility());
	}

	@Test
	public void parentWithdrawsChangeAndRates() throws Exception {
		add("S900", today, "0", "1");
		add("S901", today, "1", "0");
		add("S902", today, "1", "0");
		ClassPlanActivity a = start("zhangsan", "jz");
		ListView list = (ListView) a.findViewById(R.id.classListView);
		assertEquals(3, list.getAdapter().getCount());

		// S900 has ChangeFlag 1, so its row offers withdrawal; the click resets the flag on the
		// server and the row goes back to offering a change request.
		item(list, 0).findViewById(R.id.qxck).performClick();
		settle();
		assertEquals("0", field("S900", "ChangeFlag"));
		assertEquals(View.VISIBLE, item(list, 0).findViewById(R.id.sqck).getVisibility());

		item(list, 1).findViewById(R.id.zan).performClick();
		settle();
		assertEquals("1", field("S901", "EvaluateFlag"));
		// After a rating the button loses its listener, so that row cannot send a second rating.
		assertFalse(item(list, 1).findViewById(R.id.zan).hasOnClickListeners());

		// Replacing the PINGJIA route with one that throws makes only the S902 rating fail, since
		// the S901 rating already went through.
		server.route("PINGJIA", req -> {
			throw new Exception("down");
		});
		item(list, 2).findViewById(R.id.cai).performClick();
		settle();
		assertEquals("评价失败", ShadowToast.getTextOfLatestToast());
		// The failed rating still closes the dialog and leaves the record's flag at 0.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("0", field("S902", "EvaluateFlag"));
	}

	@Test
	public void managerStartedWithoutKeyConfirmsAClass() throws Exception {
		add("S900", today, "0", "0");
		ClassPlanActivity a = start("wangwu", null);
		Calendar now = Calendar.getInstance();
		assertEquals(R.drawable.ke, cell(a, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH)).findViewById(R.id.ke).getTag());
		ListView list = (ListView) a.findViewById(R.id.classListView);
		// For the manager the row shows teacher and student joined by a hyphen.
		assertEquals("李四-张小明", text(item(list, 0), R.id.teach));
		assertEquals("未审批", text(item(list, 0), R.id.wsp));

		// Approving first asks for confirmation; the positive button sends the request, and after
		// settle the row's label changes.
		item(list, 0).findViewById(R.id.wsp).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		settle();
		assertEquals("1", field("S900", "Status"));
		assertEquals("已审批", text(item(list, 0), R.id.wsp));
	}

	@Test
	public void rowsShownOnReturnStayUsableUntilTheReload() throws Exception {
		add("S900", today, "0", "0");
		loginAs(RuntimeEnvironment.getApplication(), "lisi");
		ActivityController<ClassPlanActivity> c = Robolectric.buildActivity(ClassPlanActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ClassPlanActivity.class)
						.putExtra("key", "teacher")).setup();
		settle();
		// No settle follows the resume, so the rows shown before the reload returns must still
		// open the comment screen with the class id as its arg extra.
		c.pause().resume();
		ListView list = (ListView) c.get().findViewById(R.id.classListView);
		list.getChildAt(0).findViewById(R.id.py).performClick();
		assertEquals("S900", shadowOf(c.get()).getNextStartedActivity().getStringExtra("arg"));
		settle();
	}

	@Test
	public void pickedMonthOfAnotherYearAndItsDays() throws Exception {
		// A finished class on a past day of another year; choosing its month must mark its day and
		// list it among the old classes.
		add("S910", "2023-12-15", "1", "0");
		ClassPlanActivity a = start("lisi", "teacher");
		TextView title = (TextView) a.findViewById(R.id.current_month);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
		pick(a.getWindow().getDecorView(), 2023, 12, year, month, R.id.picker_yes);
		settle();
		assertEquals("2023年12月", title.getText().toString());

		// cell takes a zero-based month, so 11 here is the twelfth month that pick was given as
		// 12.
		View past = cell(a, 2023, 11, 15);
		assertEquals("15", text(past, R.id.grid_item_text));
		assertEquals(R.drawable.ke_none, past.findViewById(R.id.ke).getTag());
		tapCell(a, past);
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.class_old_list).getVisibility());
		assertEquals(1, ((ListView) a.findViewById(R.id.classOldListView)).getAdapter().getCount());

		View free = cell(a, 2023, 11, 16);
		assertEquals(R.drawable.ke_null, free.findViewById(R.id.ke).getTag());
		tapCell(a, free);
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.class_no_list).getVisibility());
		// Tapping a day without classes hides the old list and shows the no-class view.
		assertEquals(View.GONE, a.findViewById(R.id.class_old_list).getVisibility());

		// Going back starts from the month just shown, which pick checks before dragging forward.
		pick(a.getWindow().getDecorView(), year, month, 2023, 12, R.id.picker_yes);
		settle();
		assertEquals(year + "年" + month + "月", title.getText().toString());
		assertEquals("1", text(cell(a, year, month - 1, 1), R.id.grid_item_text));
	}

	@Test
	public void cancelledPickLeavesTheDayTapsOnTheShownMonth() throws Exception {
		add("S900", today, "0", "0");
		ClassPlanActivity a = start("lisi", "teacher");
		Calendar now = Calendar.getInstance();
		// picker_no cancels the pick, so the shown month stays and a tap on today's cell still
		// lists today's class.
		pick(a.getWindow().getDecorView(), 2023, 12, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, R.id.picker_no);
		tapCell(a, cell(a, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH)));
		settle();
		assertEquals(1, ((ListView) a.findViewById(R.id.classListView)).getAdapter().getCount());
	}

	@Test
	public void selecterViewShowsMonthAndPicker() {
		// A plain Activity hosts the view by itself, so the calendar works without
		// ClassPlanActivity; cell can search the activity because the view is its content.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CalendarSelecterView v = new CalendarSelecterView(a);
		a.setContentView(v);
		Calendar now = Calendar.getInstance();
		TextView title = (TextView) v.findViewById(R.id.current_month);
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				title.getText().toString());
		assertEquals("1", text(cell(a, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1),
				R.id.grid_item_text));
		TextView saturday = (TextView) item((GridView) v.findViewById(R.id.day_of_week), 6)
				.findViewById(R.id.grid_item_text);
		// Saturday, column 6, is red as well as Sunday.
		assertEquals(a.getResources().getColor(R.color.red), saturday.getCurrentTextColor());

		// Confirming with picker_yes hides the picker panel and redraws the title and grid for the
		// chosen month.
		pick(v, 2011, 1, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, R.id.picker_yes);
		assertEquals("2011年1月", title.getText().toString());
		assertEquals(View.GONE, v.findViewById(R.id.picker_rel).getVisibility());
		assertEquals("1", text(cell(a, 2011, 0, 1), R.id.grid_item_text));
	}
}
