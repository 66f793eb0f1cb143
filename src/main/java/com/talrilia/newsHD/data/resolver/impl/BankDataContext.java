/*
 * Bean with two groups of fields: time, type, project and price describe one parsed row, while the
 * deposit and loan pairs hold the merged result. Every value stays as the text it was set with;
 * nothing here parses, checks or converts it, and getters return exactly what the setters stored.
 */
package com.talrilia.newsHD.data.resolver.impl;

/**
 * 银行存贷款利率数据Context
 * The parser fills time, type, project and price for each row; the rows are then merged into
 * deposit/loan pairs.
 */
public class BankDataContext {

	//更新时间
	private String time;
	//类型, "loan" for a loan row
	private String type;
	//项目
	private String project;
	//利率
	private String price;
	//存款项目 (never null: the list shortens it with contains)
	private String depositProject = "";
	//存款利率
	private String depositPrice;
	//贷款项目 (never null)
	private String loanProject = "";
	//贷款利率
	private String loanPrice;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDepositProject() {
		return depositProject;
	}

	/**
	 * A null here would replace the empty-string default that the field's comment relies on.
	 */
	public void setDepositProject(String depositProject) {
		this.depositProject = depositProject;
	}

	public String getDepositPrice() {
		return depositPrice;
	}

	public void setDepositPrice(String depositPrice) {
		this.depositPrice = depositPrice;
	}

	public String getLoanProject() {
		return loanProject;
	}

	/**
	 * Same as for the deposit project: pass an empty string rather than null.
	 */
	public void setLoanProject(String loanProject) {
		this.loanProject = loanProject;
	}

	public String getLoanPrice() {
		return loanPrice;
	}

	public void setLoanPrice(String loanPrice) {
		this.loanPrice = loanPrice;
	}

}
