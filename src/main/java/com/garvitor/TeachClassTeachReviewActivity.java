/*
 * Shows a review comment in an editable field. onCreate sets the title bar and layout, finds the
 * EditText and then fetches the data. The request URL is CDP followed by the Code, the caller's
 * "arg" extra and Status=0. The handler scans "TeachingPlanListResult" and copies the "Comment" of
 * each entry whose "Flag" is "1" into the field.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

/**
 * 查点评
 * 
 */
public class TeachClassTeachReviewActivity extends Activity {
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 采用代码控制标题栏
		NorriTia.getTitleBar(TeachClassTeachReviewActivity.this, "查点评",
				ClassPlanActivity.class, "提交", ClassPlanActivity.class);
		setContentView(R.layout.activity_teach_class_teach_review);
		// Must be found before the fetch, because the response handler writes into it.
		editText = (EditText) findViewById(R.id.EditText);

		getStudentCommentListResultService();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teach_class_teach_review, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void getStudentCommentListResultService() {

		AsyncHttpClient client = new AsyncHttpClient();
		// Inserted as is between ampersands, so it must already be in key=value form; "Id=5" gives
		// ...Code=<returnRes>&Id=5&Status=0.
		String arg = getIntent().getStringExtra("arg");
		String url = HttpConUtil.CDP + "Code=" + Constant.returnRes + "&" + arg
				+ "&" + "Status=" + 0;

		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		// The header is set on this client and travels with the GET below.
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG,
							"response=====" + response.toString());

					JSONArray teacherArray = response
							.getJSONArray("TeachingPlanListResult");
					for (int i = 0; i < teacherArray.length(); i++) {
						JSONObject jo = (JSONObject) teacherArray.get(i);
						String flag = jo.getString("Flag");
						// Flag is read as a string, so only the exact text "1" counts.
						if ("1".equals(flag)) {
							String comment = jo.getString("Comment");
							// When several entries match, each overwrites the last, so the final
							// match is what stays shown.
							editText.setText(comment);
						}
					}
				} catch (JSONException e) {
					// On a parse error the field keeps any text set before it, or its layout
					// default.
					e.printStackTrace();
				}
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
