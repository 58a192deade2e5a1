/*
 * Shows two server lists in one ListView through a shared adapter, with two tab TextViews choosing
 * which one it displays. getShenpiListFromNet fetches the first list, and its onFinish starts
 * getweiShenpiListFromNet, so each load fetches both. Tab clicks here only switch the adapter and
 * fetch nothing. Because isSJ is never changed in this class, onResume always returns to the first
 * tab and reloads both lists.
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

public class ShenpiActivity extends Activity implements AdapterView.OnItemClickListener{

	private List<Shenpi> shenpiList;
	private List<Shenpi> weishenpiList;
	private ShenpiAdapter apt;
	private ListView listView;
	private TextView text_shenpi;
	private TextView text_weishenpi;
	/**
	 * Stays 0 in this class, so onResume takes its first branch every time.
	 */
	private int isSJ=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "办理", MainActivity.class);
		setContentView(R.layout.activity_shenpi);
		// The adapter is created before initView attaches it; initNet is empty.
		initData();
		initView();
		initNet();
	}
	private void initData() {
		shenpiList=new ArrayList<Shenpi>();
		weishenpiList=new ArrayList<Shenpi>();
		apt=new ShenpiAdapter(this);
		apt.setShenpiList(shenpiList);
	}
	private  void getShenpiListFromNet(){
		// Cleared before the request, so the first tab is empty until the response arrives.
		shenpiList.clear();
		AsyncHttpClient client=new AsyncHttpClient();
		String userRole=Constant.returnRes;
		// The first list comes from GET_SP_LIST1 and the second from GET_SP_LIST, each followed by
		// "/" and the role value.
		String url=HttpConUtil.GET_SP_LIST1+"/"+userRole;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.get(url, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONArray array= response.getJSONArray("HeadquartersApprovedLoanFlowListResult");
					// Cleared again on success so a repeated load replaces the rows rather than
					// adding to them.
					shenpiList.clear();
					// Each element needs LoanId, Title, LoanName and ApprovedTime; a missing key
					// throws JSONException, which stops the loop with only the earlier rows added
					// and no adapter refresh.
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						String LoanId=obj.getString("LoanId");
						String title=obj.getString("Title");
						String LoanName=obj.getString("LoanName");
						String ApprovedTime=obj.getString("ApprovedTime");
						Shenpi shenpi=new Shenpi();
						shenpi.setTitle(title);
						shenpi.setNetId(LoanId);
						shenpi.setContent(LoanName);
						shenpi.setTime(ApprovedTime);
						// Rows with an empty LoanId are skipped, so list positions can differ from
						// array indexes.
						if(!LoanId.equals("")){
							shenpiList.add(shenpi);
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
				super.onFinish();
				// Starts loading the second list once the first request has finished.
				getweiShenpiListFromNet();
			}
			
		});
	}
	private  void getweiShenpiListFromNet(){
		weishenpiList.clear();
		AsyncHttpClient client=new AsyncHttpClient();
		String userRole=Constant.returnRes;
		String url=HttpConUtil.GET_SP_LIST+"/"+userRole;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.get(url, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					// Parsed like the first list but read from its own result key.
					JSONArray array= response.getJSONArray("HeadquartersNonApprovedLoanFlowListResult");
					weishenpiList.clear();
					for(int i=0;i<array.length();i++){
						JSONObject obj=array.getJSONObject(i);
						String LoanId=obj.getString("LoanId");
						String LoanName=obj.getString("LoanName");
						String ApprovedTime=obj.getString("ApprovedTime");
						String title=obj.getString("Title");
						
						Shenpi shenpi=new Shenpi();
						shenpi.setTitle(title);
						shenpi.setNetId(LoanId);
						shenpi.setContent(LoanName);
						shenpi.setTime(ApprovedTime);
						if(!LoanId.equals("")){
							weishenpiList.add(shenpi);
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
				// Ends the chain; nothing follows the second load.
				super.onFinish();
			}
			
		});
	}
	
	
	
	
	
	private void initView() {
		listView=(ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(apt);
		text_shenpi=(TextView) findViewById(R.id.shenpi);
		text_weishenpi=(TextView) findViewById(R.id.weishenpi);
		// No text is set on the tabs here, so their labels come from the layout.
		currentClickTextView=text_shenpi;
		
		View.OnClickListener listener=new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Records the tab so onItemClick picks the matching list.
				currentClickTextView=(TextView) arg0;
				text_shenpi.setTextColor(arg0==text_shenpi?Color.GREEN:Color.GRAY);
				text_weishenpi.setTextColor(arg0==text_weishenpi?Color.GREEN:Color.GRAY);
				if(arg0==text_shenpi){
					// Only switches the adapter to the list already loaded; no request is made.
					apt.setShenpiList(shenpiList);
					apt.notifyDataSetChanged();
					
				}else{
					apt.setShenpiList(weishenpiList);
					apt.notifyDataSetChanged();
				}
			}
		};
		text_shenpi.setOnClickListener(listener);
		text_weishenpi.setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		// Also resets currentClickTextView, so returning from a detail screen always shows the
		// first tab with fresh data for both lists.
		if(isSJ==0){
			text_shenpi.setTextColor(Color.GREEN);
			text_weishenpi.setTextColor(Color.GRAY);
			apt.setShenpiList(shenpiList);
			currentClickTextView=text_shenpi;
			getShenpiListFromNet();
		}else{
			text_shenpi.setTextColor(Color.GRAY);
			text_weishenpi.setTextColor(Color.GREEN);
			apt.setShenpiList(weishenpiList);
			getweiShenpiListFromNet();
		}
		apt.notifyDataSetChanged();
		super.onResume();
	}
	private void initNet() {
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Reads from the current tab's list by position; type 1 is passed to either detail screen.
		if(currentClickTextView==text_shenpi){
			Shenpi shenpi=shenpiList.get(arg2);
			ShowMeSP(this,shenpi.getNetId(),1);
		}else{
			Shenpi shenpi=weishenpiList.get(arg2);
			ShowMeWSP(this,shenpi.getNetId(),1);
		}
	}
	private TextView currentClickTextView=null;
	/**
	 * 显示已审批页面
	 */
	public    void ShowMeSP(Context context,String contentId,int type){
		Intent intent=new Intent(context,ShenpiContent.class);
		// The first list's detail screen takes the id as "contentId".
		intent.putExtra("contentId", contentId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	/**
	 * 显示未审批页面
	 */
	public  void ShowMeWSP(Context context,String loadId,int type){
		Intent intent=new Intent(context,WeiShenpiContentActivity.class);
		// The second list's detail screen takes the id as "loadid".
		intent.putExtra("loadid", loadId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
