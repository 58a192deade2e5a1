/*
 * Stand-in for the Baidu map SDK's map (no map engine or tiles here): it keeps what the app puts
 * on the map (overlays, the location layer, centre and zoom) and has its MapView draw them.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	LatLng target;
	float zoom = 12;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMapType(int type) {
	}

	public void setTrafficEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.invalidate();
	}

	/** The device's position on the location layer, or null while the layer is off. */
	public MyLocationData getLocationData() {
		return myLocationEnabled ? locationData : null;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		target = update.target;
		zoom = update.zoom;
		view.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.invalidate();
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
