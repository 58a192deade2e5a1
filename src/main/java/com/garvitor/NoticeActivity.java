/*
 * Lists recent school notices and opens one when it is tapped. getNoticeService uses the NOTIFY
 * URL for userType "1" and NOTIFY1 otherwise. It reads "TeacherGetNotifyResult" for types "2", "3"
 * and "4" and "ParentsGetNotifyResult" for any other type. Each entry whose Flag is "1" becomes a
 * Notice with its content cut short, and the resulting list is bound to the ListView through a
 * NoticeAdapter. A tap takes the row's itemTitle text, removes its spaces and passes it as the
 * "title" extra to NoticeContentActivity.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.adapter.NoticeAdapter;
import com.garvitor.entity.Notice;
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

public class NoticeActivity extends Activity {

	String[] titles;
	String[] texts;
	String[] times;
	String flag;
	ListView listView;
	/**
	 * Rebuilt from scratch on each successful response and handed to a new adapter.
	 */
	private List<Notice> list;
	private NoticeAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "学校公告", MainActivity.class);
		setContentView(R.layout.activity_notice);
		listView = (ListView) findViewById(R.id.NoticeListView);

		// A transparent selector hides the default highlight on a pressed row.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				TextView textview = (TextView) view.findViewById(R.id.itemTitle);
				// The title comes from the tapped row's itemTitle view, not from list, so it is
				// whatever text the adapter placed there.
				String title = (String) textview.getText();
				clickItem(view, position,title);
				
			}
		});
		//获取数据
		getNoticeService();
	}

	/**
	 * 实现item的点击
	 * @param v
	 * @param position
	 * @param title
	 */
    public void clickItem(View v, int position,String title) {
        Intent intent = new Intent(NoticeActivity.this,NoticeContentActivity.class);
        // Every space is removed, so "期中 考试" is passed as "期中考试".
        title=title.replace(" ", "");
        intent.putExtra("title", title);
        startActivity(intent);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.notice, menu);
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
	
	/**
	 * Returns false for every key without calling super.onKeyDown; the back key first finishes the
	 * activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	/**学生、教师、校长获取近期公告列表
	 * 
	 */
	public void getNoticeService() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url;
		// equals is called on userType, so userType must not be null at this point, unlike the
		// null-tolerant checks in the handler.
		if(Constant.userType.equals("1")){
			url=HttpConUtil.NOTIFY+"/"+Constant.returnRes;
		}else{
			url=HttpConUtil.NOTIFY1+"/"+Constant.returnRes;
		}
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response){
				try {
					JSONArray jarr;
					// Types "2", "4" and "3" share the teacher key; "1" and any other value read
					// the parents key.
					if("2".equals(Constant.userType)){
						jarr=response.getJSONArray("TeacherGetNotifyResult");
					}else if("4".equals(Constant.userType)){
						jarr=response.getJSONArray("TeacherGetNotifyResult");
					}else if("3".equals(Constant.userType)){
						jarr=response.getJSONArray("TeacherGetNotifyResult");
					}else{
						jarr=response.getJSONArray("ParentsGetNotifyResult");
					}
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					// The arrays match the full response length; an entry whose Flag is not "1"
					// leaves its slots null and becomes no row.
					titles=new String[jarr.length()];
					texts=new String[jarr.length()];
					times=new String[jarr.length()];
					for(int i=0;i<jarr.length();i++){
						JSONObject jo=(JSONObject)jarr.get(i);
						flag=jo.getString("Flag");
						if("0".equals(flag)){
						}else if("1".equals(flag)){
							titles[i]=jo.getString("Title");
							times[i]=jo.getString("ReleaseTime");
							String text;
							// Content longer than 15 characters is cut to its first 15 plus "...":
							// a 20-character text shows 15 characters and the dots, while a
							// 15-character text is kept whole.
							if(jo.getString("Content").length()>15){
								text=jo.getString("Content").substring(0, 15)+"...";
							}else{
								text=jo.getString("Content");
							}
							texts[i]=text;
						}
					}
					list = new ArrayList<Notice>();
					// Null titles mark entries skipped for a Flag other than "1", so list can be
					// shorter than jarr.
					for (int i = 0; i < titles.length; i++) {
						if (titles[i] == null) {
							continue;
						}
						Notice info = new Notice();
						info.setName(titles[i]);
						info.setContent(texts[i]);
						info.setReleaseTime(times[i]);
						list.add(info);
					}
					// The adapter receives only list; the arrays are not used again once list is
					// built.
					adapter = new NoticeAdapter(NoticeActivity.this,R.layout.noticeview_item,list);
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// This overload takes the error as a JSONArray; it prints an empty line, then defers
			// to the superclass.
			public void onFailure(Throwable e, JSONArray errorResponse) {
				System.out.println("");
				super.onFailure(e, errorResponse);
			}
		});
	}
}
