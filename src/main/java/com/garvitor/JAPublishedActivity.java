package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telraro.R;
import com.garvitor.util.Bimp;

import norritia.NorriTia;

/**
 * Uploads the teaching plan of one class: one picture. A tap on it takes it back; the add tile
 * hands over to the album picker, which starts this screen again with the picture.
 */
public class JAPublishedActivity extends Activity {
	private GridView noScrollgridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "上传教案", ClassTeachPlanActivity.class, "上传", ClassPlanActivity.class);
		setContentView(R.layout.activity_ja_selectimg);
		// Not back from the picker: a new upload.
		if (!Bimp.act_bool) {
			Bimp.paths.clear();
		}
		Bimp.act_bool = false;
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < Bimp.bmp.size()) {
					Bimp.paths.remove(position);
					PublishedActivity.loadImg(JAPublishedActivity.this, noScrollgridview, 1);
					return;
				}
				Bimp.act_bool = true;
				Intent intent = new Intent(JAPublishedActivity.this, SelectPictureActivity.class);
				intent.putExtra("arg", getIntent().getStringExtra("arg"));
				intent.putExtra("flag", 1);
				intent.putExtra("ClassTable", getIntent().getStringExtra("ClassTable"));
				startActivity(intent);
				finish();
			}
		});
		PublishedActivity.loadImg(this, noScrollgridview, 1);
	}
}
