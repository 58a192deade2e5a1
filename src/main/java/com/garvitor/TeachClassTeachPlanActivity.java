/*
 * Screen with a five-cell image grid whose cells each open TeachClassTeachPlanImgActivity, plus an
 * optional picker panel for taking or choosing a photo. The panel is wired up only when the "open"
 * extra equals "1". Both picker actions start with request code 1, so the flag field records which
 * one ran; it is saved in onSaveInstanceState and restored in onCreate for onActivityResult to
 * branch on. A camera result's bitmap is written as a JPEG file under a random name, while a
 * gallery result is turned into a file path through MediaStore and shown, downsampled, in the
 * image view.
 */
package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.adapter.JfdhGridViewAdapter;
import com.garvitor.util.Constant;
import com.garvitor.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import norritia.NorriTia;

/**
 * 查教案
 * 
 */
public class TeachClassTeachPlanActivity extends Activity {
	/**
	 * Only "1" wires the picker panel; with any other value, or none, the panel fields stay null.
	 */
	String open = "";
	LinearLayout picker_teach_plan;
	TextView phone;
	TextView album;
	TextView channel;
	/**
	 * Equals the literal 1 used by the album button, so the request code alone cannot tell the two
	 * apart.
	 */
	final int TAKE_PICTURE = 1;
	/**
	 * Both picker buttons use request code 1, so this records which one started the request.
	 * onActivityResult branches on it. It is kept across a recreation of the screen.
	 */
	int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a fresh start flag stays 0, and onActivityResult then takes neither branch.
		if (savedInstanceState != null) {
			flag = savedInstanceState.getInt("flag");
		}

		// 采用代码控制标题栏
		NorriTia.getTitleBar(TeachClassTeachPlanActivity.this, "查教案",
				ClassPlanActivity.class, "上传",
				TeachClassTeachPlanActivity.class);
		setContentView(R.layout.activity_teach_class_teach_plan);

		open = getIntent().getStringExtra("open");
		// The string-first comparison also handles a missing extra, which reads as null.
		if ("1".equals(open)) {
			picker_teach_plan = (LinearLayout) findViewById(R.id.picker_teach_plan);
			// The buttons are looked up inside the panel, not across the whole layout.
			phone = (TextView) picker_teach_plan.findViewById(R.id.phone);
			album = (TextView) picker_teach_plan.findViewById(R.id.album);
			channel = (TextView) picker_teach_plan.findViewById(R.id.channel);
			picker_teach_plan.setVisibility(View.VISIBLE);
			phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before launching so the result is routed to the camera branch.
					flag  =1;
				    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				    startActivityForResult(intent,TAKE_PICTURE);
				}
			});
			album.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flag = 2;
					// The gallery returns the chosen image as a content URI in the result intent.
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					
					startActivityForResult(intent, 1);
				}
			});
			channel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel only hides the panel; flag keeps its last value.
					picker_teach_plan.setVisibility(View.GONE);
				}
			});
		}
		GridView gridview = (GridView) findViewById(R.id.gridView);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Each column is a quarter of the screen width; for example, 1080 px gives 270 px columns.
		gridview.setColumnWidth(Constant.displayWidth/4);// 设置每列的列宽
		List<Map<String, Object>> meumList = new ArrayList<Map<String, Object>>();
		// The five entries share the keys ItemImage and ItemText; grid positions 0 to 4 follow
		// this list order.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.mainbtn01);
		map.put("ItemText", "");
		meumList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.mainbtn02);
		map.put("ItemText", "");
		meumList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.mainbtn03);
		map.put("ItemText", "");
		meumList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.mainbtn04);
		map.put("ItemText", "");
		meumList.add(map);
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.mainbtn05);
		map.put("ItemText", "");
		meumList.add(map);
		// 2 dp is converted to pixels and passed to the adapter, together with the numbers 4 and
		// 3.
		int padding = Utils.Dp2Px(getBaseContext(), 2);
		JfdhGridViewAdapter saImageItems = new JfdhGridViewAdapter(this, meumList,
				padding, 4, 3);
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemClick(view, position);

			}
		});
	}

	private void itemClick(View v, int position) {
		Intent intent;
		// Every position from 0 to 4 opens the same screen with no extras; any other position does
		// nothing.
		switch (position) {
		case 0:
			intent = new Intent(this, TeachClassTeachPlanImgActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this, TeachClassTeachPlanImgActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, TeachClassTeachPlanImgActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, TeachClassTeachPlanImgActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, TeachClassTeachPlanImgActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teach_class_teach_plan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the source of a pending pick across a recreation of the screen, such as a
		// rotation.
		outState.putInt("flag", flag);
	}
	
	   @Override

	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		   
			// Branches on flag rather than requestCode, because both pickers send 1.
			if (flag==1) {
				// 照相的requestCode是1,resultcode是-1  
				  
		        if(requestCode == 1 && resultCode == RESULT_OK){  
		              
		  
		            // With no output file requested, the camera returns its picture as a bitmap in
		            // the "data" extra.
		            Bitmap bm = (Bitmap) data.getExtras().get("data");
		  
		  
		            // A random UUID gives each capture a new file name, so earlier captures are
		            // kept.
		            UUID uuid = UUID.randomUUID();  
		              
		            String imageName = uuid + ".jpg";  
		              
		            // The path is relative (to "/" on a device); its folder is made if it is missing.
		            File myCaptureFile = new File("sdcard/myImage/"+imageName);  
		            myCaptureFile.getParentFile().mkdirs();
		            BufferedOutputStream bos;  
		            try {  
		                bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
		                // Written as JPEG at quality 80; the saved file is not shown on screen.
		                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos); 
		                bos.flush(); 
		                bos.close(); 
		               
		            } catch (FileNotFoundException e) {  
		                e.printStackTrace();  
		            } catch (IOException e) {  
		                // Write errors are only printed, and the user is not told.
		                e.printStackTrace();  
		            }  
		          
		        }  
		        
			}else if(flag == 2){
				// Unlike the camera branch, this one checks that a result intent came back.
				if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
					    Uri selectedImage = data.getData();
					    String[] filePathColumn = { MediaStore.Images.Media.DATA };
					 
					    // Asks only for the DATA column and reads the file path from the first
					    // row.
					    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					    cursor.moveToFirst();
					 
					    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					    String picturePath = cursor.getString(columnIndex);
					    cursor.close();
					    showPhoto(picturePath);
					}
			}
			
	    }


	    private void showPhoto(String picturePath){
	        // An empty path leaves the image view unchanged.
	        if(!picturePath.equals("")){
	            final int REQUIRED_SIZE = 300;
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // The first pass reads only the dimensions, filling outWidth without allocating
	            // pixels.
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeFile(picturePath, options);
	            // For example, 1280 px wide over 300 gives 4 (4.27 cut down), so about 320 px is
	            // decoded; widths under 300 give 0, which is raised to 1.
	            int scale = (int)(options.outWidth / (float)REQUIRED_SIZE);
	            if(scale<=0)
	            {scale = 1;}
	            options.inSampleSize = scale;
	            // The second pass decodes real pixels at the chosen sample size.
	            options.inJustDecodeBounds = false;
	            ((ImageView) findViewById(R.id.image)).setImageBitmap(
	                    BitmapFactory.decodeFile(picturePath, options));

	        }
	    }

}
