/*
 * Mutable string bean carrying one notice's release time, payment details, account, class count,
 * discount, a syks name, content and time group, and a general name and content. Every field
 * starts as null, and each getter and setter pair only reads or writes its own field, with no
 * checks.
 */
package com.garvitor.entity;

public class Notice {

	/**
	 * All eleven fields are declared in one statement. The setters for the capitalised ones assign
	 * without "this." because the parameter name differs only in case.
	 */
	private String releaseTime,PaymentDate,FactCharge,Account,ClassNum,Preferential,syksName,syksContent,syksTime,name,content;

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getPaymentDate() {
		return PaymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		PaymentDate = paymentDate;
	}

	public String getFactCharge() {
		return FactCharge;
	}

	public void setFactCharge(String factCharge) {
		FactCharge = factCharge;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getClassNum() {
		return ClassNum;
	}

	public void setClassNum(String classNum) {
		ClassNum = classNum;
	}

	public String getPreferential() {
		return Preferential;
	}

	public void setPreferential(String preferential) {
		Preferential = preferential;
	}

	public String getSyksName() {
		return syksName;
	}

	public void setSyksName(String syksName) {
		this.syksName = syksName;
	}

	public String getSyksContent() {
		return syksContent;
	}

	public void setSyksContent(String syksContent) {
		this.syksContent = syksContent;
	}

	public String getSyksTime() {
		return syksTime;
	}

	public void setSyksTime(String syksTime) {
		this.syksTime = syksTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
}
