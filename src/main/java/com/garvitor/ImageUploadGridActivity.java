package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.telraro.R;
import com.garvitor.adapter.OneImageGridAdapter;
import com.garvitor.entity.ImageItem;

import java.util.List;

import norritia.NorriTia;

/**
 * The pictures of one album for the monthly documents: any number may be chosen; "完成"
 * (NorriTia) adds them to Bimp.paths and starts UploadActivity again.
 */
public class ImageUploadGridActivity extends Activity {
	public OneImageGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "相册", SelectPictureActivity.class, "完成", UploadActivity.class);
		setContentView(R.layout.activity_image_grid);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new OneImageGridAdapter(this, (List<ImageItem>) getIntent()
				.getSerializableExtra(SelectPictureActivity.EXTRA_IMAGE_LIST), null);
		gridView.setAdapter(adapter);
	}
}
