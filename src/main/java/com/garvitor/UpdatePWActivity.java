/*
 * Sends a password change for the logged-in user, Constant.name, and reports the server's answer.
 * The submit button reads the old password, new password and confirmation, then puts them in the
 * path of a GET to UPDATA_PWD. The Flag in ModifyPasswdResult picks a toast message, and success
 * also opens LoginActivity. The fields are not checked on the device; a mismatched confirmation is
 * reported by the server as Flag "3".
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class UpdatePWActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "修改密码", MainActivity.class);
		setContentView(R.layout.activity_update_pw);
		
		// Every tap sends a request, whatever the fields hold.
		Button submit = (Button)this.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitService(v);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_pw, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	public void submitService(View v) {
		EditText oldpw = (EditText) this.findViewById(R.id.oldpw);
		EditText newpw = (EditText) this.findViewById(R.id.newpw);
		EditText repw = (EditText) this.findViewById(R.id.repw);
		
		// Leading and trailing whitespace is removed before sending.
		String oldpwS = oldpw.getText().toString().trim().trim();
		String newpwS = newpw.getText().toString().trim().trim();
		String repwS = repw.getText().toString().trim().trim();
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Uri.encode escapes each segment so spaces or slashes in a password do not split the
		// path; for example, "a/b" becomes "a%2Fb".
		String url = HttpConUtil.UPDATA_PWD+"/"+Uri.encode(Constant.name)+"/"+Uri.encode(oldpwS)
				+"/"+Uri.encode(newpwS)+"/"+Uri.encode(repwS);

		// 地址中含有密码，日志中只输出不含密码的部分
		Logger.v(HttpConUtil.TAG, "URL====="+HttpConUtil.UPDATA_PWD+"/"+Constant.name);
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler() {

			public void onSuccess(JSONObject response) {
				{
					try {
						Logger.v(HttpConUtil.TAG, "response====="+response.toString());
						JSONObject result = response.getJSONObject("ModifyPasswdResult");
						
						// Flags "0" to "3" each show a message; any other value shows nothing.
						String status = result.getString("Flag");
						if("0".equals(status)){
							Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
							// LoginActivity is started on top, and this activity is not finished.
							Intent intent = new Intent(getBaseContext(), LoginActivity.class);
							UpdatePWActivity.this.startActivity(intent);
						}else if("1".equals(status)){
							Toast.makeText(getApplicationContext(), "该用户不存在", Toast.LENGTH_SHORT).show();
						}else if("2".equals(status)){
							Toast.makeText(getApplicationContext(), "原始密码错误", Toast.LENGTH_SHORT).show();
						}else if("3".equals(status)){
							Toast.makeText(getApplicationContext(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
