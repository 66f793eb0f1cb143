/*
 * Requests news for one stock code by GET with the query "code=<stockCode>" and returns the reply
 * as UTF-8 text; getStockCode lets callers read the code back.
 */
package com.talrilia.newsHD.data.request;

public class StockNewsListPackage extends DataPackage {
	private String stockCode;

	public StockNewsListPackage(int requestID, String stockCode) {
		this.requestID = requestID;
		this.stockCode = stockCode;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	public String getStockCode() {
		return stockCode;
	}

	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append("code");
		param.append("=").append(stockCode);
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {
		return getDataToStr("UTF-8");
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
