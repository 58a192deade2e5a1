/*
 * Shows a campus phone number in a title-less dialog. onCreate fetches the number from GET_PHONE
 * plus the stored "returnRes" token and reads the first entry of CampusTelephoneResult. When Flag
 * is "1", the number is shown and the ok button places a call. The channel button closes the
 * dialog.
 */
package com.garvitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogPhone extends Dialog implements android.view.View.OnClickListener {
	
	EditText etName;
	TextView phone;
	Button ok,channel;
	private DialogListener dialogListener;
	private String name;
	/**
	 * These fields are written by the response callback and later read by the ok button's
	 * listener.
	 */
	String flag,campus,telephone; //flag为1时返回校区电话
	final DialogPhone dialogPhone =this;//为了方便在内部类中调用外部类的结果
	public DialogPhone(Context context) {
		super(context);
	}
	
	public DialogPhone(Context context, String name,DialogListener dialogListener) {
		super(context);
		this.name = name;
		this.dialogListener = dialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_phone);
		//设置窗口弹出位置，以及窗口大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = Constant.displayHeight/5;
		// On a 720x1280 screen: width 654 (720*10/11, truncated), height 256 and a y offset of
		// -128.
		lp.width = Constant.displayWidth*10/11;
		lp.y = -(int)(Constant.displayHeight*0.1);
		phone = (TextView)findViewById(R.id.phone);
		dialogWindow.setAttributes(lp);
		
		channel = (Button)findViewById(R.id.channel);
		ok = (Button)findViewById(R.id.ok);
		// The request starts after phone and ok are bound so the callback can use them. Until a
		// response arrives, ok has no listener and tapping it does nothing.
		getPhoneService();
		
		channel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialogPhone.dismiss();
			}
		});
	}
	
	public interface DialogListener {
		public void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		dialogListener.onClick(v);
	}
	
	 public void getPhoneService () { 
		 AsyncHttpClient client = new AsyncHttpClient();
		 String URL = HttpConUtil.GET_PHONE + 
		 SharedPreferencesUtil.getFromFile(dialogPhone.getContext(), "returnRes");
		 Logger.v(HttpConUtil.TAG, "URL=====" + URL);
		 client.addHeader("Content-Type", "application/json");
		 client.get(URL, new JsonHttpResponseHandler() {
		 @Override
		 public void onSuccess(JSONObject response) {
		 	 try {
				Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
				JSONArray data = response.getJSONArray("CampusTelephoneResult");
				// An empty array makes get(0) throw JSONException, which is caught. In that case
				// ok never receives a listener.
				JSONObject jo = (JSONObject)data.get(0);
				flag=jo.getString("Flag");
				// With Flag "0" the phone view keeps its layout text, and the ok listener below
				// skips calling.
				if("0".equals(flag)){
					telephone="";
				}else if("1".equals(flag)){
					campus=jo.getString("Campus");
					telephone=jo.getString("Telephone");
					
					phone.setText(telephone);
				}
				
				// The listener is attached only after a response is parsed, so it reads the flag
				// and telephone from that response.
				ok.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if("1".equals(flag)){
							 // ACTION_CALL dials straight away and needs the CALL_PHONE
							 // permission; without it startActivity throws SecurityException.
							 Intent intent = new Intent(Intent.ACTION_CALL
										, Uri.parse("tel:"+ telephone));
							dialogPhone.getContext().startActivity(intent);
						}
						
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

	
}
