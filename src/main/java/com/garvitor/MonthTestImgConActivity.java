/*
 * Displays the single image at the "image" extra through the shared image loader, with back
 * navigation to MonthTestConActivity; it makes no other request.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.telraro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import norritia.NorriTia;

/**
 * 一张月测材料图片，地址在extra "image"里
 */
public class MonthTestImgConActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "材料详情", MonthTestConActivity.class);
		setContentView(R.layout.activity_month_test_img_con);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"),
				(ImageView) findViewById(R.id.image));
	}
}
