/*
 * Fetches four per-campus reports for a date range and shows one of them at a time in a single
 * ListView, with summed totals in the text views above it. onCreate builds the four lists and the
 * adapter, binds them and creates the progress dialog, and only then sends the four requests,
 * because each request shows that dialog. Each response appends rows to its own list. The tab
 * handlers swap which list the adapter shows and set currentIndex, and refreshZongjie sums the
 * current list. The xuefei and daishou fields of Daishou hold different figures for each report.
 */
package com.garvitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.adapter.ResultAdapter;
import com.garvitor.entity.Daishou;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class SearchResultActivity extends Activity {
	private ListView listView;
	private LinearLayout layoutTab;
	private TextView text_0;
	private TextView text_1;
	private TextView text_2;
	
	/**保存的是一个名称、学费、代收的集合*/
	private List<Daishou> daishouList; 
	/**
	 * Lists for tabs 1, 2 and 3; each is filled only by its own request, and the tab handlers
	 * point the adapter at one of them.
	 */
	private List<Daishou> xufeiList;
	private List<Daishou> zixunList;
	private List<Daishou> testList;
	
	/**
	 * Read from the "startdate" and "enddate" extras and put into every request URL as raw path
	 * segments.
	 */
	private String startDate;
	private String endDate;
	private ResultAdapter resApt;
	private ProgressDialog dialog;
	/**当前选中的列表,0表示代收列表，1表示续费列表，2表示咨询列表，3表示新签列表 */
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(SearchResultActivity.this, "查询结果", MainActivity.class);
		setContentView(R.layout.activity_search_result);
		initData();
		initView();
		initNet();
	}
	/**
	 * The four requests run at the same time and can finish in any order; each callback fills only
	 * its own list and then refreshes the totals of the tab being shown.
	 */
	private void initNet(){
		//发送四次网络请求，获取四个列表
		getDaishouFromNet();
		getXufeiFromNet();
		getZixunFromNet();
		getTestFromNet();

	}
	private void getTestFromNet(){
		// dialog must already exist here, which is why initView runs before initNet in onCreate.
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_XSRB4 + "/" + Constant.returnRes + "/" + startDate + "/" + endDate;
				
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
				try {
					Logger.v(HttpConUtil.TAG,"response====="+response.toString());
					// For this report, xuefei holds appointment counts, daishou holds new-signing
					// counts and test holds test counts; the tab 3 branch of refreshZongjie reads
					// the fields in this layout.
					JSONArray array = response.getJSONArray("HeadquartersNewsigningListResult");
					for( int i = 0; i< array.length(); i++)
					{
						JSONObject obj = array.getJSONObject(i);
						Daishou dsd = new Daishou();
						dsd.setName(obj.getString("Campus"));
						dsd.setXuefei(obj.getString("SubscribeNums"));//预约
						dsd.setDaishou(obj.getString("NewsigningNums"));//新签
						dsd.setTest(obj.getString("TestNums"));//测试
						// Rows are only ever appended, so each list grows for the life of the
						// activity.
						testList.add(dsd);
					}
					// notifyDataSetChanged redraws whichever list the adapter currently holds,
					// which can be another tab's list.
					resApt.notifyDataSetChanged();
					refreshZongjie();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	
	}

	private void getZixunFromNet(){
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_XSRB3 + "/" + Constant.returnRes + "/" + startDate + "/" + endDate;
				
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
				try {
					Logger.v(HttpConUtil.TAG,"response====="+response.toString());
					// Here xuefei holds visit counts and daishou holds consultation counts, as the
					// tab 2 branch of refreshZongjie expects.
					JSONArray array = response.getJSONArray("HeadquartersVisitConsultationListResult");
					for( int i = 0; i< array.length(); i++)
					{
						JSONObject obj = array.getJSONObject(i);
						Daishou dsd = new Daishou();
						dsd.setName(obj.getString("Campus"));
						dsd.setXuefei(obj.getString("VisitNums"));//来访人数
						dsd.setDaishou(obj.getString("ConsultationNums"));//咨询人数
						zixunList.add(dsd);
					}
					resApt.notifyDataSetChanged();
					refreshZongjie();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	
	}
	private void getXufeiFromNet(){
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_XSRB2 + "/" + Constant.returnRes + "/" + startDate + "/" + endDate;
				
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
				try {
					Logger.v(HttpConUtil.TAG,"response====="+response.toString());
					// Here xuefei holds new-student charges and daishou holds renewal charges,
					// matching the tab 1 branch of refreshZongjie.
					JSONArray array = response.getJSONArray("HeadquartersNewbornRenewListResult");
					for( int i = 0; i< array.length(); i++)
					{
						JSONObject obj = array.getJSONObject(i);
						Daishou dsd = new Daishou();
						dsd.setName(obj.getString("Campus"));
						dsd.setXuefei(obj.getString("ChargeNewborn"));//新生费用
						dsd.setDaishou(obj.getString("ChargeRenew"));//续费
						xufeiList.add(dsd);
					}
					resApt.notifyDataSetChanged();
					refreshZongjie();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	
	}
	private void getDaishouFromNet(){
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_XSRB + "/" + Constant.returnRes + "/" + startDate + "/" + endDate;
				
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
				try {
					Logger.v(HttpConUtil.TAG,"response====="+response.toString());
					// Here xuefei holds tuition and daishou holds collected amounts, matching the
					// tab 0 branch of refreshZongjie.
					JSONArray array = response.getJSONArray("HeadquartersChargeCollectionListResult");
					for( int i = 0; i< array.length(); i++)
					{
						JSONObject obj = array.getJSONObject(i);
						Daishou dsd = new Daishou();
						dsd.setName(obj.getString("Campus"));
						dsd.setXuefei(obj.getString("ChargeMoney"));//学费
						dsd.setDaishou(obj.getString("CollectionMoney"));//代收
						daishouList.add(dsd);
					}
					resApt.notifyDataSetChanged();
					// Like the other three requests, this refreshes the totals of whichever tab is shown.
					refreshZongjie();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	
	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		// resApt was created in initData, which runs first, so the adapter is not null here.
		listView.setAdapter(resApt);
		layoutTab = (LinearLayout) findViewById(R.id.layoutTab);
		text_0    = (TextView) findViewById(R.id.text_xuefei);
		text_1	  = (TextView) findViewById(R.id.text_daishou);
		text_2    = (TextView) findViewById(R.id.text_test);
		// One dialog is shared by all four requests: each one calls show and each one dismisses it
		// in onFinish.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取文件信息");
	}
	private void initData() {
		daishouList = new ArrayList<Daishou>();
		xufeiList = new ArrayList<Daishou>();
		zixunList = new ArrayList<Daishou>();
		testList = new ArrayList<Daishou>();
		// getExtras must return a non-null Bundle; a missing key gives null, which string
		// concatenation then puts into the URLs as "null".
		startDate = getIntent().getExtras().getString("startdate");
		endDate   = getIntent().getExtras().getString("enddate");
		resApt = new ResultAdapter(SearchResultActivity.this);
		// The adapter starts on daishouList, which matches the initial currentIndex of 0.
		resApt.setDaishouList(daishouList);
	}
	/**
	 * Every tab handler takes the same steps: set the index, give the adapter that tab's list and
	 * index, redraw, colour the tabs, then recompute the totals.
	 */
	public void onClickDaishou(View v){
		currentIndex  = 0;
		Logger.v(HttpConUtil.TAG, currentIndex + "=====" + daishouList.size());
		resApt.setDaishouList(daishouList);
		resApt.setCurrentIndex( currentIndex);
		// After this redraw, the next four lines colour the clicked child of layoutTab green and
		// the rest gray; layoutTab needs at least four children, and all of them must be
		// TextViews.
		resApt.notifyDataSetChanged();
		((TextView)layoutTab.getChildAt(0)).setTextColor(layoutTab.getChildAt(0) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(1)).setTextColor(layoutTab.getChildAt(1) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(2)).setTextColor(layoutTab.getChildAt(2) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(3)).setTextColor(layoutTab.getChildAt(3) == v? Color.GREEN : Color.GRAY);
		refreshZongjie();
	}
	public void onClickXufei(View v){
		currentIndex = 1;
		Logger.v(HttpConUtil.TAG,currentIndex + "=====" + xufeiList.size());
		resApt.setDaishouList(xufeiList);
		resApt.setCurrentIndex( currentIndex);
		resApt.notifyDataSetChanged();
		((TextView)layoutTab.getChildAt(0)).setTextColor(layoutTab.getChildAt(0) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(1)).setTextColor(layoutTab.getChildAt(1) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(2)).setTextColor(layoutTab.getChildAt(2) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(3)).setTextColor(layoutTab.getChildAt(3) == v? Color.GREEN : Color.GRAY);
		refreshZongjie();
	}
	public void onClickZixun(View v){
		currentIndex = 2;
		Logger.v(HttpConUtil.TAG,currentIndex + "=====" + zixunList.size());
		resApt.setDaishouList(zixunList);
		resApt.setCurrentIndex( currentIndex);
		resApt.notifyDataSetChanged();
		((TextView)layoutTab.getChildAt(0)).setTextColor(layoutTab.getChildAt(0) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(1)).setTextColor(layoutTab.getChildAt(1) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(2)).setTextColor(layoutTab.getChildAt(2) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(3)).setTextColor(layoutTab.getChildAt(3) == v? Color.GREEN : Color.GRAY);
		refreshZongjie();
	}
	public void onClickTest(View v){
		currentIndex = 3;
		Logger.v(HttpConUtil.TAG,currentIndex + "=====" + testList.size());
		resApt.setDaishouList(testList);
		resApt.setCurrentIndex( currentIndex);
		resApt.notifyDataSetChanged();
		((TextView)layoutTab.getChildAt(0)).setTextColor(layoutTab.getChildAt(0) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(1)).setTextColor(layoutTab.getChildAt(1) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(2)).setTextColor(layoutTab.getChildAt(2) == v? Color.GREEN : Color.GRAY);
		((TextView)layoutTab.getChildAt(3)).setTextColor(layoutTab.getChildAt(3) == v? Color.GREEN : Color.GRAY);
		refreshZongjie();
	}
	/**
	 * 根据当前的currentIndex来判断取哪一部分数据
	 */
	public void refreshZongjie(){
		// "#.00" always prints two decimals but no forced integer digit, e.g. 1234.5 gives
		// "1234.50" and 0 gives ".00".
		DecimalFormat df = new DecimalFormat("#.00"); 
		// Only indexes 0 to 3 are handled; any other value leaves the text views unchanged.
		if(currentIndex == 0)	//代收
		{
			Double xuefei = 0.0, daishou = 0.0;
			for( int i = 0; i < daishouList.size(); i++){
				Daishou d = daishouList.get(i);
				// Double.valueOf throws NumberFormatException for a null or non-numeric field, and
				// nothing in this method catches it.
				daishou += Double.valueOf(d.getDaishou());
				xuefei += Double.valueOf(d.getXuefei());
			}
			text_0.setText("学费:"+ df.format(xuefei));
			text_1.setText("代收:" + df.format(daishou));
			// text_2 is shown only on tab 3, so the other branches hide it.
			text_2.setVisibility(View.GONE);
		}
		else if(currentIndex == 1)	//续费
		{
			Double xinsheng = 0.0, xufei = 0.0;
			for( int i = 0; i < xufeiList.size(); i++){
				Daishou d = xufeiList.get(i);
				xinsheng += Double.valueOf(d.getXuefei());
				xufei += Double.valueOf(d.getDaishou());
			}
			text_0.setText("新生:"+ df.format(xinsheng));
			text_1.setText("续费:" + df.format(xufei));
			text_2.setVisibility(View.GONE);
		}else if(currentIndex == 2)	//来访与资讯
		{
			Double laifang = 0.0, zixun = 0.0;
			for( int i = 0; i < zixunList.size(); i++ ){
				Daishou d = zixunList.get(i);
				laifang += Double.valueOf(d.getXuefei());
				zixun += Double.valueOf(d.getDaishou());
			}
			// This branch skips df, so the sums show Double's own text, e.g. 12 becomes "12.0".
			text_0.setText("回访:"+ laifang);
			text_1.setText("资询:" + zixun);
			text_2.setVisibility(View.GONE);
		}else if(currentIndex == 3)	//预约、新签与测试
		{
			Double yuyue = 0.0, xinqian = 0.0;
			// test is an int, so each += casts the running sum back to int; e.g. test 3 plus "2.7"
			// gives (int)5.7, which is 5.
			int test = 0;
			for( int i = 0; i < testList.size(); i++){
				Daishou d = testList.get(i);
				yuyue += Double.valueOf(d.getXuefei());
				xinqian += Double.valueOf(d.getDaishou());
				test += Double.valueOf(d.getTest());
			}
			text_0.setText("预约:"+ df.format(yuyue));
			text_1.setText("新签:" + df.format(xinqian));
			// The int test is widened for df.format, so 5 shows as "5.00".
			text_2.setText("测试:" + df.format(test));
			text_2.setVisibility(View.VISIBLE);
		}
	}
}
