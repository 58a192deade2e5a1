/*
 * Shows the activity_teshu layout under a NorriTia title bar titled 特殊申请, which names MainActivity
 * as both of its targets.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;

import com.telraro.R;

import norritia.NorriTia;

/**
 * 特殊申请：右上角“提交”由 NorriTia 发送 R.id.text 的内容，成功后回到主页。
 */
public class TeShuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "特殊申请", MainActivity.class, "提交", MainActivity.class);
		setContentView(R.layout.activity_teshu);
	}
}
