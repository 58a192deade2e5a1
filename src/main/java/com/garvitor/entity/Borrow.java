/*
 * Holds a loan's display strings plus the two status flags; the class declares no setters or
 * constructor, so the fields are only readable here.
 */
package com.garvitor.entity;

/**
 * 一条借款，BorrowAdapter 显示的名称、金额、时间和审批、审核状态。
 */
public class Borrow {

	private String name, price, time, textName, spName;
	private boolean shenji, shenpi;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public String getTextName() {
		return textName;
	}

	public String getSpName() {
		return spName;
	}

	public boolean isShenji() {
		return shenji;
	}

	public boolean isShenpi() {
		return shenpi;
	}
}
