/*
 * Plain holder for four strings with getters and setters; RegimeAdapter shows three of them, and
 * image holds the address that is opened.
 */
package com.garvitor.entity;

/**
 * 一个制度文件：image 为文件地址，title 为文件名，department 为所属部门，time 为上传时间。
 */
public class Regime {

	private String image, title, department, time;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
