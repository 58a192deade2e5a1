/*
 * Shows two server lists in one ListView through a shared adapter, with two tab TextViews choosing
 * which list it displays. getShenjiListFromNet fills the first list, and its onFinish starts
 * getweiShenjiListFromNet for the second, so one refresh of the first tab reloads both. isSJ
 * remembers the chosen tab for onResume, and currentClickTextView decides which list an item tap
 * reads from and which detail screen opens.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.adapter.ShenpiAdapter;
import com.garvitor.entity.Shenpi;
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

public class ShenjiActivity extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * The activity owns both lists; the adapter only gets one of them by reference, so changes
	 * made in the callbacks show up after notifyDataSetChanged.
	 */
	private List<Shenpi> shenjiList;
	private List<Shenpi> weishenjiList;
	private ShenpiAdapter apt;
	private ListView listView;
	private TextView text_shenpi;
	private TextView text_weishenpi;
	/**
	 * 0 for the first tab and 1 for the second; only the tab click listener changes it, and
	 * onResume reads it.
	 */
	private int isSJ=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "审核", MainActivity.class);
		setContentView(R.layout.activity_shenpi);
		// The adapter must exist before initView attaches it; initNet only logs.
		initData();
		initView();
		initNet();
	}
	private void initData() {
		shenjiList=new ArrayList<Shenpi>();
		weishenjiList=new ArrayList<Shenpi>();
		apt=new ShenpiAdapter(this);
		apt.setShenpiList(shenjiList);
	}
	private  void getShenjiListFromNet(){
		// Cleared before the request, so this tab shows an empty list until the response arrives.
		shenjiList.clear();
		AsyncHttpClient client=new AsyncHttpClient();
		String userRole=Constant.returnRes;
		// The path is the endpoint plus "/" plus the role value, for example role "3" giving
		// GET_SJ_LIST + "/3".
		String url=HttpConUtil.GET_SJ_LIST+"/"+userRole;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.get(url, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONArray array= response.getJSONArray("HeadquartersAuditingLstResult");
					// Cleared again on success, so a second request that overlaps (resume plus tab
					// click) replaces the entries rather than adding to them.
					shenjiList.clear();
					// Every element needs LoanId, LoanName, StepTime and Title; a missing key
					// throws JSONException, which stops the loop with only the earlier rows added
					// and skips the refresh.
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						String LoanId=obj.getString("LoanId");
						String LoanName=obj.getString("LoanName");
						String ApprovedTime=obj.getString("StepTime");
						String title=obj.getString("Title");
						
						Shenpi shenpi=new Shenpi();
						shenpi.setTitle(title);
						shenpi.setNetId(LoanId);
						shenpi.setContent(LoanName);
						shenpi.setTime(ApprovedTime);
						// Rows with an empty LoanId are dropped, so a three-element array with an
						// empty middle id gives two list rows.
						if(!LoanId.equals("")){
							shenjiList.add(shenpi);
						}
					}
					// Refreshes the adapter whichever list it currently shows.
					apt.notifyDataSetChanged();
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
				// Starts the second list's request once this one has finished, chaining the two
				// loads.
				getweiShenjiListFromNet();
			}
			
		});
	}
	private  void getweiShenjiListFromNet(){
		weishenjiList.clear();
		AsyncHttpClient client=new AsyncHttpClient();
		String userRole=Constant.returnRes;
		String url=HttpConUtil.GET_WSJ_LIST+"/"+userRole;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.get(url, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					// Same parsing as the first list, but read from a different result key.
					JSONArray array= response.getJSONArray("HeadquartersNonAuditingLstResult");
					weishenjiList.clear();
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						String LoanId=obj.getString("LoanId");
						String LoanName=obj.getString("LoanName");
						String ApprovedTime=obj.getString("StepTime");
						String title=obj.getString("Title");
						
						Shenpi shenpi=new Shenpi();
						shenpi.setTitle(title);
						shenpi.setNetId(LoanId);
						shenpi.setContent(LoanName);
						shenpi.setTime(ApprovedTime);
						if(!LoanId.equals("")){
							weishenjiList.add(shenpi);
						}
					}
					apt.notifyDataSetChanged();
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
				// No chaining here, so a refresh of the second tab reloads only its own list.
				super.onFinish();
			}
			
		});
	}
	
	
	
	
	
	private void initView() {
		listView=(ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(apt);
		text_shenpi=(TextView) findViewById(R.id.shenpi);
		text_shenpi.setText("已审核");
		// The first tab starts as the current tab, matching the adapter's first list set in
		// initData.
		currentClickTextView=text_shenpi;
		text_weishenpi=(TextView) findViewById(R.id.weishenpi);
		text_weishenpi.setText("未审核");
		
		View.OnClickListener listener=new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				currentClickTextView=(TextView) arg0;
				// The tapped tab turns green and the other gray.
				text_shenpi.setTextColor(arg0==text_shenpi?Color.GREEN:Color.GRAY);
				text_weishenpi.setTextColor(arg0==text_weishenpi?Color.GREEN:Color.GRAY);
				if(arg0==text_shenpi){
					isSJ=0;
					// Reloads both lists through the chain; the adapter is switched at once and
					// shows the cleared list until data arrives.
					getShenjiListFromNet();
					apt.setShenpiList(shenjiList);
					apt.notifyDataSetChanged();
					
				}else{
					isSJ=1;
					getweiShenjiListFromNet();
					apt.setShenpiList(weishenjiList);
					apt.notifyDataSetChanged();
				}
			}
		};
		text_shenpi.setOnClickListener(listener);
		text_weishenpi.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		// Runs after onCreate as well, so the first load comes from here; it restores the tab
		// colours from isSJ and reloads the matching list.
		if(isSJ==0){
			text_shenpi.setTextColor(Color.GREEN);
			text_weishenpi.setTextColor(Color.GRAY);
			apt.setShenpiList(shenjiList);
			getShenjiListFromNet();
		}else{
			text_shenpi.setTextColor(Color.GRAY);
			text_weishenpi.setTextColor(Color.GREEN);
			apt.setShenpiList(weishenjiList);
			getweiShenjiListFromNet();
		}
		apt.notifyDataSetChanged();
		super.onResume();
	}
	private void initNet() {
		Logger.v(HttpConUtil.TAG, "initNet=====");
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Logger.v(HttpConUtil.TAG, "onItemClick====="+arg2);
		// Positions match the tapped row because the adapter shows the current tab's list; type 2
		// is passed to either detail screen.
		if(currentClickTextView==text_shenpi){
			Shenpi shenpi=shenjiList.get(arg2);
			ShowMeSP(this,shenpi.getNetId(),2);
		}else{
			Shenpi shenpi=weishenjiList.get(arg2);
			ShowMeWSP(this,shenpi.getNetId(),2);
		}
	}
	private TextView currentClickTextView=null;
	/**
	 * 显示已审核页面
	 */
	public void ShowMeSP(Context context,String contentId,int type){
		Intent intent=new Intent(context,ShenpiContent.class);
		// The id is passed under "contentId" here, but under "loadid" for the other detail screen.
		intent.putExtra("contentId", contentId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	/**
	 * 显示未审核页面
	 */
	public void ShowMeWSP(Context context,String loadId,int type){
		Intent intent=new Intent(context,WeiShenpiContentActivity.class);
		intent.putExtra("loadid", loadId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
