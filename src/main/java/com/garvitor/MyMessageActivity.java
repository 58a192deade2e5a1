package com.garvitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.MyMessage;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.MessageDataControl;
import com.garvitor.util.SharedPreferencesUtil;
import com.garvitor.util.SwipeAdapter;
import com.garvitor.util.SwipeListView;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

/**
 * Lists the stored messages for the current user, with a swipe action to delete. Tapping a row
 * first asks the server for the message type, then opens the matching screen.
 */
public class MyMessageActivity extends Activity {

	private SwipeListView mListView;
	private SwipeAdapter mAdapter;
	private ArrayList<MyMessage> data = new ArrayList<MyMessage>();
	private MessageDataControl mdc;
	private TextView text;
	private MyMessageReceiver myMessageReceiver;
	private int uid;
	private String loadid = "";
	private String noticeTitle = "";
	private String type = "0";
	private JSONArray mothList;
	private String remark = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "消息中心",MainActivity.class);
		// Views and data are bound in onStart via init(), so the list is reloaded from storage
		// every time the activity becomes visible again.
		setContentView(R.layout.activity_my_msg);
	}
	
	void init(){	
		mListView = (SwipeListView) findViewById(R.id.listv);
		text = (TextView) findViewById(R.id.text);
		mdc = new MessageDataControl(this);
		initData();
	}
	
	private void initData(){	
		try {
			// Messages are read for the id stored under "returnRes". Any exception leads to the
			// empty-state text.
			data = mdc.getMessages(SharedPreferencesUtil.getFromFile(this, "returnRes"));
			for (int i = 0; i < data.size(); i++) {
				Logger.e("msglog", data.get(i).getId());
			}
		} catch (Exception e) {
			data = null;
		}
		if (data != null && data.size() != 0) {
			initView();
			text.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else {
			text.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		mAdapter = new SwipeAdapter(this, data, mListView.getRightViewWidth());
		mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, int position) {
				// The message is fetched again by uid before deletion. initData() then replaces
				// data and, if rows remain, builds a new adapter.
				MyMessage mm = mdc.getMyMessage(data.get(position).getUid());
				mdc.deleteMessage(mm);
				Logger.v("tag", "删除第  "+(position+1)+" 对话记录ID:"+data.get(position).getUid());
				initData();
				mAdapter.notifyDataSetChanged();
			}
		});
		mListView.setAdapter(mAdapter);
		//点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Saved before the request because goToView reads it later from the response
				// callback.
				uid = data.get(position).getUid();
				getTypeService(data.get(position).getContent());
			}
		});
	}

	void goToView() {
		Intent intent = new Intent();
		// loadid and noticeTitle keep the values from the last response whose Flag was not "0", type
		// is "0" unless this request's response gave another, and they start at "0" and "". A
		// non-numeric type makes parseInt throw.
		switch (Integer.parseInt(type)) {
		case 0:
			intent.setClass(MyMessageActivity.this, MessageContentActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(MyMessageActivity.this, NoticeContentActivity.class);
			intent.putExtra("title", noticeTitle);
			startActivity(intent);
			break;
		case 2:
			try {
				// On any failure here the intent carries no "month" extra.
				JSONObject jo = (JSONObject) mothList.get(0);
				String month = jo.getString("Month");
				intent.putExtra("month", month);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClass(MyMessageActivity.this, MonthTestConActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(MyMessageActivity.this, QnlineActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent.putExtra("img", remark);
			intent.setClass(MyMessageActivity.this, ZDWJImageActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent.setClass(MyMessageActivity.this, WeiShenpiContentActivity.class);
			intent.putExtra("loadid", loadid);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case 6:
			intent.setClass(MyMessageActivity.this, ClassPlanActivity.class);
			intent.putExtra("key", "jz");
			startActivity(intent);
			break;
		case 7:
			intent.setClass(MyMessageActivity.this, WeiShenpiContentActivity.class);
			intent.putExtra("loadid", loadid);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 异步获取消息类型，请求结束后跳转到对应页面
	 */
	public String getTypeService(String title) {
		AsyncHttpClient client = new AsyncHttpClient();
		type = "0";
		// Shape: TS_MESSAGE + "/" + returnRes + "/" + the message content, percent-encoded.
		String requestJsonURL = HttpConUtil.TS_MESSAGE+"/"+Constant.returnRes+"/"+Uri.encode(title);
		Logger.v(HttpConUtil.TAG, "URL====="+requestJsonURL);
	    client.get(requestJsonURL, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					JSONArray result = response.getJSONArray("MessageDetailResult");
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONObject jo = (JSONObject) result.get(0);
					String flag = jo.getString("Flag");
					String netType = jo.getString("MsgType");
					String id = jo.getString("LoanId");
					String ti = jo.getString("Title");
					// If this key or "Remark" is missing, getJSONArray or getString throws first,
					// and type, loadid and noticeTitle are left unchanged.
					mothList = jo.getJSONArray("MonthMaterialDetailLst");
					remark = jo.getString("Remark");
					// mothList and remark are replaced on every parsed response; the other three
					// fields only when Flag is not "0". Flag "0" opens the plain message screen.
					if (!"0".equals(flag)) {
						type = netType;
						loadid = id;
						noticeTitle = ti;
					} else {
						type = "0";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows success and failure alike, so a screen is always opened. After
				// a failed request, type is "0" and the plain message screen opens.
				goToView();
			}
	    });
		
		// The request is asynchronous, so this returns "0", not the type this request fetches.
		return type;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is handled on its down event only. It finishes the activity and reports the key as
		// handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();// 结束Activity&从栈中移除该Activity
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
		init();
		// One receiver instance is kept for the activity's lifetime, registered on each onStart
		// and unregistered on each onStop.
		if (myMessageReceiver == null) {
			myMessageReceiver = new MyMessageReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garvitor.broadcast.MSG");
		registerReceiver(myMessageReceiver, filter);//注册
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(myMessageReceiver);//取消注册
		Logger.v("tag", "onStop");
	}
	
	private class MyMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("tag", "收到消息");
            // A "com.garvitor.broadcast.MSG" broadcast reloads the messages from storage and
            // refreshes the list if an adapter exists.
            initData();
            if (mAdapter != null) {
            	mAdapter.notifyDataSetChanged();
			}
        }
    }

}
