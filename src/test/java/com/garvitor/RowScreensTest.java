/*
 * Each test logs in as a role, builds ClassPlanActivity with that role's key, and clicks a button
 * on the first row of today's class list. That row is the schedule entry s001, which setUp dates
 * today. open checks that the started intent targets the expected class, builds the screen and
 * settles. For screens started for a result, the test passes the result back to the plan through
 * its shadow by hand. Assertions read s001 directly, because it is the very object in the server's
 * schedule array that the requests update.
 */
package com.garvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.ta.util.http.AsyncHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.SchoolServer;

/** The screens a ClassPlanActivity row opens: comment, class change, review, plans, class cards. */
@RunWith(RobolectricTestRunner.class)
public class RowScreensTest {
	SchoolServer server;
	JSONObject s001;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		s001 = server.data.getJSONArray("schedule").getJSONObject(0);
		// Setting today's date in yyyy-MM-dd form puts this entry in the list shown on opening,
		// whatever day the test runs.
		s001.put("SchoolDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	/** ClassPlanActivity as MainActivity starts it for this user, and its first row of today. */
	ClassPlanActivity plan(String user, String key) throws Exception {
		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), user);
		ClassPlanActivity plan = Robolectric.buildActivity(ClassPlanActivity.class,
				new Intent().putExtra("key", key)).setup().get();
		AppTestSupport.settle();
		return plan;
	}

	static View row(Activity plan) {
		ListView list = (ListView) plan.findViewById(R.id.classListView);
		// The row is built from the adapter rather than taken from the list, so it exists without
		// layout; clicks on its buttons still reach the listeners the adapter set.
		return list.getAdapter().getView(0, null, list);
	}

	static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, next).setup().get();
		AppTestSupport.settle();
		return screen;
	}

	@Test
	public void commentIsSentAndReportedButAnEmptyOneIsNot() throws Exception {
		ClassPlanActivity plan = plan("lisi", "teacher");
		row(plan).findViewById(R.id.py).performClick();
		// The intent is peeked before open takes it off the queue, so it can be handed back with
		// the result later.
		Intent started = shadowOf(plan).peekNextStartedActivityForResult().intent;
		WriteCommentActivity write = open(plan, WriteCommentActivity.class);
		write.findViewById(R.id.rightText).performClick();
		// With the comment still empty, tapping send must queue no request and leave the screen
		// open.
		assertEquals(0, AsyncHttpClient.pending());
		assertFalse(write.isFinishing());

		((EditText) write.findViewById(R.id.text)).setText("上课认真 / 作业完成100%");
		write.findViewById(R.id.rightText).performClick();
		AppTestSupport.settle();
		assertEquals("上课认真 / 作业完成100%", s001.getString("Comment"));
		assertEquals(110, shadowOf(write).getResultCode());
		// Robolectric does not deliver results by itself; the plan is given code 110 and the write
		// screen's result intent, after which it must show the success dialog.
		shadowOf(plan).receiveResult(started, 110, shadowOf(write).getResultIntent());
		assertEquals("点评成功!", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void changeRequestMarksTheClassSoTheRowOffersToWithdrawIt() throws Exception {
		ClassPlanActivity plan = plan("zhangsan", "jz");
		row(plan).findViewById(R.id.sqck).performClick();
		Intent started = shadowOf(plan).peekNextStartedActivityForResult().intent;
		ClassAdjustActivity adjust = open(plan, ClassAdjustActivity.class);
		// The day of month is the last part of today's date; the adjust screen's text ends with
		// that day, the class's fixed time and an open tail the user completes.
		String day = s001.getString("SchoolDate").split("-")[2];
		assertTrue(((TextView) adjust.findViewById(R.id.date)).getText().toString()
				.endsWith(day + "日 09点00至10点30串课至"));
		adjust.findViewById(R.id.submit).performClick();
		assertEquals(0, AsyncHttpClient.pending());

		((EditText) adjust.findViewById(R.id.text)).setText("周六 10:00");
		adjust.findViewById(R.id.submit).performClick();
		AppTestSupport.settle();
		assertEquals("1", s001.getString("ChangeFlag"));
		assertTrue(s001.getString("ChangeContent").endsWith("日 09点00至10点30串课至周六 10:00"));
		assertTrue(adjust.isFinishing());
		// The plan is handed a cancelled result, yet after settle it must have reloaded, so the
		// same row now offers withdrawal in place of a change request.
		shadowOf(plan).receiveResult(started, Activity.RESULT_CANCELED, null);
		AppTestSupport.settle();
		View row = row(plan);
		assertEquals(View.GONE, row.findViewById(R.id.sqck).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.qxck).getVisibility());
	}

	@Test
	public void parentSeesTheTeachersReviewAndPlansOfAFinishedClass() throws Exception {
		// Marking the entry finished, with a review and one plan file URL, gives the parent's row
		// its review and plan buttons.
		s001.put("Status", "1").put("Comment", "进步很大")
				.put("TeachingPlans", new JSONArray().put(server.baseUrl() + "FILE/plan"));
		ClassPlanActivity plan = plan("zhangsan", "jz");
		View row = row(plan);
		row.findViewById(R.id.kdp).performClick();
		ClassTeachReviewActivity review = open(plan, ClassTeachReviewActivity.class);
		assertEquals("进步很大", ((TextView) review.findViewById(R.id.content)).getText().toString());

		row.findViewById(R.id.cja).performClick();
		ClassTeachPlanActivity plans = open(plan, ClassTeachPlanActivity.class);
		GridView grid = (GridView) plans.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("", ((TextView) plans.findViewById(R.id.rightText)).getText().toString());
	}

	@Test
	public void classCardsAreListedAndOpenedButATeacherUploadsOnlyOne() throws Exception {
		// storeFile puts a one-byte file on the server and returns the URL that the image screen's
		// extra is compared with at the end.
		String card = server.storeFile("card.png", new byte[] {1});
		s001.put("ClassCardFlag", "1").put("ClassCards", new JSONArray().put(card));
		ClassPlanActivity plan = plan("lisi", "teacher");
		row(plan).findViewById(R.id.ksk).performClick();
		// With ClassCardFlag set, the teacher's card button only toasts and starts nothing, while
		// wangwu under the xg key gets the card list.
		assertEquals("该课程已经上传过课时卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(plan).getNextStartedActivity());

		plan = plan("wangwu", "xg");
		row(plan).findViewById(R.id.ksk).performClick();
		KeShiKaActivity cards = open(plan, KeShiKaActivity.class);
		GridView grid = (GridView) cards.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		ClassTeachPlanImgActivity img = open(cards, ClassTeachPlanImgActivity.class);
		assertEquals(card, img.getIntent().getStringExtra("img"));
	}
}
