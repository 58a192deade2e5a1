/*
 * Stand-in for MPAndroidChart's LineDataSet (not served by the registries we reach), written from
 * the app's callers: the entries of one line, its label and how it is drawn.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
	private final ArrayList<Entry> yVals;
	private final String label;
	private float lineWidth = 1f;
	private float circleSize = 3f;
	private int highLightColor;
	private boolean drawValues = true;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	/** Kept for the chart's touch highlight, which the stand-in chart does not draw. */
	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}
