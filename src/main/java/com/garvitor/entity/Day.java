/*
 * Plain mutable holder of one calendar day's values as strings. Each field is read and written
 * only through its own getter and setter, with no checks, and every field starts as null.
 */
package com.garvitor.entity;

/**
 * 日期实体类
 * 
 * 
 */
public class Day {

	private String OneDay;// 日期
	private String IfClass;// 当天是否有课
	private String Status;// 状态
	private String Flag;// 签到状态
	

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}

	public String getIfClass() {
		return IfClass;
	}

	public void setIfClass(String ifClass) {
		IfClass = ifClass;
	}

	public String getOneDay() {
		return OneDay;
	}

	public void setOneDay(String oneDay) {
		OneDay = oneDay;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
