/*
 * Shows the exam-material images for one month in a grid. onCreate reads the "month" extra, sizes
 * the columns to a quarter of the display width, and calls getConImgService. That method fetches
 * the month's records, fills dateList for the grid adapter and the urls array for the pager.
 * Tapping a cell opens ImagePagerActivity with the whole urls array and the tapped index. The
 * progress dialog from onCreate is closed on success, on the early no-data return, on a parse
 * error and on request failure.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

/**
 * 某月的月测材料图片
 */
public class MonthTestConActivity extends Activity {
	GridView gridview;
	/**
	 * Indexed like the reply array and the grid positions. It is built in onSuccess before the
	 * click listener is set, so every tap finds it filled.
	 */
	String[] urls;
	private List<HashMap<String, String>> dateList;
	MonthGridViewAdapter adapter ;
	private ArrayList<String> list;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a "month" extra, the title reads just "材料" and an empty month is sent in the
		// request.
		String mon = getIntent().hasExtra("month") ? getIntent().getStringExtra("month") : "";
		NorriTia.getTitleBar(this, mon+"材料",MonthTestActivity.class);
		setContentView(R.layout.activity_month_test_con);
		gridview = (GridView) findViewById(R.id.gridView);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// For example, a display width of 1080 pixels gives 270-pixel columns.
		gridview.setColumnWidth(Constant.displayWidth / 4);
		list = new ArrayList<String>();
		dateList = new ArrayList<HashMap<String,String>>();
		// The adapter holds dateList by reference, so the maps added in onSuccess are what the
		// grid shows.
		adapter = new MonthGridViewAdapter(this.getBaseContext(), dateList);
   		dialog = ProgressDialog.show(MonthTestConActivity.this, null, "数据加载中，请稍候...", true, false);
		getConImgService(mon);
	}
	private void itemClick(View v, int position) {
		System.gc();
		Intent intent = new Intent(MonthTestConActivity.this, MonthTestImgConActivity.class);
		intent.putExtra("image", urls[position]);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.month_test_con, menu);
		return true;
	}
	
	/**
	 * 返回该月考试材料
	 */
	public void getConImgService(String month) {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The month is joined to returnRes with a semicolon after the "/". For example, returnRes
		// "A" and month "5" end the URL with "/A;5".
		String requestJsonURL = HttpConUtil.MONTH_MEAMATERIAL_DTAIL+"/"+Constant.returnRes+";"+month;
		Logger.v(HttpConUtil.TAG, "URL====="+requestJsonURL);
		client.addHeader("Content-Type", "application/json");
		client.get(requestJsonURL,  new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONArray result = response.getJSONArray("MonthMeaMaterialDetailResult");
					// Reading index 0 before any check means an empty array throws JSONException,
					// and the catch then dismisses the dialog.
					JSONObject jo1 = (JSONObject) result.get(0);
					String flag1 = jo1.getString("Flag");
					// Only a one-element reply is checked for Flag "0". In that case the dialog
					// closes and the grid is left without an adapter, while longer replies skip
					// the check.
					if (1 != result.length()) {
					}else {
						if ("0".equals(flag1)) {
							Logger.v(HttpConUtil.TAG, "response====="+"error");
							dialog.dismiss();
							return;
						}
					}
					// urls gets one slot per element, but only slots whose Flag is "1" are filled.
					// For example, flags "1", "0", "1" give [u0, null, u2].
					urls = new String[result.length()];
					for (int i = 0; i < result.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject jo2 = (JSONObject) result.get(i);
						String flag2 = jo2.getString("Flag");
						if (!"0".equals(flag2)) {
							if ("1".equals(flag2)) {
								urls[i] = jo2.getString("PhaseMaterialUrl");
							}
						}
						// Every element gets a grid cell whatever its Flag. A missing
						// PhaseMaterialUrl key throws and ends the loop.
						String url = jo2.getString("PhaseMaterialUrl");
						map.put("PhaseMaterialUrl", url);
						dateList.add(map);
						list.add(url);
					}
					gridview.setAdapter(adapter); 
					dialog.dismiss();
				// The listener is set after urls is built, so each cell position lines up with the
				// same index in urls.
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						imageBrower(position, urls, "2");
					}});
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialog.dismiss();
				super.onFailure(error, content);
			}
		});
	}
	
	/**
	 * 跳转到图片查看页面
	 * @param position
	 * @param urls 全部的图片url
	 * @param type
	 */
	private void imageBrower(int position, String[] urls, String type) {
		// The pager receives the whole array plus the tapped index, so it can page across every
		// image of the month.
		Intent intent = new Intent(MonthTestConActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);	//index
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
