/*
 * Shows the activity_teach_class_teach_plan_img layout under a NorriTia title bar titled 教案, whose
 * only target is TeachClassTeachPlanActivity.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;

import com.telraro.R;

import norritia.NorriTia;

/**
 * 教案图片, opened by every tile of TeachClassTeachPlanActivity.
 */
public class TeachClassTeachPlanImgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "教案", TeachClassTeachPlanActivity.class);
		setContentView(R.layout.activity_teach_class_teach_plan_img);
	}
}
