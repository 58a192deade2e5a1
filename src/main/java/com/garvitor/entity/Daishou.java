/*
 * Plain holder for one row of four strings, each with a getter and a setter; what the three number
 * fields hold depends on the list the row belongs to.
 */
package com.garvitor.entity;

/**
 * 销售日报一个校区的一行：name 为校区，xuefei、daishou、test 按所在列表存不同的数字（见 SearchResultActivity）。
 */
public class Daishou {

	private String name, xuefei, daishou, test;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXuefei() {
		return xuefei;
	}

	public void setXuefei(String xuefei) {
		this.xuefei = xuefei;
	}

	public String getDaishou() {
		return daishou;
	}

	public void setDaishou(String daishou) {
		this.daishou = daishou;
	}

	public String getTest() {
		return test;
	}

	public void setTest(String test) {
		this.test = test;
	}
}
