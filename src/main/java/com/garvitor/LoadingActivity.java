/*
 * Decides at start whether to log in over the network or resume a saved login. When the intent
 * carries a name, or the "islogin" preference is not "1", it calls the login endpoint; otherwise
 * it copies the saved values into Constant and goes straight to MainActivity. A successful login
 * writes name, password, userType and returnRes to preferences and Constant, saves returnRes and
 * userType through SharedPreferencesUtil, then closes both the login screen and this one.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.service.LoginService;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {
	private SharedPreferences sharedPreferences;
	/**
	 * Fields hold the values parsed from the last login response.
	 */
	String flag;
	String userType;
	String returnRes;
	LoginService ls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		sharedPreferences = getSharedPreferences("islogin", MODE_PRIVATE);
		String name = getIntent().getStringExtra("name");
		String passwd = getIntent().getStringExtra("passwd");
		// A non-null name means fresh credentials came from the login screen, and they take
		// priority over a saved login.
		if (name != null || !sharedPreferences.getString("islogin", "").equals("1")) {
			loginService(name, passwd);
		} else {
			Constant.name = sharedPreferences.getString("name", "");
			Constant.passwd = sharedPreferences.getString("passwd", "");
			Constant.returnRes = sharedPreferences.getString("returnRes", "");
			Constant.userType = sharedPreferences.getString("userType", "");
			Intent intent = new Intent();
			intent.setClass(LoadingActivity.this, MainActivity.class);
			startActivity(intent);
			this.finish();
		}

	}

	public void loginService(final String name, final String passwd) {

		AsyncHttpClient client = new AsyncHttpClient();
		// Name and password are Uri-encoded, since each is sent as its own URL path segment.
		String url = HttpConUtil.LOGIN + "/" + Uri.encode(name) + "/" + Uri.encode(passwd);
		// the password is masked in the log output
		Logger.v(HttpConUtil.TAG, "URL=====" + HttpConUtil.LOGIN + "/" + name + "/***");
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG,
							"response=====" + response.toString());
					JSONObject result = response
							.getJSONObject("VerifyLoginResult");
					flag = result.getString("Flag");
					userType = result.getString("UserType");
					returnRes = result.getString("ReturnRes");

					// Each key is written with its own commit, so all five are saved before
					// MainActivity starts and read them.
					if ("0".equals(flag)) {// 0成功
						sharedPreferences.edit().putString("islogin", "1")
								.commit();
						sharedPreferences.edit().putString("name", name)
								.commit();
						sharedPreferences.edit().putString("passwd", passwd)
								.commit();
						sharedPreferences.edit().putString("userType", userType)
								.commit();
						sharedPreferences.edit()
								.putString("returnRes", returnRes).commit();

						Constant.name = name;
						Constant.passwd = passwd;
						Constant.returnRes = returnRes;
						Constant.userType = userType;

						SharedPreferencesUtil.saveToFile(LoadingActivity.this,
								"returnRes", returnRes);
						SharedPreferencesUtil.saveToFile(LoadingActivity.this,
								"userType", userType);
						Intent intent = new Intent();
						intent.setClass(LoadingActivity.this,
								MainActivity.class);
						// Assumes LoginActivity.intsnce was set by the login screen; it is closed
						// so Back from MainActivity does not return to it.
						LoginActivity.intsnce.finish();
						LoadingActivity.this.startActivity(intent);
						LoadingActivity.this.finish();
					} else if ("1".equals(flag)) {
						LoadingActivity.this.finish();
						Toast.makeText(getApplicationContext(), returnRes,
								Toast.LENGTH_SHORT).show();
					} else if ("2".equals(flag)) {
						LoadingActivity.this.finish();
						Toast.makeText(getApplicationContext(), returnRes,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LoadingActivity.this.finish();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logger.e(HttpConUtil.TAG, "error=====" + error + "-------\n"
						+ content);
				Toast.makeText(getApplicationContext(), "请检查网络!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
