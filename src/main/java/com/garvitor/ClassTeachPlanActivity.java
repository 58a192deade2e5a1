/*
 * Loads the plan picture URLs for one class once in onCreate and lays them out in a grid. A tap
 * opens the tapped URL full screen in ClassTeachPlanImgActivity. Only teachers (user type "2") get
 * the upload action in the title bar.
 */
package com.garvitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telraro.R;
import com.garvitor.adapter.ImageAdapter;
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
import norritia.ThinkAndroidBaseActivity;

/**
 * 查教案: the teaching plans uploaded for the class in "arg"; a teacher's "上传" opens
 * JAPublishedActivity (NorriTia) for the class in "ClassTable".
 */
public class ClassTeachPlanActivity extends ThinkAndroidBaseActivity {
	GridView gridview;
	/**
	 * Holds the URLs in grid order. The click listener reads this field, so replacing it in the
	 * reply keeps positions and URLs matched.
	 */
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("2".equals(Constant.userType)) {
			NorriTia.getTitleBar(this, "查教案", ClassPlanActivity.class, "上传",
					ClassPlanActivity.class);
		} else {
			NorriTia.getTitleBar(this, "查教案", ClassPlanActivity.class);
		}
		setContentView(R.layout.activity_class_teach_plan);
		gridview = (GridView) findViewById(R.id.gridView);
		// Each column is a quarter of the screen width that LoginActivity stored in
		// Constant.displayWidth.
		gridview.setColumnWidth(Constant.displayWidth / 4);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ClassTeachPlanActivity.this,
						ClassTeachPlanImgActivity.class);
				intent.putExtra("img", list.get(position));
				startActivity(intent);
			}
		});

		AsyncHttpClient client = new AsyncHttpClient();
		// The query joins the login code, the class's "arg" as given, and Status=0 with '&'.
		String url = HttpConUtil.CDP + "Code=" + Constant.returnRes + "&"
				+ getIntent().getStringExtra("arg") + "&" + "Status=" + 0;
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					JSONArray array = response.getJSONArray("TeachingPlanListResult");
					list = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						// Only entries whose Flag is "1" count, and their TeachingPlans arrays are
						// flattened in order: two such entries with 2 and 3 plans give 5 cells.
						if ("1".equals(jo.getString("Flag"))) {
							JSONArray plans = jo.getJSONArray("TeachingPlans");
							for (int j = 0; j < plans.length(); j++) {
								list.add(plans.getString(j));
							}
						}
					}
					// The adapter is set only after a parsed reply; until then the grid is empty
					// and can't be tapped.
					gridview.setAdapter(new ImageAdapter(getBaseContext(), getTAApplication(), list));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
