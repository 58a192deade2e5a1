/*
 * Stand-in for the Baidu map SDK's map view (no tiles): a plain View that draws the map's markers,
 * labels and the device's position around the map's centre, one degree being 256 * 2^zoom / 360
 * pixels.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty in this stub, where the real MapView uses these lifecycle calls to resume, pause and
	 * release its map engine.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		MyLocationData me = map.getLocationData();
		LatLng centre = map.target != null ? map.target : me != null
				? new LatLng(me.latitude, me.longitude) : map.getOverlays().isEmpty() ? null
				: map.getOverlays().get(0).getPosition();
		if (centre == null) {
			return;
		}
		float scale = (float) (256 * Math.pow(2, map.zoom) / 360);
		for (OverlayOptions o : map.getOverlays()) {
			float x = getWidth() / 2f + (float) (o.getPosition().longitude - centre.longitude) * scale;
			float y = getHeight() / 2f - (float) (o.getPosition().latitude - centre.latitude) * scale;
			if (o instanceof TextOptions) {
				TextOptions t = (TextOptions) o;
				paint.setTextSize(t.fontSize);
				paint.setColor(t.bgColor);
				float w = paint.measureText(t.text);
				canvas.drawRect(x - w / 2, y, x + w / 2, y + t.fontSize * 1.2f, paint);
				paint.setColor(t.fontColor);
				canvas.drawText(t.text, x - w / 2, y + t.fontSize, paint);
			} else {
				// Markers are plain red dots here: the icon set through MarkerOptions is ignored,
				// while the real map draws that picture.
				paint.setColor(Color.RED);
				canvas.drawCircle(x, y, 12, paint);
			}
		}
		if (me != null) {
			paint.setColor(Color.BLUE);
			canvas.drawCircle(getWidth() / 2f + (float) (me.longitude - centre.longitude) * scale,
					getHeight() / 2f - (float) (me.latitude - centre.latitude) * scale, 10, paint);
		}
	}
}
