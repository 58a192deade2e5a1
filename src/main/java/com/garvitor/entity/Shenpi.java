/*
 * Plain holder for four strings; only netId identifies the record, while the other three are for
 * display.
 */
package com.garvitor.entity;

/**
 * 一条办理（借款流程）：列表显示 title、content、time，netId 为打开详情用的 LoanId。
 */
public class Shenpi {

	private String title, netId, content, time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNetId() {
		return netId;
	}

	public void setNetId(String netId) {
		this.netId = netId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
