/*
 * Shows a title-less complaint dialog from layout dialog_complain, sized and placed from the
 * screen size held in Constant, with a semi-transparent background. The name given to the
 * constructor is shown in textView1, and tapping the channel image closes the dialog. Clicks
 * routed to this object's onClick go to the DialogListener supplied at construction.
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

public class DialogComplain extends Dialog implements android.view.View.OnClickListener {
	
	EditText etName;
	TextView phone;
	Button ok;
	ImageView channel;
	private DialogListener dialogListener;
	private String name;
	
	public DialogComplain(Context context) {
		super(context);
	}
	
	public DialogComplain(Context context, String name) {
		super(context);
		this.name = name;
	}
	
	public DialogComplain(Context context, String name,
			DialogListener dialogListener) {
		super(context);
		this.name = name;
		this.dialogListener = dialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android rejects the request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_complain);
		
		//设置窗口弹出位置，以及窗口大小
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// On a 720x1280 screen this gives height 256, width 374 (720*0.52 = 374.4, truncated) and
		// a y offset of 50. The multiplication comes before the integer division, so precision is
		// not lost.
		lp.height = Constant.displayHeight/5;
		lp.width = (int)(Constant.displayWidth*0.52);
		lp.y = Constant.displayHeight*50/1280;
		dialogWindow.setAttributes(lp);
		//设置背景透明度
		LinearLayout linearLayout1=(LinearLayout)findViewById(R.id.linearLayout1);
		// Alpha runs from 0 to 255, so 100 leaves the background about 39% opaque.
		linearLayout1.getBackground().setAlpha(100);
		
		channel = (ImageView)findViewById(R.id.channel);
		TextView text = (TextView)findViewById(R.id.textView1);
		// name is null when the one- or two-argument constructor without a listener was used.
		text.setText(name);
		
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
		// dialogListener is set only by the three-argument constructor, so this call needs that
		// constructor.
		dialogListener.onClick(v);
		
	}
	

}
