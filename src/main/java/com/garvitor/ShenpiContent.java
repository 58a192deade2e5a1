/*
 * Shows the details of one record picked by the intent extras "type" and "contentId", titled with
 * one of two titles. A type of 1 selects one title, one endpoint and one set of JSON keys; any
 * other value selects the other set. onCreate reads the extras, sets the title bar and layout,
 * finds the views, builds a progress dialog and then sends one GET request. The response handler
 * reads the first element of the result array, adds one text row per "ParamLst" string to
 * layoutContent, and sets imageView to ty or bty from the result code.
 */
package com.garvitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telraro.R;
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

public class ShenpiContent extends Activity{
	/**
	 * Rebuilt on each response from the "ParamLst" strings; only its size is read, to warn when
	 * nothing came back.
	 */
	private List<String> strList;
	private int type;
	private String contentId;
	private ProgressDialog dialog;
	private LinearLayout layoutContent;
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, since the title here and the URL later both depend on type.
		initData();
		String title;
		if(1==type){
			title = "办理详情";
		}else{
			title = "审核详情";
		}
		Logger.e(HttpConUtil.TAG, "title=====" + title);
		Logger.e(HttpConUtil.TAG, "getTitleBar()=====开始");
		// 采用代码控制标题栏
		try {
			// A failure here is only printed, so the screen still opens without the custom title
			// bar.
			NorriTia.getTitleBar(ShenpiContent.this,title, MainActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.activity_shenpi_content);
		Logger.e(HttpConUtil.TAG, "initView()=====开始");
		// Must come before initNet, because getDataListFromNet shows the dialog created here.
		initView();
		Logger.e(HttpConUtil.TAG, "initView()=====结束");
		initNet();
	}
	
	private void initData() {
		// An absent int extra reads as 0, which takes the non-1 branch everywhere.
		type = getIntent().getExtras().getInt("type");
		contentId = getIntent().getExtras().getString("contentId");
	}

	private void initView() {
		layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
		imageView = (ImageView) findViewById(R.id.imageView);
		dialog = new ProgressDialog(ShenpiContent.this);
		dialog.setMessage("正在获取信息");
	}

	private void initNet() {
		Logger.e(HttpConUtil.TAG, "initNet()=====开始");
		getDataListFromNet();
	}

	private void getDataListFromNet() {
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url;
		if(type==1){
			// The URL is base/returnRes/contentId; for example, a contentId of "42" ends the path
			// with "/42".
			url = HttpConUtil.GET_SP_LIST_HD+"/"+Constant.returnRes+"/"+contentId;
		}else{
			url = HttpConUtil.GET_YSJ_DE+"/"+Constant.returnRes+"/"+contentId;
		}
		
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					int res;
					JSONArray jarray;
					if(type==1){
						jarray = response.getJSONArray("HeadquartersApprovedFlowDetailListResult");
						// Only the first array element is used, both for the result code and for
						// the rows below.
						res = jarray.getJSONObject(0).getInt("ApprovedRes");
					}else{
						jarray = response.getJSONArray("HeadquartersAuditingDetailResult");
						res = jarray.getJSONObject(0).getInt("AuditingRes");
					}
					
					strList = new ArrayList<String>();
					JSONArray jar = jarray.getJSONObject(0).getJSONArray("ParamLst");
					for (int i = 0; i < jar.length(); i++) {
						strList.add(jar.getString(i));
						TextView tv = new TextView(ShenpiContent.this);
						tv.setText(jar.getString(i));
						// Each string becomes a full-width row, so rows stack in the order of the
						// array.
						tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
						tv.setTextSize(16);
						tv.setPadding(10, 10, 10, 10);
						tv.setTextColor(Color.BLACK);
						layoutContent.addView(tv);
					}
					// An empty list only adds a toast; the result image below is still set.
					if(strList.size()==0){
						Toast.makeText(ShenpiContent.this, "无法获取数据，请检查!", Toast.LENGTH_LONG).show();
					}
					// A result of 1 shows ty, and any other value shows bty.
					if(res==1){
						imageView.setImageResource(R.drawable.ty);
					}else{
						imageView.setImageResource(R.drawable.bty);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismissing here matches the show() call made before the request was sent.
				dialog.dismiss();
			}
		});
	}

}
