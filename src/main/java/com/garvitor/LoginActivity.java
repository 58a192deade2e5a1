package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.telraro.R;
import com.garvitor.util.Constant;

/**
 * The launcher: name and password, checked by LoadingActivity, which finishes this screen once
 * the login succeeds. Started as the launcher with a saved login, it goes straight on to
 * LoadingActivity; started by another screen (after a password change) it always asks.
 */
public class LoginActivity extends Activity {
	public static LoginActivity intsnce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intsnce = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Constant.displayWidth = metrics.widthPixels;
		Constant.displayHeight = metrics.heightPixels;
		if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && "1".equals(
				getSharedPreferences("islogin", MODE_PRIVATE).getString("islogin", ""))) {
			startActivity(new Intent(this, LoadingActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		final EditText name = (EditText) findViewById(R.id.name);
		final EditText passwd = (EditText) findViewById(R.id.passwd);
		findViewById(R.id.loginBnt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, LoadingActivity.class);
				intent.putExtra("name", name.getText().toString().trim());
				intent.putExtra("passwd", passwd.getText().toString().trim());
				startActivity(intent);
			}
		});
	}
}
