package com.garvitor.pickerscrollview.bean;

/**
 * One entry of a PickerScrollView: the text shown and its id.
 */
public class Pickers {
	private String showContent;
	private String showId;

	public Pickers(String showContent, String showId) {
		this.showContent = showContent;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showContent;
	}
}
