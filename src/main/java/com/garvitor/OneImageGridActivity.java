/*
 * Album picker from which one image may be chosen for upload. onCreate sets up the shared
 * AlbumHelper, takes an ImageItem list from the "imagelist" extra and shows it in a grid through
 * OneImageGridAdapter, which is given mHandler. It also keeps the flag, ClassTable, SchoolDate and
 * SchoolTime extras. mHandler's message 1 copies the chosen paths into the shared Bimp.paths,
 * keeping at most one. When Bimp.act_bool is set, it opens PublishedActivity or
 * JAPublishedActivity depending on flag, then finishes.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.adapter.OneImageGridAdapter;
import com.garvitor.entity.ImageItem;
import com.garvitor.util.AlbumHelper;
import com.garvitor.util.Bimp;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import norritia.NorriTia;

/**相册界面，上传图片最多只能选择一张。
 */
public class OneImageGridActivity extends Activity {

	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * These empty defaults are replaced in onCreate by getStringExtra, which yields null when an
	 * extra is absent.
	 */
	private String ClassTable="";
	private String SchoolDate="";
	private String SchoolTime="";
	List<ImageItem> dataList;
	GridView gridView;
	OneImageGridAdapter adapter; 
	AlbumHelper helper;
	private int flag;//为0时跳转PublishedActivity，否则跳转JAPublishedActivity

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "相册", MainActivity.class);
		setContentView(R.layout.activity_image_grid);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The extra must hold a List of ImageItem; it is read before initView because the adapter
		// is built from dataList.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        initView();
        Logger.v(HttpConUtil.TAG, "arg=====" + getIntent().getStringExtra("arg"));
        Logger.v(HttpConUtil.TAG, "ClassTable=====" + getIntent().getStringExtra("ClassTable"));
        // When the extra is missing, flag defaults to 0, which selects PublishedActivity.
        flag=getIntent().getIntExtra("flag", 0);
        ClassTable=getIntent().getStringExtra("ClassTable");
        SchoolDate=getIntent().getStringExtra("SchoolDate");
        SchoolTime=getIntent().getStringExtra("SchoolTime");
	}
	
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// mHandler is a field initializer, so it already exists when onCreate runs and it can be
		// passed to the adapter here.
		adapter = new OneImageGridAdapter(this, dataList,mHandler);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A tap on a cell only redraws the grid.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * what 0 warns that only one card may be uploaded; what 1 copies the chosen paths into
	 * Bimp.paths and leaves.
	 */
	Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(OneImageGridActivity.this, "一次只能上传一张课时卡",Toast.LENGTH_SHORT)
				.show();
				break;
			case 1:
				//跳转回上个界面
				ArrayList<String> list = new ArrayList<String>();
				// The paths are taken from the values of adapter.map, so their order follows that
				// map's iteration order.
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}
				for (int i = 0; i < list.size(); i++) {
					// Bimp.paths is kept to at most one path: if it already holds one, nothing is
					// added, and with several chosen only the first in the map's iteration order
					// is taken.
					if (Bimp.paths.size() < 1) {
						Bimp.paths.add(list.get(i));
					}
				}
				
				// When act_bool is false, no screen is opened and the activity only finishes.
				if (Bimp.act_bool) {
					if(flag==0){
						Intent intent = new Intent(OneImageGridActivity.this,PublishedActivity.class);
						// "arg" is forwarded straight from the intent that opened this screen, not
						// from a field.
						intent.putExtra("arg", getIntent().getStringExtra("arg"));
						intent.putExtra("ClassTable", ClassTable);
						intent.putExtra("SchoolDate", SchoolDate);
						intent.putExtra("SchoolTime", SchoolTime);
						startActivity(intent);
					}else{
						// This branch forwards only arg and ClassTable; SchoolDate and SchoolTime
						// are not passed on.
						Intent intent = new Intent(OneImageGridActivity.this,JAPublishedActivity.class);
						intent.putExtra("arg", getIntent().getStringExtra("arg"));
						intent.putExtra("ClassTable", ClassTable);
						
						startActivity(intent);
					}
				}
				// finish runs in both branches, so this screen never stays behind the screen it
				// opens.
				finish();
				break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back-key ACTION_DOWN finishes the activity and consumes the event; every other
		// key event goes to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	
}
