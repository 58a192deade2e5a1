/*
 * Only a title bar and a layout: the top-right 我要推荐 action goes to ComplainActivity, and back goes
 * to MainActivity.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;

import com.telraro.R;

import norritia.NorriTia;

/**
 * 推荐：右上角“推荐”打开投诉建议页，在那里写下推荐内容提交。
 */
public class RecommendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "推荐", MainActivity.class, "我要推荐", ComplainActivity.class);
		setContentView(R.layout.activity_recommend);
	}
}
