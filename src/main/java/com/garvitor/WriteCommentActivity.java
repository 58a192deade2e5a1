package com.garvitor;

import android.app.Activity;
import android.os.Bundle;

import com.telraro.R;

import norritia.NorriTia;

/**
 * 写评语: the text (R.id.text) is sent by NorriTia's right button for the class in "arg".
 */
public class WriteCommentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "写评语", ClassPlanActivity.class, "提交",
				ClassPlanActivity.class);
		setContentView(R.layout.activity_write_comment);
	}
}
