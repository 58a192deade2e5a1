/*
 * Robolectric tests of the information screens: notices, questionnaires, monthly materials, the
 * test curve and the network course. Each test starts from a fresh MainActivity, follows the
 * started intents with its own helpers and calls AppTestSupport.settle after each step so the
 * server replies are applied. Some tests first change the server's data or replace a route with
 * server.route to feed odd or failing replies.
 */
package com.garvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), "zhangsan");
	}

	/** Taps the main screen's entry with this label and runs the screen it starts. */
	private static Activity fromMain(String label) throws Exception {
		// Grid items are Object arrays whose first element is the entry's label; every matching
		// item is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(((Object[]) grid.getAdapter().getItem(i))[0])) {
				grid.performItemClick(null, i, i);
			}
		}
		return next(main);
	}

	/** Runs the screen the given one started last and waits for its replies. */
	private static Activity next(Activity from) throws Exception {
		// Builds the class named in the started intent with that same intent, so its extras reach
		// the new screen. settle then applies the replies to the requests it made while starting.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		AppTestSupport.settle();
		return a;
	}

	/** Clicks a list row with the view the list shows for it. */
	private static void click(AdapterView<?> list, int position) throws Exception {
		// The row view comes from getView because no layout pass has created the list's children,
		// so the click handler receives a real bound row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppTestSupport.settle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching from the decor view finds ids anywhere in the window.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void noticesListedForTheUsersTypeAndOneOpened() throws Exception {
		ListView list = fromMain("学校公告").findViewById(R.id.NoticeListView);
		// The first user sees two notices; the second user sees a different notice in the second
		// row, so the list depends on the user's type.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("元旦 放假通知", text(row, R.id.itemTitle));
		// The list row shows a shortened preview that ends in "...".
		assertEquals("2027年1月1日至1月3日放...", text(row, R.id.itemText));
		click(list, 0);
		Activity detail = next((Activity) list.getContext());
		assertEquals("2026-12-20", text(detail, R.id.date));
		assertTrue(text(detail, R.id.content).endsWith("请各位家长和老师相互转告。"));

		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), "lisi");
		list = fromMain("学校公告").findViewById(R.id.NoticeListView);
		assertEquals("教研会议", text(list.getAdapter().getView(1, null, list), R.id.itemTitle));
	}

	@Test
	public void noticeWithASlashInItsTitleOpens() throws Exception {
		// A notice for every audience, with a slash in its title, is added to the server data.
		// Placed unencoded into an address, the slash would add a path segment, yet the detail
		// must still show the content.
		AppTestSupport.server.data.getJSONArray("infoNotices").put(new JSONObject()
				.put("Audience", "all").put("Title", "期中/期末安排").put("ReleaseTime", "2026-12-22")
				.put("Content", "见附件"));
		assertEquals("见附件", text(notice("期中/期末安排"), R.id.content));
	}

	/** Opens the detail of the notice with this title and waits for its reply. */
	private static Activity notice(String title) throws Exception {
		Activity detail = Robolectric.buildActivity(NoticeContentActivity.class,
				new Intent().putExtra("title", title)).setup().get();
		AppTestSupport.settle();
		return detail;
	}

	@Test
	public void noticeWithAnEmptyContentShowsItsTitle() throws Exception {
		// The route is replaced so the detail reply carries a null Content; the screen must still
		// show the title in title1.
		AppTestSupport.server.route("NOTIFY_INFO", req -> SchoolServer.result(
				"ParentsGetNotifyDetailResult", new JSONArray().put(new JSONObject().put("Flag", "1")
						.put("Title", "停电通知").put("ReleaseTime", "2026-12-21")
						.put("Content", JSONObject.NULL))));
		assertEquals("停电通知", text(notice("停电通知"), R.id.title1));
	}

	@Test
	public void questionnaireAnsweredAndStored() throws Exception {
		Activity qnline = fromMain("在线问卷");
		// The questionnaire list is the only view set as the screen's content, so it is the first
		// child.
		ListView list = (ListView) ((ViewGroup) qnline.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getAdapter().getCount());
		click(list, 0);
		Activity quest = next(qnline);
		assertEquals("您对孩子的任课老师满意吗？", text(quest, R.id.quest));
		// Pressing volume up must leave the questionnaire open.
		quest.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(quest.isFinishing());
		ListView answers = quest.findViewById(R.id.investigateListView);
		// Choosing the second answer (B) to question 1 moves the same screen on to question 2.
		click(answers, 1);
		assertEquals("孩子每周上几次课合适？", text(quest, R.id.quest));
		answers = quest.findViewById(R.id.investigateListView);
		assertEquals("C: 三次", text(answers.getAdapter().getView(2, null, answers), R.id.investigateText));
		// Question 2's list has a fourth row, and its text is empty.
		assertEquals("", text(answers.getAdapter().getView(3, null, answers), R.id.investigateText));
		click(answers, 2);
		Activity submit = next(quest);
		submit.findViewById(R.id.button1).performClick();
		AppTestSupport.settle();
		JSONObject stored = AppTestSupport.server.data.getJSONArray("infoQuestionnaireAnswers")
				.getJSONObject(0);
		assertEquals("P001", stored.getString("ReturnRes"));
		assertEquals("Q1", stored.getString("ID"));
		// The server stored the first user's ReturnRes, the questionnaire ID and the answers as
		// No/Answer pairs in question order: B, then C.
		assertEquals("[{\"No\":\"1\",\"Answer\":\"B\"},{\"No\":\"2\",\"Answer\":\"C\"}]",
				stored.getJSONArray("Answers").toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void monthPicturesShownAndPaged() throws Exception {
		ListView months = fromMain("月测材料").findViewById(R.id.monthTestListView);
		assertEquals(2, months.getAdapter().getCount());
		click(months, 0);
		Activity con = next((Activity) months.getContext());
		assertEquals("2026年11月材料", text(con, R.id.title));
		// The progress dialog is closed once the reply arrives.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		GridView grid = con.findViewById(R.id.gridView);
		assertEquals(3, grid.getAdapter().getCount());
		// Tapping the second picture opens the pager on index 1 with all three URLs, so the
		// indicator reads 2/3.
		grid.performItemClick(null, 1, 1);
		Activity pager = next(con);
		String[] urls = pager.getIntent().getStringArrayExtra("image_urls");
		assertEquals(3, urls.length);
		assertEquals("2/3", text(pager, R.id.indicator));
		assertNotNull(loaded((ImageView) ((AdapterView<?>) pager.findViewById(R.id.pager))
				.getSelectedView().findViewById(R.id.image)));
	}

	/** Waits for Universal Image Loader to show a picture in the view. */
	private static Bitmap loaded(ImageView image) throws Exception {
		// Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so the loader's
		// posted result is applied. If no bitmap arrives, the cast below throws.
		for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void monthScreenFromAMessageWithoutMonth() throws Exception {
		// An intent without a month extra must leave the grid empty and the dialog closed.
		Activity con = Robolectric.buildActivity(MonthTestConActivity.class, new Intent())
				.setup().get();
		AppTestSupport.settle();
		assertEquals(0, ((GridView) con.findViewById(R.id.gridView)).getChildCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void monthScreensCloseTheirDialogWhenTheServerFails() throws Exception {
		// Both month routes throw, so each month screen gets a failed reply and must still close
		// its dialog.
		AppTestSupport.server.route("MONTH_MEAMATERIAL", req -> {
			throw new Exception("down");
		});
		AppTestSupport.server.route("MONTH_MEAMATERIAL_DTAIL", req -> {
			throw new Exception("down");
		});
		fromMain("月测材料");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Robolectric.buildActivity(MonthTestConActivity.class,
				new Intent().putExtra("month", "2026年11月")).setup();
		AppTestSupport.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void testCurveDrawsTheSelectedSubjectsScores() throws Exception {
		Activity curve = fromMain("测试曲线");
		ListView subjects = curve.findViewById(R.id.testCurveListView);
		assertEquals("英语", text(subjects.getAdapter().getView(1, null, subjects), R.id.testName));
		// Passing row 0's view in as the recycled view checks that getView rebinds it to row 1's
		// subject.
		View recycled = subjects.getAdapter().getView(0, null, subjects);
		assertEquals("英语", text(subjects.getAdapter().getView(1, recycled, subjects), R.id.testName));
		// Before any selection, the chart draws the first subject's name, its scores and a test
		// date.
		assertTrue(drawn(curve).containsAll(List.of("数学", "91", "78", "2026-09-20")));
		click(subjects, 1);
		List<String> texts = drawn(curve);
		assertTrue(texts.toString(), texts.containsAll(List.of("英语", "94", "82", "2026-12-13")));
		assertFalse(texts.contains("数学"));
	}

	/** Draws the chart the screen shows and gives the texts drawn. */
	private static List<String> drawn(Activity curve) {
		ListView charts = curve.findViewById(R.id.listView1);
		View row = charts.getAdapter().getView(0, null, charts);
		// The width is fixed at 600 and the height left unspecified, so the row measures its own
		// height. The ShadowCanvas then records each text drawn, in order.
		row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 600, row.getMeasuredHeight());
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888));
		row.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void networkCourseShowsHours() throws Exception {
		Activity net = fromMain("网络课程");
		// The network course screen shows its course ID and the hours used against the total, both
		// from the server data.
		assertEquals("ID:NC1001", text(net, R.id.netClassIDTV));
		assertEquals("当前学时：12/40课时", text(net, R.id.useClassTV));
	}
}
