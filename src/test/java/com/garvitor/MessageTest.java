/*
 * Covers push messages end to end. push sends the broadcast the push service would send, limited
 * to the app's own package, and settles. The app is expected to store the message per user through
 * a content provider, post a notification and list it in MyMessageActivity. Tests log in first
 * because only the logged-in user's messages are listed. They then check listing, swipe deletion,
 * which screen a row or notification click opens, a where-clause delete on the provider, and that
 * MainActivity sends the push ids to the server.
 */
package com.garvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.garvitor.entity.MyMessage;
import com.garvitor.orm.OrmConfig;
import com.garvitor.util.MessageDataControl;
import com.garvitor.util.SharedPreferencesUtil;
import com.garvitor.util.SwipeListView;
import com.telraro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * An empty shadow adds no overrides, so registering it for CursorWrapper lets the real class's
 * methods run for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessageTest.RealCursorWrapper.class)
public class MessageTest {
	/** Robolectric's own CursorWrapper shadow leaves mCursor (which OrmCursor reads) unset. */
	@Implements(CursorWrapper.class)
	public static class RealCursorWrapper {
	}

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		AppTestSupport.loginAs(app, "zhangsan");
	}

	/** Delivers a push broadcast as the push service does. */
	private void push(String action, String extra, String value) throws Exception {
		// setPackage keeps the broadcast to this app's receivers; the description extra is the
		// same on every call and only the given extra differs.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra(extra, value).putExtra(PushConstants.EXTRA_DESCRIPTION, "详情"));
		AppTestSupport.settle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pushIsStoredNotifiedListedForItsUserAndSwipeDeleted() throws Exception {
		// This push arrives while lisi is logged in, so once zhangsan is back the list must be
		// empty and its empty hint visible.
		AppTestSupport.loginAs(app, "lisi");
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "老师的消息");
		AppTestSupport.loginAs(app, "zhangsan");
		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.text).getVisibility());

		// The minutes read before and after the push bracket the row's time, so the assertion
		// below holds even if the minute rolls over during the push.
		String before = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "明天停课");
		String after = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("明天停课", shadowOf(nm).getAllNotifications().get(0).extras
				.getCharSequence(Notification.EXTRA_TEXT).toString());
		ListView lv = list.findViewById(R.id.listv);
		// The list was opened before the push and is not rebuilt, so it must refresh itself: the
		// hint hides and one row appears.
		assertEquals(View.GONE, list.findViewById(R.id.text).getVisibility());
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("明天停课", text(row, R.id.tv_title));
		String time = text(row, R.id.tv_time);
		assertTrue(time, time.equals(before) || time.equals(after));

		// Action codes 0, 2 and 1 are down, move and up; x goes 200, 150, 60, 60, a leftward swipe
		// of 140 that must leave the row scrolled by exactly the right view's width.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { 0, 200 }, { 2, 150 }, { 2, 60 }, { 1, 60 } }) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 20, 0));
		}
		assertEquals(((SwipeListView) lv).getRightViewWidth(), row.getScrollX());
		row.findViewById(R.id.item_right).performClick();
		// Deleting the only row empties the list, so the hint shows again and the list is hidden.
		assertEquals(View.VISIBLE, list.findViewById(R.id.text).getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
	}

	@Test
	public void clickOpensTheScreenOfTheMessagesType() throws Exception {
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "明天停课");
		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.listv);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		AppTestSupport.settle();
		Intent content = shadowOf(list).getNextStartedActivity();
		MessageContentActivity shown = Robolectric.buildActivity(MessageContentActivity.class, content)
				.setup().get();
		assertEquals("明天停课", ((TextView) shown.findViewById(R.id.title_title)).getText().toString());
		// The title is the pushed text, while the body comes from the server's message record.
		assertEquals("示例教学系统消息！", ((TextView) shown.findViewById(R.id.content)).getText().toString());

		// A notification of a message the server types as a notice: its click opens the notice.
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_TITLE, "元旦 放假通知");
		// The click broadcast carries only the title; the app is expected to find the stored
		// message by it and start the notice screen from the application, so the intent is read
		// from the app's shadow.
		push(PushConstants.ACTION_NOTIFICATION_CLICK, PushConstants.EXTRA_TITLE, "元旦 放假通知");
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(NoticeContentActivity.class.getName(), notice.getComponent().getClassName());
		NoticeContentActivity detail = Robolectric.buildActivity(NoticeContentActivity.class, notice)
				.setup().get();
		AppTestSupport.settle();
		assertEquals("2026-12-20", ((TextView) detail.findViewById(R.id.date)).getText().toString());

		// A title with no stored message gives the deleted-entry toast and starts no screen.
		push(PushConstants.ACTION_NOTIFICATION_CLICK, PushConstants.EXTRA_TITLE, "没有的消息");
		assertEquals("该条目已被删除", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** Taps the row of this title (one of two) and gives the class of the screen it opens. */
	private static String open(MyMessageActivity list, String title) throws Exception {
		ListView lv = list.findViewById(R.id.listv);
		// Only two rows are listed, so any title other than row 0's is taken to be row 1.
		int i = text(lv.getChildAt(0), R.id.tv_title).equals(title) ? 0 : 1;
		lv.performItemClick(lv.getChildAt(i), i, i);
		AppTestSupport.settle();
		return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void anUntypedMessageAfterATypedOneOpensThePlainMessageScreen() throws Exception {
		// Renaming the server's first message makes the first push match it by title, so the
		// server types it as a notice; the second push matches nothing.
		AppTestSupport.server.data.getJSONArray("messages").getJSONObject(0).put("Title", "元旦/春节 放假通知");
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "元旦/春节 放假通知");
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "明天停课");
		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		assertEquals(NoticeContentActivity.class.getName(), open(list, "元旦/春节 放假通知"));
		assertEquals(MessageContentActivity.class.getName(), open(list, "明天停课"));
		push(PushConstants.ACTION_NOTIFICATION_CLICK, PushConstants.EXTRA_TITLE, "元旦/春节 放假通知");
		assertEquals(NoticeContentActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletingWithAWhereClauseRemovesOnlyTheMatchingMessages() throws Exception {
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "明天停课");
		push(PushConstants.ACTION_MESSAGE, PushConstants.EXTRA_MESSAGE, "后天补课");
		// Deletes through the MyMessage provider URI with a content=? selection; reading P001's
		// messages afterwards shows that the other row survived.
		app.getContentResolver().delete(Uri.parse("content://" + OrmConfig.AUTHORITIES + "/MyMessage"),
				"content=?", new String[] { "明天停课" });
		List<MyMessage> left = new MessageDataControl(app).getMessages("P001");
		assertEquals(1, left.size());
		assertEquals("后天补课", left.get(0).getContent());
	}

	@Test
	public void mainStartsBindingWhichSendsTheIdsToTheServer() throws Exception {
		// Building MainActivity starts the binding; after settle the server's pushBindings entry
		// for P001 must hold the channel id and user id the app saved in its preferences, and the
		// user id must not be empty.
		Robolectric.buildActivity(MainActivity.class).setup();
		AppTestSupport.settle();
		JSONObject bound = AppTestSupport.server.data.getJSONObject("pushBindings")
				.getJSONObject("P001");
		assertEquals(SharedPreferencesUtil.getFromFile(app, "CHNNELID"), bound.getString("ChannelId"));
		assertEquals(SharedPreferencesUtil.getFromFile(app, "BAIDUID"), bound.getString("UserId"));
		assertTrue(bound.getString("UserId").length() > 0);
	}
}
