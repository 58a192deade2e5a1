/*
 * Fetches the questionnaire list for the saved login code and keeps the entries whose Flag is "1"
 * as title/ID maps. Their titles show in a plain ListView, and a tap passes that entry's title and
 * id to InvestigateActivity.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

/**
 * 在线问卷列表，点击一项进入InvestigateActivity答题
 */
public class QnlineActivity extends Activity {
	ListView listView;
	/**
	 * Shared by the adapter and the click listener, so a list position maps straight to its Title
	 * and ID.
	 */
	private List<HashMap<String, String>> dateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "在线问卷", MainActivity.class);
		listView = new ListView(this);
		// A transparent selector, so rows show no highlight when pressed.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		setContentView(listView);
		dateList = new ArrayList<HashMap<String, String>>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QnlineActivity.this, InvestigateActivity.class);
				intent.putExtra("title", dateList.get(position).get("Title"));
				intent.putExtra("id", dateList.get(position).get("ID"));
				startActivity(intent);
			}
		});
		// Each call appends to dateList without clearing it; onCreate calls it once, on a fresh
		// list.
		getQnlineService();
	}

	public void getQnlineService() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.QNLINE + "/" + Constant.returnRes;
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONArray result = response.getJSONArray("ParentsOnlineQuestionListResult");
					for (int i = 0; i < result.length(); i++) {
						JSONObject jo = (JSONObject) result.get(i);
						// Entries with any other Flag are skipped, so positions count only the
						// kept ones: with Flags 1, 0, 1, rows 0 and 1 are the first and third
						// entries.
						if ("1".equals(jo.getString("Flag"))) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("Title", jo.getString("Title"));
							map.put("ID", jo.getString("ID"));
							dateList.add(map);
						}
					}
					// Only Title is bound, to R.id.itemTitle; ID stays in the map for the click.
					listView.setAdapter(new SimpleAdapter(QnlineActivity.this, dateList,
							R.layout.qnline_item, new String[] { "Title" },
							new int[] { R.id.itemTitle }));
				} catch (JSONException e) {
					// A malformed reply is only logged; entries added before the error stay in
					// dateList, but no adapter is set.
					e.printStackTrace();
				}
			}
		});
	}
}
