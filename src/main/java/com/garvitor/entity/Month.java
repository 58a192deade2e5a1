/*
 * Plain holder for three strings; content holds the picture count as text and img holds an image
 * URL.
 */
package com.garvitor.entity;

/**
 * 月测材料：月份、张数和第一张图片的地址
 */
public class Month {

	private String title, content, img;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
