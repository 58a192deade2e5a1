/*
 * Shows a title-less dialog with layout dialog_loading and nothing else. Clicks routed to this
 * object's onClick are forwarded to the DialogListener from the three-argument constructor.
 */
package com.garvitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telraro.R;

public class DialogLoading extends Dialog implements android.view.View.OnClickListener{
	
	EditText etName;
	TextView phone;
	Button ok,channel;
	private DialogListener dialogListener;
	private String name;
	
	public DialogLoading(Context context) {
		super(context);
	}
	
	public DialogLoading(Context context, String name,DialogListener dialogListener) {
		super(context);
		this.name = name;
		this.dialogListener = dialogListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
	}
	
	public interface DialogListener {
		public void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		// Needs the three-argument constructor, because only that constructor sets dialogListener.
		dialogListener.onClick(v);
	}
}
