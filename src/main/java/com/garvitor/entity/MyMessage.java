/*
 * Holds one saved push message; TableBuilder turns each String field into a TEXT column and the
 * int uid into an INTEGER column.
 */
package com.garvitor.entity;

/**
 * 本地保存的推送消息（表 MyMessage，由 orm 按字段建列）
 */
public class MyMessage {
	/**
	 * Has a getter but no setter, so it is set only from outside normal calls, such as by
	 * reflection.
	 */
	private String id;
	private int uid;
	private String content;
	private String userId;
	private String money;
	private String time;

	public String getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
