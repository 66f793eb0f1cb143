/*
 * Carries the parameters of one request from a screen to the service as plain properties. The
 * constructor fixes the screen index and request id; neither has a setter, so both stay as given.
 * Every other property is written through its setter and read back unchanged, with no checks,
 * defaults or conversions. The object is serializable, but the context and bitmap are transient
 * and come back null after deserialization, while every other field travels with it.
 */
package com.talrilia.newsHD.activity.basic;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One request from a screen to the service: the screen index and the request id (an
 * R.string.COMMAND_* value) plus whatever parameters that request needs. SystemRequestCommand
 * builds these; fields a factory does not set stay null or 0.
 */
public class ActivityRequestContext implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still reads a stream written by this class after fields
	 * are added or removed; fields missing from the stream then read as null or 0.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Together with requestID, this is written only by the constructor and has no setter, so both
	 * keep their constructor values for the life of the object and across serialization.
	 */
	private int screenIndex;

	private int requestID;

	private String newsId;

	private String pn;

	private String ch;

	private String videoNewsId;

	private String pc;

	private String st;

	private String newsType;

	private String multiCode;

	private int sort;

	private int type;

	private int block;

	private int startIndex;

	private int endIndex;

	private String searchStr;

	private String innerCode;

	private String stockCode;

	private String stockName;

	private int f10type;

	private String stockversion;

	private int timeType;

	private int capability;

	/** Not serialized. */
	private transient Context context;

	/**
	 * The account fields, username through usertoken, are plain non-transient Strings, so they are
	 * part of any serialized form of the request.
	 */
	private String username;

	private String password;

	private String email;

	private String mobile;

	private String usertoken;

	private String content;

	/** Set as the photo tab id and read back as the tab id. */
	private String tabId;

	private String fundCode;

	/** No request factory sets the dates, so they stay null. */
	private String startDate;

	private String endDate;

	private int lm;

	private String futureCode;

	/** The getter keeps the spelling its caller uses. */
	private String forexCode;

	private String title;

	private String url;

	/** Not serialized. */
	private transient Bitmap bitmap;

	private String date;

	private String worldMarketType;

	private String reportType;

	private String fundFlowType;

	private String blogstockCode;

	private String blogstockName;

	/**
	 * Only the two identifying values are taken here; any other value is added with setters
	 * afterwards. A setter may be called again to overwrite its value, including with null.
	 */
	public ActivityRequestContext(int screenIndex, int requestID) {
		this.screenIndex = screenIndex;
		this.requestID = requestID;
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public int getRequestID() {
		return requestID;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getVideoNewsId() {
		return videoNewsId;
	}

	public void setVideoNewsId(String videoNewsId) {
		this.videoNewsId = videoNewsId;
	}

	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getMultiCode() {
		return multiCode;
	}

	public void setMultiCode(String multiCode) {
		this.multiCode = multiCode;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	/**
	 * Returns the value passed to setStartIndex unchanged; this class does not check it against
	 * endIndex, so any order or range is kept as given.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * Kept exactly as passed, with no trimming or encoding here.
	 */
	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setF10type(int f10type) {
		this.f10type = f10type;
	}

	public String getStockversion() {
		return stockversion;
	}

	public void setStockversion(String stockversion) {
		this.stockversion = stockversion;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getCapability() {
		return capability;
	}

	public void setCapability(int capability) {
		this.capability = capability;
	}

	/**
	 * Returns null until setContext is called, and null again on a deserialized copy because the
	 * field is transient; a holder of such a copy must set it again before use.
	 */
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTabId() {
		return tabId;
	}

	public void setPhotoTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getLm() {
		return lm;
	}

	public void setLm(int lm) {
		this.lm = lm;
	}

	public String getFutureCode() {
		return futureCode;
	}

	public void setFutureCode(String futureCode) {
		this.futureCode = futureCode;
	}

	public String getForexCoed() {
		return forexCode;
	}

	public void setForexCode(String forexCode) {
		this.forexCode = forexCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Like the context, the bitmap is transient: a deserialized copy returns null here even if the
	 * sender set one.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setWorldMarketType(String worldMarketType) {
		this.worldMarketType = worldMarketType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setFundFlowType(String fundFlowType) {
		this.fundFlowType = fundFlowType;
	}

	public void setBlogstockCode(String blogstockCode) {
		this.blogstockCode = blogstockCode;
	}

	public void setBlogstockName(String blogstockName) {
		this.blogstockName = blogstockName;
	}
}
