/* Stand-in for the Baidu map SDK: a text label at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
	String text;
	int bgColor, fontColor, fontSize;
	float rotate;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions bgColor(int bgColor) {
		this.bgColor = bgColor;
		return this;
	}

	public TextOptions fontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	/**
	 * Kept but never drawn: labels stay level in this stub, while the real map turns them by this
	 * angle.
	 */
	public TextOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public String getText() {
		return text;
	}
}
