/*
 * Runs the login flow under Robolectric and prints the main screen. It fills the two login fields
 * from the login.name and login.passwd system properties, clicks login and builds the loading
 * screen from the intent that click started. Once AppTestSupport.settle returns, it decides the
 * outcome by whether the loading screen started another activity. If it did not, it prints the
 * latest toast; if it did, it builds the main screen and prints each tile's text.
 */
package com.garvitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telraro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on the host: the launcher under Robolectric, against the server at
 * HttpConUtil's address, logs in with -Dlogin.name / -Dlogin.passwd and prints the main screen.
 * README: mvn -q test -Dtest=StartApp -Dlogin.name=lisi -Dlogin.passwd=123456
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// An ACTION_MAIN intent builds the login screen the way a launcher would.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		((EditText) login.findViewById(R.id.name)).setText(System.getProperty("login.name", ""));
		((EditText) login.findViewById(R.id.passwd)).setText(System.getProperty("login.passwd", ""));
		login.findViewById(R.id.loginBnt).performClick();
		// The login click only queues an intent, so the loading screen is built from it by hand
		// and receives the same extras.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		AppTestSupport.settle();
		// The next started activity is read only after settle. A null here is the one sign of a
		// failed login.
		Intent main = shadowOf(loading).getNextStartedActivity();
		if (main == null) {
			// ShadowToast returns null when no toast was shown, so this can print "null".
			System.out.println("Login failed: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		System.out.println("Main screen:");
		// getView with a null convertView inflates a fresh row for every position, so tiles
		// outside the visible area are printed too.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView text = (TextView) grid.getAdapter().getView(i, null, grid)
					.findViewById(R.id.itemText);
			System.out.println("  " + text.getText());
		}
	}
}
