/*
 * Drives the login flow under Robolectric against the test server that setUp starts before each
 * test. logIn types the name and password, clicks the login button, then builds LoadingActivity
 * from the intent the click started and settles so the server's reply is handled. The tests check
 * which screen LoadingActivity starts next, the saved "islogin" preference and the toast shown.
 * They also check that a later launcher start of LoginActivity finishes at once when a login was
 * saved.
 */
package com.garvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.telraro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
	}

	/** Types the name and password on the login screen and runs LoadingActivity with them. */
	static LoadingActivity logIn(String name, String passwd) throws Exception {
		return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, passwd);
	}

	/**
	 * LoadingActivity is built from the intent the click started, because Robolectric does not
	 * launch the next screen by itself; settle runs after setup so the login reply has arrived
	 * before the caller asserts.
	 */
	static LoadingActivity logIn(LoginActivity login, String name, String passwd) throws Exception {
		((EditText) login.findViewById(R.id.name)).setText(name);
		((EditText) login.findViewById(R.id.passwd)).setText(passwd);
		login.findViewById(R.id.loginBnt).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
		AppTestSupport.settle();
		return loading;
	}

	@Test
	public void goodLoginReachesMainAndIsSavedForTheNextStart() throws Exception {
		LoadingActivity loading = logIn("lisi", "123456");
		assertEquals(MainActivity.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", loading.getSharedPreferences("islogin", Context.MODE_PRIVATE)
				.getString("islogin", ""));

		// ACTION_MAIN stands for a launcher start; with "islogin" saved as "1", the login screen
		// must finish itself and hand straight on to LoadingActivity, which again goes to
		// MainActivity.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertTrue(again.isFinishing());
		LoadingActivity skip = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordOrNoServerStaysOnLogin() throws Exception {
		LoadingActivity loading = logIn("lisi", "wrong");
		assertTrue(loading.isFinishing());
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", RuntimeEnvironment.getApplication()
				.getSharedPreferences("islogin", Context.MODE_PRIVATE).getString("islogin", ""));

		// Stopping the server makes the next login's request fail, and the test expects that to
		// end in the network toast with no next screen.
		AppTestSupport.server.stop();
		AppTestSupport.server = null;
		assertEquals(null, shadowOf(logIn("lisi", "123456")).getNextStartedActivity());
		assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
	}
}
