/*
 * Runs a multiple-choice survey: getQuestionService fetches the question array for the id in the
 * intent and shows the first question, and each option tap moves on through the array via
 * itemClick. The static counter i and the static answer string hold progress across taps. Each tap
 * adds the question's number and letter to answer. After the last question the id and answers go
 * to InvestigateSubmitActivity and this screen finishes.
 */
package com.garvitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * The lint warning is silenced because itemClick boxes the counter with new Integer; i and answer
 * are static, so they outlive any single instance of this screen.
 */
@SuppressLint("UseValueOf")
public class InvestigateActivity extends Activity {

	
	//记录次数
	static int i = 0;
	//回答
	static String answer = ";";
	TextView quest;
	ListView listView;
	/**
	 * Question objects from the server; after each tap, index i is the next question to show.
	 */
	JSONArray questList=null;
	/**
	 * Option labels A to D, made afresh for each question shown; a slot whose option the question
	 * lacks stays empty.
	 */
	String[] textDate;
	/**
	 * Survey id from the "id" extra, used in the question URL and as the first field of the
	 * submitted answer.
	 */
	private String ids = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reset here because the static fields would otherwise carry a previous survey's progress
		// into this one.
		i = 0;
		answer = "";
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this,
				getIntent().getStringExtra("title"),MainActivity.class);
		this.setContentView(R.layout.activity_investigate);
		this.ids = this.getIntent().getStringExtra("id");
		this.listView = (ListView)this.findViewById(R.id.investigateListView);
		//去掉出现的白颜色
		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.quest = (TextView) this.findViewById(R.id.quest);
		this.getQuestionService();
	}
	/**
	 * The click listener raises i before calling this, so i is both the 1-based number of the
	 * question just answered and the index of the next one. With three questions, taps on rows 0,
	 * 1, 2 build "1;A;2;B;3;C;", and on the third tap i equals 3, fails the length test and
	 * submits. Letters follow row position only, so a tap on a blank row still records its letter.
	 */
	private void itemClick(View v,int position){
		if(position==0){
			Integer x=new Integer(i);  
			answer = answer+x.toString()+";A;";
		}else if(position==1){
			Integer x=new Integer(i);  
			answer = answer+x.toString()+";B;";
		}else if(position==2){
			Integer x=new Integer(i);  
			answer = answer+x.toString()+";C;";
		}else if(position==3){
			Integer x=new Integer(i);  
			answer = answer+x.toString()+";D;";
		}
		if(i<questList.length()){
			try {
				JSONObject jo=((JSONObject)questList.get(i));
				String flag=jo.getString("Flag");
				// For a Flag other than "1", neither the text nor textDate is replaced, so the
				// previous question's options are shown again.
				if(!"0".equals(flag)&&"1".equals(flag)){
					this.quest.setText(jo.getString("Question"));
					this.textDate = new String[4];
					if(jo.getString("AnswerA")!=null&&!"".equals(jo.getString("AnswerA"))){
						this.textDate[0]="A: "+jo.getString("AnswerA");
					}
					if(jo.getString("AnswerB")!=null&&!"".equals(jo.getString("AnswerB"))){
						this.textDate[1]="B: "+jo.getString("AnswerB");
					}
					if(jo.getString("AnswerC")!=null&&!"".equals(jo.getString("AnswerC"))){
						this.textDate[2]="C: "+jo.getString("AnswerC");
					}
					if(jo.getString("AnswerD")!=null&&!"".equals(jo.getString("AnswerD"))){
						this.textDate[3]="D: "+jo.getString("AnswerD");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A new adapter rebuilds all four rows; the click listener set on the list stays in
			// place.
			this.listView.setAdapter(new ListViewAdapter(this.textDate));
		}else{
			Intent intent=new Intent(InvestigateActivity.this,InvestigateSubmitActivity.class);
			answer.substring(0, answer.length()-1);
			// Sent as the id, a semicolon and the accumulated pairs, e.g. id 7 gives "7;1;A;2;B;".
			intent.putExtra("answer", this.ids+";"+answer);
			startActivity(intent);
			InvestigateActivity.this.finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.investigate, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen; returning false leaves the key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InvestigateActivity.this.finish();
		}
		return false;
		
	}
	public void getQuestionService(){
		AsyncHttpClient client = new AsyncHttpClient();
		
		String url = (HttpConUtil.QUESTION)+"/"+Constant.returnRes+"/"+this.ids;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					// An empty array makes get(0) throw JSONException; it is only printed, so no
					// question, rows or click listener appear.
					JSONArray result = response.getJSONArray("ParentsOnlineQuestionResult");
					questList=result;
					
					textDate = new String[4];

					JSONObject jo=((JSONObject)questList.get(0));
					String flag=jo.getString("Flag");
					if(!"0".equals(flag)&&"1".equals(flag)){
						InvestigateActivity.this.quest.setText(jo.getString("Question"));
						if(jo.getString("AnswerA")!=null&&!"".equals(jo.getString("AnswerA"))){
							textDate[0]="A: "+jo.getString("AnswerA");
						}
						if(jo.getString("AnswerB")!=null&&!"".equals(jo.getString("AnswerB"))){
							textDate[1]="B: "+jo.getString("AnswerB");
						}
						if(jo.getString("AnswerC")!=null&&!"".equals(jo.getString("AnswerC"))){
							textDate[2]="C: "+jo.getString("AnswerC");
						}
						if(jo.getString("AnswerD")!=null&&!"".equals(jo.getString("AnswerD"))){
							textDate[3]="D: "+jo.getString("AnswerD");
						}
					}
					InvestigateActivity.this.listView.setAdapter(new ListViewAdapter(textDate));
				
					// Attached only after the first question is shown, so taps are handled only
					// once questList holds data; i must be raised before itemClick runs.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
								
							i++;
							itemClick(view, position);
						}
				
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
	
	/**
	 * Builds one row view per label up front and hands the prebuilt views back from getView.
	 */
	public class ListViewAdapter extends BaseAdapter {
		View[] itemViews;
		public ListViewAdapter(String[] textDate) {
			itemViews = new View[textDate.length];
			// This loop's i shadows the static counter, which stays unchanged.
			for (int i = 0; i < itemViews.length; i++) {
				itemViews[i] = makeItemView(textDate[i]);
			}
		}
		public int getCount() {
			return itemViews.length;
		}
		public View getItem(int position) {
			return itemViews[position];
		}
		public long getItemId(int position) {
			return position;
		}
		private View makeItemView(String textDate) {
			LayoutInflater inflater = (LayoutInflater) InvestigateActivity.this	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.investigate_item, null);
			LinearLayout ll = (LinearLayout) itemView
					.findViewById(R.id.subject_ll);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
			// Each row is a thirteenth of the screen height by integer division, e.g. 1920 / 13 =
			// 147 px.
			linearParams.height = Constant.displayHeight / 13;
			TextView title = (TextView) itemView.findViewById(R.id.investigateText);
			title.setText(textDate);
			return itemView;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			return (convertView == null) ? itemViews[position] : convertView;
		}
	}
}
