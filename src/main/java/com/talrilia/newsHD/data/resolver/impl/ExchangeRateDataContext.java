package com.talrilia.newsHD.data.resolver.impl;

/**
 * 汇率数据实体
 * 
 * 
 */
public class ExchangeRateDataContext {
	// 汇率数据内容
	private String symbol = "$$USDAUD"; // 币种

	private String bid = "0.969900"; // 买入价

	private String ask = "0.970900"; // 卖出价

	private String last = "0.969900"; // 最新价

	private String last_time = "2011-11-08T08:09:24"; // 最新价时间

	private String modified = "2011-11-08T08:10:00"; // 更新时间

	private String last_tick = "-"; // 最新价升降

	private String name = "美元澳元"; // 货币名称

	/**
	 * Fields start filled with preset sample values, so a new instance is never empty.
	 */
	public ExchangeRateDataContext() {
		super();
	}

}
