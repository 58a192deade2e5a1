/*
 * Builds the class-and-time text once in onCreate and shows it. On submit it appends the typed
 * target time and sends the request with the saved login code and the class id. The server's
 * DealDataResult.Flag then decides between closing the screen and showing its ReturnRes message.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import norritia.NorriTia;

/**
 * 申请串课: asks to move the class "schid" to the time typed in R.id.text. "arg" is the class's
 * own part of the request ("2015年3月09日%2008点30至10点00串课至"); ClassPlanActivity sends
 * "date", "startTime" and "endTime" instead, from which the same text is built.
 */
public class ClassAdjustActivity extends Activity {
	/**
	 * The request text up to 串课至, still holding %20 where the date meets the time; submit appends
	 * the typed time to it.
	 */
	private String arg;
	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "申请串课", ClassPlanActivity.class);
		setContentView(R.layout.activity_class_adjust);
		arg = getIntent().getStringExtra("arg");
		if (arg == null) {
			// Without "arg", the "date", "startTime" and "endTime" extras must all be present, and
			// the date must split on '-' into year, month and day.
			String[] date = getIntent().getStringExtra("date").split("-");
			// Only the month loses a leading zero: 2015-03-09 with 08:30 and 10:00 gives
			// 2015年3月09日%2008点30至10点00串课至.
			arg = date[0] + "年" + date[1].replaceFirst("^0", "") + "月" + date[2] + "日"
					+ "%20" + getIntent().getStringExtra("startTime").replace(":", "点") + "至"
					+ getIntent().getStringExtra("endTime").replace(":", "点") + "串课至";
		}
		((TextView) findViewById(R.id.date)).setText(arg.replace("%20", " "));
		text = (EditText) findViewById(R.id.text);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String data = text.getText().toString().trim();
		// Trimmed input that is empty stops here with a prompt, so no request ends in 串课至 alone.
		if ("".equals(data)) {
			Toast.makeText(this, "请填写串课时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// Sent as QXCK's STRINGCLASSCANCEL is: returnRes;ScheduleOid;content.
		String url = HttpConUtil.SQCK + "/" + "STRINGCLASSAPPLY" + "/"
				+ SharedPreferencesUtil.getFromFile(this, "returnRes") + ";"
				+ getIntent().getStringExtra("schid") + ";" + arg + data;
		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		new AsyncHttpClient().get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					JSONObject result = response.getJSONObject("DealDataResult");
					// Flag "0" means success here; any other Flag shows the server's ReturnRes and
					// keeps the screen open for another try.
					if ("0".equals(result.getString("Flag"))) {
						Toast.makeText(ClassAdjustActivity.this, "提交成功", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(ClassAdjustActivity.this, result.getString("ReturnRes"),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// A reply without DealDataResult, Flag or ReturnRes is only logged, and no
					// message is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(ClassAdjustActivity.this, "串课失败", Toast.LENGTH_LONG).show();
			}
		});
	}
}
