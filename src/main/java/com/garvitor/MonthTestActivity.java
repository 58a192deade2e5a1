/*
 * Lists the months that have exam materials. onCreate builds the list view and an adapter over an
 * empty list, then service() fetches the month records over HTTP. The JSON reply is filtered into
 * Month objects, and only after that loop are the adapter and the click handler attached. A tap
 * reads the month text from the tapped row and opens MonthTestConActivity for that month.
 */
package com.garvitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.adapter.MonthTestAdapter;
import com.garvitor.entity.Month;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

/**
 * 考试材料
 * 
 */
public class MonthTestActivity extends Activity {
	
	/**
	 * Created in onCreate and dismissed when the reply is handled, whether parsing works or throws,
	 * or when the request fails.
	 */
	private ProgressDialog dialog;
	ListView listView;
	private List<Month> list;
	private MonthTestAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "月测材料",MainActivity.class);
		setContentView(R.layout.activity_month_test);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// Shown as indeterminate and not cancelable before the request starts. It stays up until
		// the reply handler or the failure callback dismisses it.
		dialog = ProgressDialog.show(MonthTestActivity.this, null, "数据加载中，请稍候...", true, false);
		listView = (ListView) findViewById(R.id.monthTestListView);
	     //去掉点击时的选中背景
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		list = new ArrayList<Month>();
		// The adapter is given this list while it is still empty. onSuccess adds to the same list
		// and attaches the adapter afterwards.
		adapter = new MonthTestAdapter(this, R.layout.month_tese_item, list);
		service();
	}
	
	/**
	 * position is not used here. The month comes from the row's itemTitle text, so what the row
	 * displays is what is sent on.
	 */
	public void clickItem(View v, int position) {
		Intent intent = new Intent(MonthTestActivity.this, MonthTestConActivity.class);
		TextView t = (TextView)v.findViewById(R.id.itemTitle);
		String month = (String) t.getText();
		Logger.v(HttpConUtil.TAG, "month====="+month);
		intent.putExtra("pushType", 0);
		intent.putExtra("month", month);
		startActivity(intent);
		System.gc();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.month_test, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Every key, back included, returns false, so the event is
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	/**
	 * 异步执行
	 */
	public void service() {
		// The dialog is already showing from onCreate, so this call leaves it up.
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL is MONTH_MEAMATERIAL, then "/", then the stored returnRes value. The GET carries
		// a JSON Content-Type header.
		String requestJsonURL = HttpConUtil.MONTH_MEAMATERIAL+"/"+Constant.returnRes;
		Logger.v(HttpConUtil.TAG, "URL====="+requestJsonURL);
	    client.addHeader("Content-Type", "application/json");
	    client.get(requestJsonURL, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONArray result = response.getJSONArray("MonthMeaMaterialResult");
					for (int i = 0; i < result.length(); i++) {
						JSONObject jo = (JSONObject) result.get(i);
						String flag = jo.getString("Flag");
						// Only entries whose Flag is exactly "1" become rows, and "0" or any other
						// value is skipped. For example, flags "1", "0", "1" give two rows.
						if (!"0".equals(flag)) {
							if ("1".equals(flag)) {
								Month info = new Month();
								info.setTitle(jo.getString("Month"));
								info.setContent(jo.getString("Sheets"));
								info.setImg(jo.getString("PhaseMaterialUrl"));
								list.add(info);
							}
						}
					}
					// The adapter is attached after the loop, so the list appears once, fully
					// filled.
					listView.setAdapter(adapter);
					dialog.dismiss();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							clickItem(view, position);
						}
					});
				} catch (JSONException e) {
					// A missing key or wrong type stops parsing. Rows added before the error stay
					// in the list, but the adapter is never attached, so nothing is shown.
					dialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On a request failure the dialog closes and the list stays empty.
				dialog.dismiss();
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
	    });
	}
}
