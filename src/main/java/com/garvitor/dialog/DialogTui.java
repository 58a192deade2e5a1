/*
 * Confirms logout in a title-less dialog. The ok button clears the login fields in Constant,
 * deletes the stored "returnRes" token and "userType", sets the "islogin" preference to "0", then
 * finishes the Activity that opened the dialog. The channel button only dismisses the dialog.
 */
package com.garvitor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.Constant;
import com.garvitor.util.SharedPreferencesUtil;

public class DialogTui extends Dialog implements android.view.View.OnClickListener {
	
	EditText etName;
	TextView phone;
	Button ok,channel;
	private DialogListener dialogListener;
	private String name;
	/**
	 * Only the three-argument constructor sets this field. The ok handler casts it to Activity, so
	 * that constructor must receive an Activity.
	 */
	private Context context;
	private SharedPreferences sharedPreferences;
	
	
	public DialogTui(Context context) {
		super(context);
	}
	
	public DialogTui(Context context, String name,DialogListener dialogListener) {
		super(context);
		this.context = context;
		this.name = name;
		this.dialogListener = dialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_tui);
		//设置窗口弹出位置，以及窗口大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = Constant.displayHeight/5;
		lp.width = Constant.displayWidth*10/11;
		lp.y = -(int)(Constant.displayHeight*0.1);
		dialogWindow.setAttributes(lp);
		
		channel = (Button)findViewById(R.id.channel);
		ok = (Button)findViewById(R.id.ok);
		
		
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				//更新状态
				Constant.name = null;
				Constant.passwd = null;
				Constant.flag = null;
				SharedPreferencesUtil.deleteToFile(getContext(), "returnRes");
				SharedPreferencesUtil.deleteToFile(getContext(), "userType");		
				// The "islogin" file and key are presumably checked elsewhere to decide whether a
				// user is signed in; "0" marks the user as logged out.
				sharedPreferences = getContext().getSharedPreferences("islogin", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("islogin", "0");
				// commit writes synchronously, so the flag is saved before the Activity is
				// finished.
				editor.commit();
				
				//关闭当前activity
				Activity act = (Activity)context;
			    act.finish();
				
			}
		});
		channel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public interface DialogListener {
		public void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		// Works only with a dialog built by the three-argument constructor, since dialogListener
		// is otherwise null.
		dialogListener.onClick(v);
	}
	

}
