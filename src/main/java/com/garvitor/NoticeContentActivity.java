/*
 * Shows one notice in full. It reads the "title" extra, binds the title, date and content views,
 * and sends one GET. The URL is NOTIFY_INFO for userType "1" or NOTIFY_INFO1 otherwise, followed
 * by returnRes and the URL-encoded title. The response array key follows userType the same way as
 * on the list screen. Only the first entry is read, and only when its Flag is "1" are the three
 * views filled; otherwise they stay empty.
 */
package com.garvitor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class NoticeContentActivity extends Activity {
    TextView titleText,dateText,contentText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "公告详情", NoticeActivity.class);
		setContentView(R.layout.activity_notice_content);
		// The list passes the title without spaces, a message as it is; it is sent encoded.
		String title = (String) getIntent().getCharSequenceExtra("title");

		// The views are looked up before the request is sent, because the callback writes into
		// them.
		titleText=(TextView)findViewById(R.id.title1);
		dateText=(TextView)findViewById(R.id.date);
		contentText=(TextView)findViewById(R.id.content);
		//获取具体内容
		NoticeContentService(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice_content, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	public void NoticeContentService(final String title) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url;
		// equals is called on userType here, so it must be non-null when this screen opens.
		if(Constant.userType.equals("1")){
			// Uri.encode escapes spaces, slashes and non-ASCII text, so the title stays a single
			// path segment; for example "a/b" becomes "a%2Fb".
			url=HttpConUtil.NOTIFY_INFO+"/"+Constant.returnRes+"/"+Uri.encode(title);
		}else{
			url=HttpConUtil.NOTIFY_INFO1+"/"+Constant.returnRes+"/"+Uri.encode(title);
		}
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response){
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONArray jarr;
					
					// Types "2", "4" and "3" read the teacher detail key; "1" and any other type
					// read the parents key.
					if("2".equals(Constant.userType)){
						jarr=response.getJSONArray("TeacherGetNotifyDetailResult");
					}else if("4".equals(Constant.userType)){
						jarr=response.getJSONArray("TeacherGetNotifyDetailResult");
					}else if("3".equals(Constant.userType)){
						jarr=response.getJSONArray("TeacherGetNotifyDetailResult");
					}else{
						jarr=response.getJSONArray("ParentsGetNotifyDetailResult");
					}
					
					// An empty array makes get throw JSONException, which is caught below, so no
					// view is filled.
					JSONObject jo=(JSONObject)jarr.get(0);
					String flag=jo.getString("Flag");
					if("1".equals(flag)){
						// A number is shown as its text and a JSON null as an empty view.
						titleText.setText(jo.isNull("Title") ? "" : jo.getString("Title"));
						dateText.setText(jo.isNull("ReleaseTime") ? "" : jo.getString("ReleaseTime"));
						contentText.setText(jo.isNull("Content") ? "" : jo.getString("Content"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// This override and the two that follow only call super and add no behaviour.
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
			}
		});
	}
}
