/*
 * Bean for one futures contract, extended by the fund, future-list and menu contexts. Code and
 * kind start as empty strings, so a contract the parser left unfilled still gives non-null values
 * there; id, name, alias and market start as null. All values are kept as text exactly as set.
 */
package com.talrilia.newsHD.data.resolver.impl;

/**
 * 期货合约数据Context: one contract of the fld_* code list (also used for the fixed insurance
 * stock list). FutureDataContext, FuturesMenuDataContext and FundCodeDataContext share these
 * properties.
 */
public class FuturesCodeDataContext {

	//合约id
	private String id;
	//合约代码 (never null: lists are sorted by it)
	private String code = "";
	//合约名称
	private String name;
	//合约别名, e.g. name plus a date suffix
	private String alias;
	//交易所, "1" to "4"
	private String market;
	//品种 (never null: contracts are grouped by it)
	private String kind = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		// Setting null here loses the non-null default.
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

}
