/*
 * Shows the user's online-course record: it binds three text views, then sends one asynchronous
 * GET to HttpConUtil.INTER_NET with Constant.returnRes appended. The response handler reads only
 * the first entry of "NetClassInfoListResult". When that entry's Flag is "1" it stores the ID,
 * total hours and used hours in fields and writes them into the views. Any other Flag, or a JSON
 * error, leaves the views as the layout set them.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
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

public class NetworkCourseActivity extends Activity {

	TextView totalClassTV,useClassTV,netClassIDTV;
	/**
	 * These fields are set only in the Flag "1" branch of the response handler, right before the
	 * views are filled from them.
	 */
	String totalClass,useClass,netClassID;
	String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "网络课程", MainActivity.class);
		setContentView(R.layout.activity_network_course);
		//获取组件与内容
		netClassIDTV=(TextView)findViewById(R.id.netClassIDTV);
		totalClassTV=(TextView)findViewById(R.id.totalClassTV);
		useClassTV=(TextView)findViewById(R.id.useClassTV);
		// The request goes out only after setContentView and the view lookups, because the
		// callback writes into those views.
		getNetClassService();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.network_course, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Returns false for every key and never calls super.onKeyDown; for the back key it calls
	 * finish() first.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	
	/**网络课程接口
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void getNetClassService() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url=HttpConUtil.INTER_NET+"/"+Constant.returnRes;
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response){
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONArray jarr=response.getJSONArray("NetClassInfoListResult");
					
					// Only index 0 is read; an empty array makes get throw JSONException, which is
					// caught below and leaves the views unchanged.
					JSONObject jo=(JSONObject)jarr.get(0);
					flag=jo.getString("Flag");
					if("0".equals(flag)){
					}else if("1".equals(flag)){
						netClassID=jo.getString("NetClassID");
						totalClass=jo.getString("TotalClass");
						useClass=jo.getString("UseClass");
						netClassIDTV.setText("ID:"+netClassID);
						totalClassTV.setText("总学时："+totalClass+"课时");
						// With TotalClass "40" and UseClass "12" this shows "当前学时：12/40课时".
						useClassTV.setText("当前学时："+useClass+"/"+totalClass+"课时");
					}
				} catch (JSONException e) {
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
