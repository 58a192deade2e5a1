/*
 * Stand-in for MPAndroidChart's LineChart (not served by the registries we reach), written from the
 * app's callers: a plain renderer that draws each line of its data on a Canvas, with the lowest and
 * highest value at the left, the x labels below and the line labels on top.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A plain View with no touch handling: unlike MPAndroidChart's chart, this one never highlights,
 * zooms or drags on touch.
 */
public class LineChart extends View {
	private static final int[] COLORS = { Color.rgb(0, 166, 233), Color.rgb(230, 120, 40),
			Color.rgb(90, 180, 90) };
	private LineData data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no data this stub leaves the view blank, whereas MPAndroidChart draws its no-data
		// text.
		if (data == null) {
			return;
		}
		float d = getResources().getDisplayMetrics().density;
		paint.setTextSize(11 * d);
		float left = 36 * d, right = getWidth() - 16 * d, top = 28 * d, bottom = getHeight() - 24 * d;
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		int n = data.getXVals().size();
		float step = n > 1 ? (right - left) / (n - 1) : 0;
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(d);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		for (int i = 0; i < n; i++) {
			canvas.drawText(data.getXVals().get(i), left + i * step - paint.measureText(data.getXVals().get(i)) / 2,
					bottom + 16 * d, paint);
		}
		if (min > max) {
			return;
		}
		float range = max > min ? max - min : 1;
		canvas.drawText(label(max), 2 * d, top + 4 * d, paint);
		canvas.drawText(label(min), 2 * d, bottom, paint);
		float labelX = left;
		for (int s = 0; s < data.getDataSets().size(); s++) {
			LineDataSet set = data.getDataSets().get(s);
			paint.setColor(COLORS[s % COLORS.length]);
			canvas.drawText(set.getLabel(), labelX, 16 * d, paint);
			labelX += paint.measureText(set.getLabel()) + 16 * d;
			float px = 0, py = 0;
			for (int i = 0; i < set.getYVals().size(); i++) {
				Entry e = set.getYVals().get(i);
				float x = left + e.getXIndex() * step;
				float y = bottom - (e.getVal() - min) / range * (bottom - top);
				paint.setStrokeWidth(set.getLineWidth() * d);
				if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				canvas.drawCircle(x, y, set.getCircleSize() * d, paint);
				if (set.isDrawValuesEnabled()) {
					canvas.drawText(label(e.getVal()), x, y - 6 * d, paint);
				}
				px = x;
				py = y;
			}
		}
	}

	private static String label(float v) {
		return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
	}
}
