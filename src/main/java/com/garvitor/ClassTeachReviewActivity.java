/*
 * Requests the same teaching plan list as the plan screen and shows the Comment of the matching
 * entry in one text view.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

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
 * 看点评: the teacher's review of the class in "arg", loaded as TeachClassTeachReviewActivity
 * loads it.
 */
public class ClassTeachReviewActivity extends Activity {
	TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "看点评", ClassPlanActivity.class);
		setContentView(R.layout.activity_class_teach_review);
		content = (TextView) findViewById(R.id.content);

		AsyncHttpClient client = new AsyncHttpClient();
		// This is the same query as ClassTeachPlanActivity's: login code, the class's "arg" as
		// given, and Status=0.
		String url = HttpConUtil.CDP + "Code=" + Constant.returnRes + "&"
				+ getIntent().getStringExtra("arg") + "&" + "Status=" + 0;
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					JSONArray array = response.getJSONArray("TeachingPlanListResult");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						// Each entry with Flag "1" overwrites the text, so with several such
						// entries the last one's Comment stays. With none, the view is left
						// unchanged.
						if ("1".equals(jo.getString("Flag"))) {
							content.setText(jo.getString("Comment"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
