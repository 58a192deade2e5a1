package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.telraro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import norritia.NorriTia;

/**
 * Shows one picture (a class card or a teaching plan) from the URL in "img".
 */
public class ClassTeachPlanImgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "查看图片", ClassPlanActivity.class);
		setContentView(R.layout.activity_class_teach_plan_img);
		ImageView image = (ImageView) findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), image);
	}
}
