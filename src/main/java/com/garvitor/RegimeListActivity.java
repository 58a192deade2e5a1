/*
 * Fetches a JSON list of documents for the "title" intent extra and shows it in a ListView;
 * tapping a row opens an image screen for that row's URL. onCreate reads the title, sets the title
 * bar and layout, then builds the empty list and adapter, binds them to the view, and only then
 * starts the request. The success callback replaces regimeList with a new list and hands it to the
 * adapter. The click listener reads that same field, so a tap always indexes the list last given
 * to the adapter.
 */
package com.garvitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telraro.R;
import com.garvitor.adapter.RegimeAdapter;
import com.garvitor.entity.Regime;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class RegimeListActivity extends Activity{
	private ListView listView;
	private List<String> bumenList;
	private List<Regime>  regimeList;
	private RegimeAdapter apt;
	private ProgressDialog dialog;
	private String title = "";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		NorriTia.getTitleBar(RegimeListActivity.this, title, MainActivity.class);
		setContentView(R.layout.activity_regmie);
		initData();
		initView();
		initNet();
	}
	/**
	 * Returns true when the regime's department equals any entry of bumenList, ignoring case; an
	 * empty bumenList gives false.
	 */
	protected boolean findBumen(Regime regime){
		
		for(int i=0; i< bumenList.size(); i++){
			String depar = bumenList.get(i);
			if(depar.equalsIgnoreCase(regime.getDepartment()))
				return true;
		}
		return false;
	}
	private void initData() {
		regimeList = new ArrayList<Regime>();
		apt = new RegimeAdapter(RegimeListActivity.this);
		apt.setDataList(regimeList);
	}
	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(apt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击获取文件的url地址，再跳转
				Intent intent = new Intent(RegimeListActivity.this,
						ZDWJImageActivity.class);
				// position indexes regimeList, the list the adapter was last given, so the tapped
				// row and the image URL match.
				intent.putExtra("img", regimeList.get(position).getImage());
				startActivity(intent);
			}
		});
	}
	
	private void initNet(){
		getFileListFromNet();
	}
	private void getFileListFromNet(){
		if(dialog == null)
		{
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在获取文件详情...");
		}
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL is the list endpoint, then Constant.returnRes, then the title, each as a raw
		// path segment; the title is not encoded here.
		String url = HttpConUtil.GET_ZDWJ_LIST + "/" + Constant.returnRes + "/" +title;
		Logger.v(HttpConUtil.TAG,"URL====="+url);
		client.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(JSONObject response){
				// Starting a new list for each response means a repeated request replaces the old
				// rows instead of appending to them.
				regimeList = new ArrayList<Regime>();
				try {
					Logger.v(HttpConUtil.TAG,"response====="+response.toString());
					JSONArray array = response.getJSONArray("HeadquartersPolicyStatementsDetailResult");
					for( int i = 0; i< array.length(); i++)
					{
						Regime regme = new Regime();
						JSONObject obj = array.getJSONObject(i);
						String Department  = obj.getString("Title");
						String filename  = obj.getString("PolicyStatemenUrl");
						String UploadTime  = obj.getString("UploadTime");
						regme.setImage(filename);
						regme.setTime(UploadTime);
						regme.setDepartment(Department);
						// The row title is the text after the last slash of the URL, e.g.
						// "a/b/c.jpg" gives "c.jpg"; a URL without any slash is kept whole.
						String[] strlist   = filename.split("/");
						regme.setTitle(strlist[strlist.length-1]);
						regimeList.add(regme);
						apt.setDataList(regimeList);
						apt.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the dialog is closed either way.
				dialog.dismiss();
			}
		});
	}
	

}
