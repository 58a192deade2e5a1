/*
 * Robolectric tests of the account screens, run against a server replacement that is restarted
 * before each test with a user already logged in. Each test drives screens by setting fields and
 * clicking views, then calls AppTestSupport.settle so the HTTP callbacks run. Only then does it
 * check toasts, the next started intent or the JSON data the server stored.
 */
package com.garvitor;

import static com.garvitor.ManageTest.fromMain;
import static com.garvitor.ManageTest.next;
import static com.garvitor.ManageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.telraro.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		// Restarting reloads the server data from its file, so a changed password or a stored
		// complaint does not carry into the next test.
		AppTestSupport.startServer();
		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), "zhangsan");
	}

	/**
	 * Puts the same value in both new-password fields, so only the old-password check and the
	 * rules on the new password decide the outcome. settle waits for the reply before any toast is
	 * read.
	 */
	private static void changePassword(Activity a, String old, String pw) throws Exception {
		((EditText) a.findViewById(R.id.oldpw)).setText(old);
		((EditText) a.findViewById(R.id.newpw)).setText(pw);
		((EditText) a.findViewById(R.id.repw)).setText(pw);
		a.findViewById(R.id.submit).performClick();
		AppTestSupport.settle();
	}

	@Test
	public void passwordChangedOnlyWithTheRightOldOneThenTheFormChecksTheNewOne() throws Exception {
		shadowOf(LoginTest.logIn("zhangsan", "123456")).getNextStartedActivity();// saved, MainActivity
		Activity update = fromMain("修改密码").get();
		// A wrong old password is turned down with a toast. The change with the correct one that
		// follows shows nothing was altered.
		changePassword(update, "000000", "abc/123");
		assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
		changePassword(update, "123456", "abc/123");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// After a successful change the screen starts the login form. That intent is reused below
		// to build fresh login screens.
		Intent form = shadowOf(update).getNextStartedActivity();

		LoadingActivity old = LoginTest.logIn(Robolectric.buildActivity(LoginActivity.class, form)
				.setup().get(), "zhangsan", "123456");
		// The old password now starts no screen and gives the wrong-password toast, while the new
		// one reaches MainActivity.
		assertNull(shadowOf(old).getNextStartedActivity());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(LoginTest.logIn(Robolectric.buildActivity(
				LoginActivity.class, form).setup().get(), "zhangsan", "abc/123"))
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutThenTheNextStartShowsTheLoginForm() throws Exception {
		// Saving "1" under "islogin" first means the test checks that logout clears a stored
		// login, not merely that none was ever saved.
		RuntimeEnvironment.getApplication().getSharedPreferences("islogin", Context.MODE_PRIVATE)
				.edit().putString("islogin", "1").commit();
		MainActivity main = tap("退出登录");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(main.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		// Started as a cold launch, the login screen stays open, starts nothing and shows its
		// login button.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.findViewById(R.id.loginBnt).isShown());
	}

	@Test
	public void campusPhoneShownAndDialled() throws Exception {
		MainActivity main = tap("校区电话");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("010-64001234", ((TextView) dialog.findViewById(R.id.phone)).getText());
		dialog.findViewById(R.id.ok).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// OK on the dialog starts an ACTION_CALL intent whose tel: URI carries the number the
		// dialog showed.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-64001234", call.getDataString());
	}

	@Test
	public void complaintFromRecommendAndSpecialRequestStoredButNotEmpty() throws Exception {
		Activity recommend = fromMain("推荐").get();
		recommend.findViewById(R.id.rightText).performClick();
		Activity complain = next(recommend).get();
		complain.findViewById(R.id.rightText).performClick();
		AppTestSupport.settle();
		// Submitting with no text leaves the complaint screen open; after text is entered it
		// finishes and the server holds the complaint.
		assertFalse(complain.isFinishing());
		((EditText) complain.findViewById(R.id.text)).setText("希望增加周末班?");
		complain.findViewById(R.id.rightText).performClick();
		AppTestSupport.settle();
		assertTrue(complain.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONArray complaints = AppTestSupport.server.data.getJSONArray("accountComplaints");
		assertEquals("希望增加周末班?", complaints.getJSONObject(0).getString("Content"));

		// Switches to the second user, whose ReturnRes is T001, which the stored special request
		// must carry.
		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), "lisi");
		Activity teshu = fromMain("特殊申请").get();
		teshu.findViewById(R.id.rightText).performClick();
		assertEquals("请填写特殊申请内容", ShadowToast.getTextOfLatestToast());
		((EditText) teshu.findViewById(R.id.text)).setText("下周三可以请假一天吗?");
		teshu.findViewById(R.id.rightText).performClick();
		AppTestSupport.settle();
		JSONArray requests = AppTestSupport.server.data.getJSONArray("accountSpecialRequests");
		assertEquals(1, requests.length());
		assertEquals("T001", requests.getJSONObject(0).getString("ReturnRes"));
		assertEquals("下周三可以请假一天吗?", requests.getJSONObject(0).getString("Content"));
		// The special request went to its own list, and the complaints list still holds only the
		// earlier entry.
		assertEquals(1, complaints.length());
		assertEquals(TeShuActivity.class.getName(), shadowOf(teshu).getNextStartedActivity()
				.getStringExtra("ACTIVITY_NAME_KEY"));
	}

	@Test
	public void mapShowsTheDeviceAndEachCampusWithItsName() throws Exception {
		// The location permission and a simulated GPS fix are set before the map opens, so its
		// location layer reports that latitude.
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.92);
		here.setLongitude(116.40);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		ActivityController<?> screen = fromMain("身边博学");
		LearnedActivity map = (LearnedActivity) screen.get();
		BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		assertEquals(39.92, baidu.getLocationData().latitude, 1e-6);
		List<String> names = new ArrayList<String>();
		for (OverlayOptions o : baidu.getOverlays()) {
			if (o instanceof TextOptions) {
				names.add(((TextOptions) o).getText());
			}
		}
		assertEquals("[东城校区, 西城校区]", names.toString());
		// Four overlays in all, two of them TextOptions carrying campus names in order; the one at
		// index 2 sits at the checked coordinates.
		assertEquals(4, baidu.getOverlays().size());
		assertEquals(39.9123, baidu.getOverlays().get(2).getPosition().latitude, 1e-4);
		assertEquals(116.366, baidu.getOverlays().get(2).getPosition().longitude, 1e-4);

		// Leaving and returning to the map must leave the same LocationClient started.
		screen.pause().stop().restart().start().resume();// Home, then back to the map
		LocationClient first = map.locationClient;
		assertTrue(first.isStarted());
		// The request button replaces the client: the old one is stopped and the new one started.
		map.findViewById(R.id.request).performClick();
		assertFalse(first.isStarted());
		assertTrue(map.locationClient.isStarted());
	}
}
