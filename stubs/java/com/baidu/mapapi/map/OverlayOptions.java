/* Stand-in for the Baidu map SDK: what is drawn on the map at a point (see MapView). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public abstract class OverlayOptions {
	LatLng position;

	public LatLng getPosition() {
		return position;
	}
}
