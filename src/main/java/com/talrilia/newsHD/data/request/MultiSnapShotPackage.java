/*
 * Requests snapshots of several stocks over POST and returns the reply split into rows and cells.
 * A request is either a ranked block slice or a list of codes, and the request id decides which
 * query form getRequestData builds. A package must therefore be made with the constructor that
 * matches its command.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.R;

/**
 * 
 * {@link}此类用于获取多只股快照参数值：
 * <ul>
 * <li>block	取证大小</li>
 * <li>sort	排序类型</li>
 * <li>type	类型</li>
 * <li>start	起始行</li>
 * <li>end	终止行</li>
 * </ul>
 */
public class MultiSnapShotPackage extends DataPackage {
	private static final String BLOCK_TAG = "block";
	private static final String SORT_TAG = "sort";
	private static final String TYPE_TAG = "type";
	private static final String START_TAG = "start";
	private static final String END_TAG = "end";
	private static final String CODE_TAG = "code";

	private int block;
	private int sort;
	private int type;
	private int startIndex;
	private int endIndex;
	/**
	 * Neither constructor sets this field; it starts at 0 and holds whatever setTotal stores.
	 */
	private int total;
	private String innerCodes;

	/**
	 * For block requests: block, sort, type and the row range fill the query, and innerCodes stays
	 * null.
	 */
	public MultiSnapShotPackage(int requestID, int block, int sort, int type, int startIndex, int endIndex) {
		this.requestID = requestID;
		this.block = block;
		this.sort = sort;
		this.type = type;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	/**
	 * For the code-list commands; block and the row range stay 0.
	 */
	public MultiSnapShotPackage(int requestID, String innercodes,int sort,int type){
		this.requestID=requestID;
		this.innerCodes=innercodes;
		this.sort=sort;
		this.type=type;
	}
	
	public int headerSize() {
		return HEADER_LEN_NUM_STATE;
	}

	@Override
	public String getRequestMethod() {
		return REQUEST_POST;
	}

	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		// COMMAND_LAYOUT_DPFX, COMMAND_LAYOUT_ZXG, COMMAND_MAIN_ZXG and COMMAND_LAYOUT_ZJLL send
		// code, sort and type; every other id sends block, sort, type, start and end. For example,
		// block 1, sort 2, type 0 and rows 0 to 19 give block=1&sort=2&type=0&start=0&end=19.
		if (requestID==R.string.COMMAND_LAYOUT_DPFX
				||requestID==R.string.COMMAND_LAYOUT_ZXG||requestID==R.string.COMMAND_MAIN_ZXG||requestID==R.string.COMMAND_LAYOUT_ZJLL) {
			param.append(CODE_TAG).append(NAME_VALUE_SEPARATOR).append(innerCodes)
			.append(PARAMETER_SEPARATOR).append(SORT_TAG).append(NAME_VALUE_SEPARATOR).append(sort)
			.append(PARAMETER_SEPARATOR).append(TYPE_TAG).append(NAME_VALUE_SEPARATOR).append(type);
		} else {
			param.append(BLOCK_TAG).append(NAME_VALUE_SEPARATOR).append(block).append(PARAMETER_SEPARATOR).append(SORT_TAG)
					.append(NAME_VALUE_SEPARATOR).append(sort).append(PARAMETER_SEPARATOR).append(TYPE_TAG).append(NAME_VALUE_SEPARATOR)
					.append(type).append(PARAMETER_SEPARATOR).append(START_TAG).append(NAME_VALUE_SEPARATOR).append(startIndex)
					.append(PARAMETER_SEPARATOR).append(END_TAG).append(NAME_VALUE_SEPARATOR).append(endIndex);
		}
		return param.toString();
	}

	public Object getData() throws Exception {
		return super.requestSplit();
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
