/*
 * Bean for one weighted real-estate row: name, volume and rise, all kept as the text they were set
 * with and never converted.
 */
package com.talrilia.newsHD.data.resolver.impl;

/**
 * 房产加权数据Context
 */
public class EstateDataContext {

	//名称
	private String name;
	//成交量
	private String vol;
	//涨幅
	private String rise;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVol() {
		return vol;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	public String getRise() {
		return rise;
	}

	public void setRise(String rise) {
		this.rise = rise;
	}

}
