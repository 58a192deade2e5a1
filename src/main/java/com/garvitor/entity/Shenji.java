/*
 * Read-only holder for three display strings; it declares no setters.
 */
package com.garvitor.entity;

/**
 * 一条审核，ShenjiAdapter 显示的标题、内容和时间。
 */
public class Shenji {

	private String title, content, time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
