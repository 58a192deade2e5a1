/*
 * Shows the device's image albums in a grid so the user can pick one. init() reads the caller's
 * extras, sets up AlbumHelper, loads the album list and binds it to the grid, in that order.
 * Tapping an album forwards its image list and the caller's extras to the next screen, which the
 * flag extra picks, and then closes this one.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telraro.R;
import com.garvitor.adapter.ImageBucketAdapter;
import com.garvitor.entity.ImageBucket;
import com.garvitor.util.AlbumHelper;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;

import java.io.Serializable;
import java.util.List;

import norritia.NorriTia;

public class SelectPictureActivity extends Activity {
	GridView gridView;
	ImageBucketAdapter adapter; // 自定义的适配器
	AlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	List<ImageBucket> dataList;
	/**
	 * Public and static, so one bitmap is shared by all instances and is decoded again, replacing
	 * the old one, each time initData runs.
	 */
	public static Bitmap bimap;

	/**
	 * The three values below are copied from the launching intent and passed on unchanged;
	 * getStringExtra gives null when an extra is missing.
	 */
	private String ClassTable = "";// 需要的参数

	private String SchoolDate = "";// 需要的参数
	private String SchoolTime = "";// 需要的参数
	/**
	 * Picks the tap target: 0 opens OneImageGridActivity with date and time, 1 opens it without
	 * them, 2 opens ImageUploadGridActivity, and any other value makes a tap do nothing; it
	 * defaults to 0 when the extra is absent.
	 */
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "相册", MainActivity.class);
		setContentView(R.layout.activity_select_picture);

		// Must run after setContentView, because initView looks up the grid in the inflated
		// layout.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local hides the field of the same name; it only holds the return value.
		boolean flag = false;
		// Back is handled on key-down by finishing at once; every other key goes to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	void init() {
		// 获取传值
		Logger.v(HttpConUtil.TAG, "arg====="
				+ getIntent().getStringExtra("arg"));
		Logger.v(HttpConUtil.TAG, "ClassTable====="
				+ getIntent().getStringExtra("ClassTable"));
		ClassTable = getIntent().getStringExtra("ClassTable");
		SchoolDate = getIntent().getStringExtra("SchoolDate");
		SchoolTime = getIntent().getStringExtra("SchoolTime");
		flag = getIntent().getIntExtra("flag", 0);
		helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before initData asks it for
		// albums.
		helper.init(getApplicationContext());

		// initData must come first, since initView builds the adapter over dataList.
		initData();
		initView();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dataList = helper.getImagesBucketList(false);
		// Decoded here on each create, whether or not this screen draws it itself.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	/**
	 * 初始化view视图
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		// The adapter and the click handler share the same dataList, so a grid position indexes it
		// directly.
		adapter = new ImageBucketAdapter(SelectPictureActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (flag == 0) {
					Intent intent = new Intent(SelectPictureActivity.this,OneImageGridActivity.class);
					intent.putExtra("arg", getIntent().getStringExtra("arg"));
					intent.putExtra("flag", flag);
					intent.putExtra("ClassTable", ClassTable);
					intent.putExtra("SchoolDate", SchoolDate);
					intent.putExtra("SchoolTime", SchoolTime);
					// The cast only succeeds if the album's image list is Serializable at runtime;
					// otherwise a ClassCastException is thrown here.
					intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
					startActivity(intent);
					// Finishing here means Back on the next screen skips past this album grid.
					finish();
				} else if (flag == 1) {
					Intent intent = new Intent(SelectPictureActivity.this,OneImageGridActivity.class);
					intent.putExtra("arg", getIntent().getStringExtra("arg"));
					intent.putExtra("flag", flag);
					intent.putExtra("ClassTable", ClassTable);
					intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
					startActivity(intent);
					finish();
				} else if (flag == 2) {
					Intent intent = new Intent(SelectPictureActivity.this,ImageUploadGridActivity.class);
					intent.putExtra("arg", getIntent().getStringExtra("arg"));
					intent.putExtra("flag", flag);
					intent.putExtra("ClassTable", ClassTable);
					intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
					startActivity(intent);
					finish();
				}
			}
		});


	}

}
