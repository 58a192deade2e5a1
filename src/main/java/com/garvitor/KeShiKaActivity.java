/*
 * Shows a grid of class-card images fetched for the argument in the "arg" extra, and a tap on a
 * cell opens ClassTeachPlanImgActivity with that cell's value. The last argument used is kept in
 * the static args, so a later launch without one requests the same cards again. The list built by
 * the request backs both the grid adapter and the tap handler, so grid positions are indices into
 * it.
 */
package com.garvitor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telraro.R;
import com.garvitor.adapter.ImageAdapter;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import norritia.NorriTia;
import norritia.ThinkAndroidBaseActivity;

public class KeShiKaActivity extends ThinkAndroidBaseActivity {
	GridView gridview;
	private List<String> list;
	List<Bitmap> bitmapList;
	/**
	 * Last non-empty arg seen, shared by every instance of this screen.
	 */
	public static String args;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For user type "2" the title bar call gets an extra label and target class.
		if("2".equals(Constant.userType)){
			NorriTia.getTitleBar(this, "课时卡",ClassPlanActivity.class,"上传",ClassPlanActivity.class);
		}else{	
			NorriTia.getTitleBar(this, "课时卡",ClassPlanActivity.class);
		}
		setContentView(R.layout.activity_class_ka);
		gridview = (GridView) findViewById(R.id.gridView);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each column is a quarter of the screen width, e.g. 1080 / 4 = 270 px.
		gridview.setColumnWidth(Constant.displayWidth / 4);
		//按传过来的参数来请求参数
		Logger.v(HttpConUtil.TAG, "arg====="+this.getIntent().getStringExtra("arg"));
		Logger.v(HttpConUtil.TAG, "ClassTable====="+this.getIntent().getStringExtra("ClassTable"));
		this.getPlanService();
	}
	
	private void itemClick(View v, int position ){
			Intent intent = new Intent(this, ClassTeachPlanImgActivity.class);
			// list holds only the entries flagged "1", in server order, which is also the
			// adapter's order.
			intent.putExtra("img", list.get(position));
			startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.class_teach_plan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	public void getPlanService(){
		AsyncHttpClient client = new AsyncHttpClient();
		String arg = this.getIntent().getStringExtra("arg");
		// A missing or empty arg falls back to args; if none was ever stored, args is null and the
		// URL ends in "null".
		if(arg == null || "".equals(arg)){
			arg = args;
		}else{
			args = arg;
		}
		// No slash is added between HQKSK and returnRes, only before arg.
		String url = (HttpConUtil.HQKSK)+Constant.returnRes+"/"+arg;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONArray result = response.getJSONArray("SchoolClassCardListResult");
					list = new ArrayList<String>();
					for (int i = 0; i < result.length(); i++) {
						JSONObject jo=((JSONObject)result.get(i));
						String flag=jo.getString("Flag");
						// Only a Flag of "1" adds the card.
						if(!"0".equals(flag)&&"1".equals(flag)){
							list.add(jo.getString("CurrentClassCard"));
						}
					}
					ImageAdapter adapter = new ImageAdapter(getBaseContext(),getTAApplication(),list);
					gridview.setAdapter(adapter);
					gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							itemClick(view, position);
						}
					});
				} catch (Exception e) {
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; returning false leaves the key event unconsumed.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			 finish();
		}
		return false;
		
	}
}
