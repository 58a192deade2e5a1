/*
 * Shows the details of one pending item and submits a decision on it. The launching intent's
 * extras give the item id and a type; type 1 takes one set of endpoints and JSON keys, and any
 * other value takes the other set. onCreate reads the extras, builds the view and fetches the
 * item's strings, drawing each one as a row in layoutContent. The user picks choice 1 or 2 into
 * clickindex, and onClickUpload confirms and then calls shenpi or shenji. Both send clickindex and
 * the typed text, show a toast with the reply and close the activity. A single progress dialog is
 * shared by loading and submitting.
 */
package com.garvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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

/**
 *  @描述 待审批内容
 *
 */
public class WeiShenpiContentActivity extends Activity {

	private LinearLayout layoutContent;
	private ProgressDialog dialog;
	
	private List<String> strList;
	private String loadId;
	private int type; //1：申批 2：审计
	
	private LinearLayout lin_issp;
	private TextView editContent;
	private ImageView imageOk,imageNotOk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before the title bar is built, because the title text is chosen from
		// type.
		initData();
		NorriTia.getTitleBar(this, (1 == type ? "办理详情":"审核详情"), MainActivity.class);
		setContentView(R.layout.activity_weishenpi);
		// The views are looked up only after setContentView, so that findViewById can find them in
		// the inflated layout.
		initView();
		initNet();
	}
	
	private void initData(){
		// The intent must carry extras. getInt returns 0 when "type" is absent, and 0 takes every
		// non-1 branch.
		loadId = getIntent().getExtras().getString("loadid");
		type = getIntent().getExtras().getInt("type");
	}
	
	private void initView(){
		layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取数据");
		
		editContent = (TextView) findViewById(R.id.editContent);
		lin_issp = (LinearLayout) findViewById(R.id.lin_issp);
		imageOk = (ImageView) findViewById(R.id.imageOk);
		imageNotOk = (ImageView) findViewById(R.id.imageNotOk);
	}
	
	private void initNet(){
		getContentFromNet();
	}
	
	/**
	 *  @描述 获取网页返回的数据
	 */
	private void getContentFromNet(){
		
		// The dialog is shown before the request starts and is dismissed in onFinish.
		dialog.show();
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		String url;
		// For type 1 the URL is GET_SP_LIST_WEDETA + "/" + returnRes + "/" + loadId. For example,
		// loadId "42" gives ".../<returnRes>/42".
		if(type == 1){
			url = new StringBuilder().append(HttpConUtil.GET_SP_LIST_WEDETA).append("/").append(Constant.returnRes).append("/").append(loadId).toString();
		}else{
			url = new StringBuilder().append(HttpConUtil.GET_WSJ_DE).append("/").append(Constant.returnRes).append("/").append(loadId).toString();
		}
		
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		
		httpClient.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONArray jsonArray;
					// The top-level array key depends on type and must match the endpoint chosen
					// in getContentFromNet.
					if(type == 1){
						jsonArray = response.getJSONArray("HeadquartersNonApprovedFlowDetailListResult");
					}else {
						jsonArray = response.getJSONArray("HeadquartersNonAuditingDetailResult");
					}
					strList = new ArrayList<String>();
					// Only ParamLst of the first array element is read, so an empty outer array
					// throws JSONException here.
					JSONArray jsonArray2 = jsonArray.getJSONObject(0).getJSONArray("ParamLst");
					// Each string is kept in strList and added as a full-width, black, padded
					// TextView, in array order.
					for(int i = 0; i < jsonArray2.length(); i ++){
						strList.add(jsonArray2.getString(i));
						TextView textView = new TextView(WeiShenpiContentActivity.this);
						textView.setText(jsonArray2.getString(i));
						textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						textView.setPadding(10, 10, 10, 10);
						textView.setTextColor(Color.BLACK);
						layoutContent.addView(textView);
					}
					// An empty ParamLst draws no rows, so the code shows a toast and makes
					// lin_issp visible.
					if(strList.size() == 0){
						Toast.makeText(WeiShenpiContentActivity.this, "无法获取数据，请检查!", Toast.LENGTH_LONG).show();
						lin_issp.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// A JSON error is only printed. Rows already added stay on screen.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				// onFinish runs on both success and failure, so the dialog is closed either way.
				dialog.dismiss();
			}
			
		});
	}
	
	/**
	 *  @描述 审计事件
	 */
	public void shenji(){
		
		// The loading dialog is reused with a new message.
		dialog.setMessage("正在提交数据");
		dialog.show();
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// The request path carries returnRes, loadId, clickindex and the typed text (encoded) joined
		// by ';', e.g. loadId "42", choice 2 and text "a/b" end the URL with ";42;2;a%2Fb".
		String url = new StringBuilder().append(HttpConUtil.SP_TY).append("/").append("AUDITINGFLOW").append("/").append(Constant.returnRes)
				.append(";").append(loadId).append(";").append(clickindex).append(";").append(Uri.encode(editContent.getText().toString())).toString();
		
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		
		httpClient.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
				
				try {
					JSONObject jsonObject = response.getJSONObject("DealDataResult");
					Toast.makeText(WeiShenpiContentActivity.this, jsonObject.getString("ReturnRes"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// finish runs even when DealDataResult is missing. After an HTTP failure onSuccess
				// does not run, so the screen stays open.
				WeiShenpiContentActivity.this.finish();
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				dialog.dismiss();
			}
			
		});
		
	}
	
	/**
	 *  @描述 审批事件
	 */
	public void shenpi(){
		dialog.setMessage("正在提交数据");
		dialog.show();
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Differs from shenji only in the APPROVEFLOW segment. Uri.encode turns ';' and '/' in the
		// text into escapes, so the typed text cannot add fields or path segments.
		String url = new StringBuilder().append(HttpConUtil.SP_TY).append("/").append("APPROVEFLOW").append("/").append(Constant.returnRes)
				.append(";").append(loadId).append(";").append(clickindex).append(";").append(Uri.encode(editContent.getText().toString())).toString();
		
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		
		httpClient.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
				
				try {
					JSONObject jsonObject = response.getJSONObject("DealDataResult");
					Toast.makeText(WeiShenpiContentActivity.this, jsonObject.getString("ReturnRes"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				WeiShenpiContentActivity.this.finish();
			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				super.onFailure(e, errorResponse);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				dialog.dismiss();
			}
			
		});
	}
	
	/**
	 * Starts at 1, so a submit without any tap sends choice 1.
	 */
	int clickindex = 1;
	/**
	 * Choice 1 hides editContent, but whatever text it holds is still sent in the URL.
	 */
	public void onClickOk(View view){
		clickindex = 1;
		imageOk.setImageResource(R.drawable.checked);
		imageNotOk.setImageResource(R.drawable.checked_none);
		editContent.setVisibility(View.GONE);
	}
	public void onClickNotOk(View view){
		// Choice 2 shows editContent so the user can type text, which is sent with the submit.
		clickindex = 2;
		imageOk.setImageResource(R.drawable.checked_none);
		imageNotOk.setImageResource(R.drawable.checked);
		editContent.setVisibility(View.VISIBLE);
	}
	
	/**
	 *  @描述 提交事件
	 */
	public void onClickUpload(View view){
		// Nothing is sent until the user confirms. The positive button sends to shenpi for type 1
		// and to shenji otherwise. Both buttons dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认提交吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(type == 1){
					shenpi();
				}else{
					shenji();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
