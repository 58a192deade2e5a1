/*
 * Only sets the title bar, with back to MainActivity and the submit action, plus the form layout;
 * this class makes no request itself.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;

import com.telraro.R;

import norritia.NorriTia;

/**
 * 投诉建议：右上角“提交”由 NorriTia 发送 R.id.text 的内容，成功后关闭。
 */
public class ComplainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "投诉建议", MainActivity.class, "提交", MainActivity.class);
		setContentView(R.layout.activity_complain);
	}
}
