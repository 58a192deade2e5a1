/*
 * Submits the survey answer string from the "answer" extra when the single button is tapped, then
 * returns to MainActivity. The tap handler reads the extra and sends it to the server in a GET
 * request. The reply is parsed, and whatever its Flag, this screen opens MainActivity tagged with
 * its own name and finishes.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestigateSubmitActivity extends Activity {

	Button button1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since window features must be set before content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_investigate_submit);
		button1=(Button) this.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retMain(v);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.investigate_submit, menu);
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
	public void retMain(View view) {
		// InvestigateActivity puts this extra as a String, so the cast holds; a missing extra
		// gives null, which appears as "null" in the URL.
		String answer = (String)this.getIntent().getCharSequenceExtra("answer");
		this.investigateSubmitService(answer);
	}
	
	public void investigateSubmitService(String answer){
		AsyncHttpClient client = new AsyncHttpClient();
		
		// The answers travel in the path, POST_ANSWER/UPLOADONLINEANSWER/returnRes;answer, e.g.
		// ending "returnRes;7;1;A;2;B;".
		String url = (HttpConUtil.POST_ANSWER)+"/"+"UPLOADONLINEANSWER"+"/"+Constant.returnRes+";"+answer;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONObject post = response.getJSONObject("DealDataResult");
					String code = post.getString("Flag");
					// Both branches act the same. No navigation happens if the reply lacks
					// DealDataResult or Flag, since the JSONException is only printed, or if no
					// success reply arrives.
					if("0".equals(code)){
						Intent intent=new Intent(InvestigateSubmitActivity.this,MainActivity.class);
						intent.putExtra("ACTIVITY_NAME_KEY","InvestigateSubmitActivity");
						startActivity(intent);
						InvestigateSubmitActivity.this.finish();
					}else{
						Intent intent=new Intent(InvestigateSubmitActivity.this,MainActivity.class);
						intent.putExtra("ACTIVITY_NAME_KEY","InvestigateSubmitActivity");
						startActivity(intent);
						InvestigateSubmitActivity.this.finish();
					}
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
}
