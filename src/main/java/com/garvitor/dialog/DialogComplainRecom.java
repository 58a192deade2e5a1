/*
 * Shows a title-less recommendation-complaint dialog from layout dialog_complain_recom. Its
 * sizing, placement and 100/255 background alpha match the plain complaint dialog. Tapping the
 * channel image dismisses it, and clicks routed to this object's onClick go to the DialogListener
 * from the constructor.
 */
package com.garvitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.Constant;

public class DialogComplainRecom extends Dialog implements android.view.View.OnClickListener {
	
	EditText etName;
	TextView phone;
	Button ok;
	ImageView channel;
	private DialogListener dialogListener;
	private String name;
	
	public DialogComplainRecom(Context context) {
		super(context);
	}
	
	public DialogComplainRecom(Context context, 
			String name,DialogListener dialogListener) {
		super(context);
		this.name = name;
		this.dialogListener = dialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_complain_recom);
		//设置窗口弹出位置，以及窗口大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// On a 720x1280 screen: height 256, width 374, y offset 50. The size scales with
		// Constant.displayHeight and Constant.displayWidth, which must be set before onCreate
		// runs.
		lp.height = Constant.displayHeight/5;
		lp.width = (int)(Constant.displayWidth*0.52);
		lp.y = Constant.displayHeight*50/1280;
		dialogWindow.setAttributes(lp);
		//设置背景透明度
		LinearLayout linearLayout1=(LinearLayout)findViewById(R.id.linearLayout1);
		linearLayout1.getBackground().setAlpha(100);
		// Unlike the complaint dialog, the stored name is never placed in a view here.
		channel = (ImageView)findViewById(R.id.channel);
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
		// Only the three-argument constructor sets dialogListener, so this forwarding depends on
		// it.
		dialogListener.onClick(v);
	}
	

}
