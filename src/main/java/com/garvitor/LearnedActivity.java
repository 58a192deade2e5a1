/*
 * Shows a map with the device's location layer and markers for campuses fetched from the server.
 * init binds the map and starts a LocationClient whose listener feeds each fix to the location
 * layer, centres the map on the first fix and wires the request button. service loads campus
 * coordinates and names into two parallel arrays, and its handler's onFinish turns each usable
 * pair into an icon marker plus a text label. Lifecycle methods forward resume and pause to the
 * MapView and stop and restart location along with the activity.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.telraro.R;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class LearnedActivity extends Activity {
	
	private MapView mMapView = null; 
	private BaiduMap bdMap;
	public LocationClient locationClient = null;
	BitmapDescriptor mCurrentMarker = null;
	/**
	 * Cleared by the first fix, so only that fix re-centres the map; a manual request later does
	 * not.
	 */
	boolean isFirstLoc = true;
	private boolean isRequest = false;
	/**
	 * Parallel to name: slot i holds the "longitude,latitude" text of the i-th result, or null
	 * when its Flag is not "1".
	 */
	String[] coordinate;
	String[] name;
	
    /**
     * Does nothing unless the current client is started; otherwise it stops that client and init()
     * looks up the map again and creates, registers and starts a new LocationClient.
     */
    public void requestLocation() {  
        isRequest = true;  
        if (locationClient != null  
                && locationClient.isStarted()) {  
            locationClient.stop();
            init();  
            }  
        }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "身边博学",MainActivity.class);
		try {
			// Runs before setContentView because the layout contains the MapView.
			SDKInitializer.initialize(getApplicationContext()); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setContentView(R.layout.activity_learned);

		init();
		
		this.service();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.learned, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The listener and options are set before start so the first fixes already use them.
	 * requestLocation calls this again, and each call builds a new client.
	 */
	private void init() {  
		mMapView = (MapView)findViewById(R.id.bmapView);
		bdMap = mMapView.getMap();
        bdMap.setMyLocationEnabled(true);  // 设置为true则代表开启定位图层，默认为false
    	//定位初始化
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(myListener);
		setLocationOption();
		locationClient.start();
		//设置地图类型为普通地图  
		bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//打开实时交通
		bdMap.setTrafficEnabled(true);
    }
	
	/**
	 * 定位监听 
	 */
	public BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is set to null in onDestroy, so fixes arriving after that are ignored.
			if (location == null || mMapView == null){
				return;
			}
			int type = location.getLocType();
			Logger.e("tag", "type=="+type);

			MyLocationData locData = new MyLocationData.Builder()  
	            .accuracy(location.getRadius())
	               // 此处设置开发者获取到的方向信息，顺时针0-360
	            .direction(100)
	            .latitude(location.getLatitude())  
	            .longitude(location.getLongitude()).build();
	        bdMap.setMyLocationData(locData);
	        
	        // The request button gets its listener only once a fix arrives, and the listener is
	        // set again on every fix.
	        Button request = (Button) findViewById(R.id.request);
	        request.setOnClickListener(new View.OnClickListener() {  
	            public void onClick(View v) {  
	            	//手动定位请求  
                    requestLocation();  
	            }  
	        });
	        
	      //监听后第一次定位时设置地图的显示范围  
			if (isFirstLoc) {  
			   isFirstLoc = false;  
			   // Zoom level 13 around the fix.
			   MapStatusUpdate u  =MapStatusUpdateFactory
					   .newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()), 13);  
			   bdMap.animateMapStatus(u);  
			}
		}	
	};

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

    /**
     * Location stops here, on stop, and starts again in onRestart; the map is destroyed in
     * onDestroy, and mMapView is nulled there so the location listener stops drawing.
     */
    @Override
    protected void onStop() {
    	super.onStop();
		//停止定位并关闭定位图层
    	locationClient.stop();
    	bdMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    	locationClient.start();
    	bdMap.setMyLocationEnabled(true);
    }
    
    @Override
    protected void onDestroy() {

    	super.onDestroy();
        //销毁地图  
		mMapView.onDestroy();  
		mMapView = null;
		
    }
	
	/*
	 * 设置定位参数
	 * */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		 option.setOpenGps(true);
		 // Battery-saving mode, bd09ll latitude/longitude coordinates, and a new fix every 5000
		 // ms.
		 option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		 option.setCoorType("bd09ll");
		 option.setScanSpan(5000);
		 option.setIsNeedAddress(true);
		 option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		// Back finishes the screen; returning false leaves the key event unconsumed.
		return false;
		
	}

	public void service(){
		AsyncHttpClient client = new AsyncHttpClient();
		
		// Here returnRes is read from the shared-preferences file and appended straight after SBBX
		// with no separator.
		String url = (HttpConUtil.SBBX)+SharedPreferencesUtil.getFromFile(LearnedActivity.this,"returnRes");
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response====="+response.toString());
					JSONArray result = response.getJSONArray("CampusCoordinateListResult");
					// Sized to the whole result so that index i matches in both arrays; unflagged
					// entries leave null slots.
					coordinate = new String[result.length()];
					name = new String[result.length()];
					for (int i = 0; i < result.length(); i++) {
						JSONObject jo=((JSONObject)result.get(i));
						String flag=jo.getString("Flag");
						if("1".equals(flag)){
							coordinate[i]=jo.getString("Coordinate");
							name[i]=jo.getString("Campus");
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				// Drawing happens in onFinish rather than onSuccess; if no success reply filled
				// the arrays, coordinate is null and nothing is drawn.
				if(coordinate != null && coordinate.length!=0){
					
					for(int i = 0; i<coordinate.length;i++){
						// Skips null slots, empty text and the text "null".
						if(!"null".equals(coordinate[i]) && coordinate[i] != null && !"".equals(coordinate[i])){
							//定义Maker坐标点  
							Float left = new Float(coordinate[i].split(",")[1]);
							// The text is "longitude,latitude": "116.40,39.90" gives left 39.90
							// and right 116.40, so LatLng receives latitude first.
							Float right = new Float(coordinate[i].split(",")[0]);
						    LatLng point = new LatLng(left,right);  
						    //构建Marker图标
						    BitmapDescriptor bitmap = BitmapDescriptorFactory  
						    		.fromResource(R.drawable.school_icon);  
						    //构建MarkerOption，用于在地图上添加Marker  
						    OverlayOptions option = new MarkerOptions()  
						        .position(point)  
						        .icon(bitmap);  
						    //在地图上添加Marker，并显示  
						    bdMap.addOverlay(option);
						    
						    //生成Maker上代表学校名称的图层
						    LatLng llText = new LatLng(left,right);
						    // A text label at the same point shows the campus name from the
						    // parallel array.
						    OverlayOptions textOption = new TextOptions()
						        .bgColor(0xAAFFFF00)
						        .fontSize(28)
						        .fontColor(0xFFFF00FF)
						        .text(name[i])
						        .rotate(0)
						        .position(llText);
						    bdMap.addOverlay(textOption);
						}
					}
				}
				
				super.onFinish();
			}
			
		});
	}

}
