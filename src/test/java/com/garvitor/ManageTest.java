/*
 * Exercises the manager's screens reached from the main grid, logged in as wangwu against the test
 * server. The tests read the server's JSON store back to see what each submission wrote. tap finds
 * a grid entry by its label and clicks it, and next builds whichever activity was started last
 * from its intent and settles. clickRow and confirm chain those steps for list rows and dialog
 * approval. Covered are loan and audit approval, the sales report's per-tab totals, a policy file
 * opened in a WebView, and the discount-lesson form's field checks in order.
 */
package com.garvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.HttpConUtil;
import com.sun.net.httpserver.HttpServer;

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

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), "wangwu");
	}

	/** Taps the main screen's entry with this label. */
	static MainActivity tap(String label) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each adapter item is an Object array whose first element is the label; every
			// matching entry is clicked, so a label is expected to appear once.
			if (label.equals(((Object[]) grid.getAdapter().getItem(i))[0])) {
				grid.performItemClick(null, i, i);
			}
		}
		AppTestSupport.settle();
		return main;
	}

	/** Taps the main screen's entry with this label and runs the screen it starts. */
	static ActivityController<?> fromMain(String label) throws Exception {
		return next(tap(label));
	}

	/** Runs the screen the given one started last and waits for its replies. */
	static ActivityController<?> next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class to build is read from the started intent's component, so one helper serves any
		// screen; setup runs create, start and resume before settle lets its requests answer.
		ActivityController<?> c = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup();
		AppTestSupport.settle();
		return c;
	}

	private static Activity clickRow(Activity a, int position) throws Exception {
		ListView list = a.findViewById(R.id.listView);
		list.performItemClick(null, position, position);
		// The row click must have started an activity, because next reads the component of the
		// last started intent.
		return next(a).get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the positive button of the most recently shown dialog, so it must follow the action
	 * that opened the confirmation.
	 */
	private static void confirm() throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		AppTestSupport.settle();
	}

	/**
	 * Reads record i that the server keeps under key, so tests assert what a submission stored
	 * rather than what a screen shows.
	 */
	private static JSONObject stored(String key, int i) throws Exception {
		return AppTestSupport.server.data.getJSONArray(key).getJSONObject(i);
	}

	@Test
	public void pendingLoanRejectedThenShownApprovedAfterReturning() throws Exception {
		ActivityController<?> list = fromMain("办理");
		// The weishenpi tab switches the list to pending items, and the first of them is opened.
		list.get().findViewById(R.id.weishenpi).performClick();
		Activity pending = clickRow(list.get(), 0);
		assertEquals(4, ((LinearLayout) pending.findViewById(R.id.layoutContent)).getChildCount());
		pending.findViewById(R.id.imageNotOk).performClick();
		((EditText) pending.findViewById(R.id.editContent)).setText("金额有误/请核对");
		pending.findViewById(R.id.submit).performClick();
		confirm();
		assertTrue(pending.isFinishing());
		JSONObject loan = stored("manageLoans", 0);
		assertEquals("1", loan.getString("Status"));
		assertEquals(2, loan.getInt("ApprovedRes"));
		assertEquals("金额有误/请核对", loan.getString("Remark"));

		// Pausing and resuming makes the list load again; afterwards row 0 is the processed loan
		// and opens ShenpiContent instead of the pending screen.
		list.pause().resume();
		AppTestSupport.settle();
		Activity done = clickRow(list.get(), 0);
		assertEquals(ShenpiContent.class, done.getClass());
		ImageView stamp = done.findViewById(R.id.imageView);
		assertEquals(R.drawable.bty, shadowOf(stamp.getDrawable()).getCreatedFromResId());
		LinearLayout params = done.findViewById(R.id.layoutContent);
		// The fifth parameter row carries the remark typed when rejecting, prefixed by a label.
		assertEquals("意见：金额有误/请核对", ((TextView) params.getChildAt(4)).getText().toString());
	}

	@Test
	public void pendingAuditApproved() throws Exception {
		Activity list = fromMain("审核").get();
		// settle here waits for the pending list's reply before its first row is clicked.
		list.findViewById(R.id.weishenpi).performClick();
		AppTestSupport.settle();
		Activity pending = clickRow(list, 0);
		pending.findViewById(R.id.submit).performClick();
		confirm();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject audit = stored("manageAudits", 0);
		assertEquals("1", audit.getString("Status"));
		assertEquals(1, audit.getInt("AuditingRes"));
	}

	@Test
	public void reportTotalsOfTwoCampusesInTheRange() throws Exception {
		// The report screen is started from the grid, but it is built here from that intent with a
		// fixed start and end date added, so rows of two campuses fall in range.
		Intent range = shadowOf(tap("销售日报")).getNextStartedActivity();
		Activity report = Robolectric.buildActivity(SearchResultActivity.class,
				range.putExtra("startdate", "2026-12-01").putExtra("enddate", "2026-12-31"))
				.setup().get();
		AppTestSupport.settle();
		assertEquals(2, ((ListView) report.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("学费:6500.00", text(report, R.id.text_xuefei));
		assertEquals("代收:400.00", text(report, R.id.text_daishou));
		((ViewGroup) report.findViewById(R.id.layoutTab)).getChildAt(3).performClick();
		// After a click on child 3 of the tab strip, the same text views show a different set of
		// totals; tabs are addressed only by position.
		assertEquals("预约:6.00", text(report, R.id.text_xuefei));
		assertEquals("新签:4.00", text(report, R.id.text_daishou));
		assertEquals("测试:6.00", text(report, R.id.text_test));
	}

	@Test
	public void reportTabChosenBeforeItsRowsArriveShowsTheirTotals() throws Exception {
		// A server of its own, with threads, so that the renewal reply alone waits until its tab
		// is chosen; the other three reports have no campus.
		AppTestSupport.server.stop();
		// The latch holds back the renewal report's reply until the test has chosen its tab, so
		// the tab is chosen before its rows arrive.
		AppTestSupport.server = null;
		CountDownLatch chosen = new CountDownLatch(1);
		// The port is taken from HttpConUtil.BASE so the app's requests reach this server in place
		// of the shared one.
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost",
				URI.create(HttpConUtil.BASE).getPort()), 0);
		// A cached thread pool lets the other requests be answered while one handler thread waits
		// on the latch; without an executor the handlers would run on the server's own thread and
		// the waiting one would stall the rest.
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", ex -> {
			String reply = "{\"HeadquartersChargeCollectionListResult\":[],"
					+ "\"HeadquartersVisitConsultationListResult\":[],"
					+ "\"HeadquartersNewsigningListResult\":[]}";
			// Only paths starting with /GET_XSRB2/ wait and get a row; every other path gets the
			// three empty lists.
			if (ex.getRequestURI().getPath().startsWith("/GET_XSRB2/")) {
				try {
					chosen.await();
				} catch (InterruptedException e) {
				}
				reply = "{\"HeadquartersNewbornRenewListResult\":[{\"Campus\":\"东城校区\","
						+ "\"ChargeNewborn\":\"2000\",\"ChargeRenew\":\"1000\"}]}";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The byte length is sent as the content length because the UTF-8 body holds
			// multi-byte characters, so its char count would be too short.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			Activity report = Robolectric.buildActivity(SearchResultActivity.class, new Intent()
					.putExtra("startdate", "2026-12-01").putExtra("enddate", "2026-12-31"))
					.setup().get();
			// settleTo(1) is used because the renewal request is still blocked on the latch; then
			// the tab is clicked, countDown releases the reply and settle lets it arrive.
			AppTestSupport.settleTo(1);
			((ViewGroup) report.findViewById(R.id.layoutTab)).getChildAt(1).performClick();
			chosen.countDown();
			AppTestSupport.settle();
			assertEquals("新生:2000.00", text(report, R.id.text_xuefei));
			assertEquals("续费:1000.00", text(report, R.id.text_daishou));
		} finally {
			// stop(0) closes the server at once, even when an assertion failed, so the port is
			// free for later tests.
			http.stop(0);
		}
	}

	@Test
	public void policyFileOpened() throws Exception {
		Activity files = fromMain("制度文件").get();
		ListView list = files.findViewById(R.id.listView);
		// getView builds row 1 straight from the adapter, without the list having to be laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("报销制度.png", ((TextView) row.findViewById(R.id.textTitle)).getText());
		assertEquals("财务部", ((TextView) row.findViewById(R.id.textContent)).getText());
		Activity file = clickRow(files, 1);
		// The file screen's content root holds a WebView as its first child; its last loaded URL
		// must be the server base, the ZDWJ path and the file name.
		WebView web = (WebView) ((ViewGroup) file.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(AppTestSupport.server.baseUrl() + "ZDWJ/报销制度.png",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void discountLessonCheckedInOrderThenStored() throws Exception {
		Activity form = fromMain("优惠课时").get();
		View submit = form.findViewById(R.id.submit);
		// Each submit follows one more filled field, and the hint shows the next missing one,
		// which proves the checks run in order: name, subject, then time.
		submit.performClick();
		assertEquals("请填写名字!", text(form, R.id.text_tishi));
		((EditText) form.findViewById(R.id.name)).setText("张小明/张小红");
		submit.performClick();
		assertEquals("请选择缴费科目!", text(form, R.id.text_tishi));
		form.findViewById(R.id.subject).performClick();
		// picker_yes accepts the entry the picker shows first; the stored record shows the same
		// value for both Subject and GiveObj.
		form.findViewById(R.id.pickerx_subject).findViewById(R.id.picker_yes).performClick();
		((EditText) form.findViewById(R.id.classHour)).setText("20");
		((EditText) form.findViewById(R.id.num)).setText("2");
		form.findViewById(R.id.giveObj).performClick();
		form.findViewById(R.id.pickerx_giveobj).findViewById(R.id.picker_yes).performClick();
		submit.performClick();
		assertEquals("请选择缴费时间!", text(form, R.id.text_tishi));
		form.findViewById(R.id.time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 is the twelfth month; the stored PayTime is that
		// day as yyyyMMddHHmmss with a zero time of day.
		date.updateDate(2026, 11, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
		submit.performClick();
		AppTestSupport.settle();
		JSONObject lesson = stored("manageDiscountClasses", 0);
		assertEquals("张小明/张小红;英语;20;20261205000000;2;英语", lesson.getString("Name") + ";"
				+ lesson.getString("Subject") + ";" + lesson.getString("ClassHour") + ";"
				+ lesson.getString("PayTime") + ";" + lesson.getString("Num") + ";"
				+ lesson.getString("GiveObj"));
		Intent main = shadowOf(form).getNextStartedActivity();
		// Once the record is stored the form starts a screen whose ACTIVITY_NAME_KEY extra, not
		// its component, names LessonPeriodActivity.
		assertEquals(LessonPeriodActivity.class.getName(), main.getStringExtra("ACTIVITY_NAME_KEY"));
	}
}
