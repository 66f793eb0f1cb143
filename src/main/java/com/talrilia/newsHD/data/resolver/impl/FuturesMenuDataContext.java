/*
 * Adds a contract list to the contract bean, so one object both describes a kind and holds its
 * contracts.
 */
package com.talrilia.newsHD.data.resolver.impl;

import java.util.ArrayList;

/**
 * 期货品种菜单数据Context: one kind (品种) of a market with its contracts. Kind, name, alias and
 * market describe the kind; the list holds its contracts in the order they were added.
 */
public class FuturesMenuDataContext extends FuturesCodeDataContext {

	//该品种的合约列表
	private ArrayList<FuturesCodeDataContext> futuresCodeDataContextList = new ArrayList<FuturesCodeDataContext>();

	/**
	 * Returns the live list, not a copy, so a caller's changes show in this object.
	 */
	public ArrayList<FuturesCodeDataContext> getFuturesCodeDataContextList() {
		return futuresCodeDataContextList;
	}

	/**
	 * Appends one contract to this kind's list.
	 */
	public void setFuturesCodeDataContextList(FuturesCodeDataContext futuresCodeDataContext) {
		futuresCodeDataContextList.add(futuresCodeDataContext);
	}

}
