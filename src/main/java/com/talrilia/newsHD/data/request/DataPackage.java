/*
 * Serves as the base for request packages: a subclass supplies the HTTP method, the query or body
 * string, a header size code and how to decode its reply, while this class holds the shared
 * request id, state, cookie and raw reply chunks. The reply arrives through setTempData as a list
 * of byte arrays. A subclass's getData then calls getDataToStr or one of the protected decoders,
 * which either split the text by COMPARTA and COMPARTB or feed it to an XML pull handler. Every
 * decoder empties tempData, so setTempData must come before getData, and a second read returns
 * null.
 */
package com.talrilia.newsHD.data.request;

import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.xmlpullhandler.MenuPullHandler;
import com.talrilia.newsHD.xmlpullhandler.NewsDetailPullHandler;
import com.talrilia.newsHD.xmlpullhandler.NewsPullHandler;
import com.talrilia.newsHD.xmlpullhandler.VideoNewsDetailPullHandler;
import com.talrilia.newsHD.xmlpullhandler.VideoNewsPullHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class DataPackage{
    /**
     * Codes that headerSize may return; the subclasses here use HEADER_EMPTY, HEADER_LEN and
     * HEADER_LEN_NUM_STATE.
     */
    public static final int HEADER_EMPTY = 0;
    public static final int HEADER_LEN = 1;
    
    public static final int HEADER_LEN_STATE = 2;
    
    public static final int HEADER_LEN_NUM_STATE = 3;
    
    public static final int HEADER_EMPTYFORXML = 4;
    
	/**
	 * Subclasses build query strings as name=value pairs joined by '&', and they append each value
	 * as given.
	 */
	protected static final String NAME_VALUE_SEPARATOR = "=";
	protected static final String PARAMETER_SEPARATOR = "&";
	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_POST = "POST";
	public static final String SHARE_NEWS="SHARE";
	public static final String BITMAP_BINARY_DATA="bitmap_data";
	public static final String BITMAP_NAME="name";
	
	/**申请id	*/
	protected int requestID;

	/**state	*/
	protected int state = -1;

	/**response data	*/
	protected ArrayList<byte[]> tempData;
	
	/**分隔符：COMPARTA 分行，COMPARTB 分列    */
	protected String COMPARTA = ";";
	/**
	 * Both separators are instance fields, not constants, so a subclass constructor can replace
	 * them before requestSplit runs; MarketListPackage sets COMPARTA to '|'.
	 */
	protected String COMPARTB = ",";

	/**
	 * Null unless a subclass sets it; MyGoodsListPackage stores a userToken pair here.
	 */
	protected String cookie;
	 
    /**
     * Defaults to false and is only stored and returned by this class.
     */
    private boolean readLargeData =false;


	/**指的是是否截取头，以及头的长度	*/
	public abstract int headerSize();

	public abstract String getRequestMethod();

	public abstract String getRequestData();

	/**
	 * Returns null unless a subclass overrides it, and likewise getBitmapDatas below.
	 */
	public  HashMap<String,String> getPostParams(){
		return null;
	};
	public HashMap<String,Object> getBitmapDatas(){
		return null;
	}

	/**
	 * Each subclass decodes the stored reply here, either by calling a protected decoder or by
	 * calling getDataToStr with the charset its server uses.
	 */
	public abstract Object getData() throws Exception;

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @param tempData the tempData to set
	 */
	public void setTempData(ArrayList<byte[]> tempData) {
		this.tempData = tempData;
	}

	public int getRequestID(){
		return this.requestID;
	}

	public int getState() {
		return state;
	}

	/**
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * Decodes the reply as UTF-8, splits it on COMPARTA into rows, then splits each row on
	 * COMPARTB into cells, so text like "a,b;c" becomes a String[row][cell] table. It returns null
	 * when no chunks arrived, when the text is empty, or when the row split gives null.
	 */
	protected String[][] requestSplit() throws Exception{
		String[][] result = null;
		if(tempData != null && !tempData.isEmpty()){
			String responseData = getDataToStr("UTF-8");
			tempData = null;
			if(responseData != null && !"".equals(responseData)){
				result = null;
				String[] tempSplit = CommonUtils.split(responseData, COMPARTA);
				if(tempSplit != null){
					result = new String[tempSplit.length][];
					for(int i = 0; i < result.length; i++){
						result[i] = CommonUtils.split(tempSplit[i], COMPARTB);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Parses the UTF-8 reply with NewsPullHandler. When the handler read a non-empty time, it is
	 * stored on the first item only, so callers find the list's time at index 0. It returns null
	 * when there is no data.
	 */
	protected ArrayList<NewsEntityData> requestParse() throws Exception{
		ArrayList<NewsEntityData> newsList = null;
		if(tempData != null && !tempData.isEmpty()){
			ByteArrayInputStream is = new ByteArrayInputStream(getDataToStr("UTF-8").getBytes());
			tempData = null;
			if(is != null && !"".equals(is)){
				NewsPullHandler pullHandler = new NewsPullHandler();
				newsList = pullHandler.parse(is);
				if(pullHandler.time != null&&newsList!=null&&newsList.size()>0&&pullHandler.time.length() > 0){
					newsList.get(0).setNewsEntityDatatime(pullHandler.time);
				}
			}
		}
		return newsList;
	}
	/**
	 * Same flow as requestParse, but it uses MenuPullHandler and copies no time.
	 */
	protected ArrayList<NewsEntityData> MenuRequestParse() throws Exception{
		ArrayList<NewsEntityData> list = null;
		if(tempData != null && !tempData.isEmpty()){
			ByteArrayInputStream is = new ByteArrayInputStream(getDataToStr("UTF-8").getBytes());
			tempData = null;
			if(is != null && !"".equals(is)){
				MenuPullHandler pullHandler = new MenuPullHandler();
				list = pullHandler.parse(is);
			}
		}
		return list;
	}
	
	/**
	 * Decodes the reply as GBK, not UTF-8, before VideoNewsDetailPullHandler parses it.
	 */
	protected ArrayList<NewsEntityData> videoNewsDetailRequestParse() throws Exception{
		ArrayList<NewsEntityData> list = null;
		if(tempData != null && !tempData.isEmpty()){
			ByteArrayInputStream is = new ByteArrayInputStream(getDataToStr("GBK").getBytes());
			tempData = null;
			if(is != null && !"".equals(is)){
				VideoNewsDetailPullHandler pullHandler = new VideoNewsDetailPullHandler();
				list = pullHandler.parse(is);
			}
		}
		return list;
	}
	
	/**
	 * Same GBK flow, using NewsDetailPullHandler.
	 */
	protected ArrayList<NewsEntityData> newsDetailRequestParse() throws Exception{
		ArrayList<NewsEntityData> list = null;
		if(tempData != null && !tempData.isEmpty()){
			ByteArrayInputStream is = new ByteArrayInputStream(getDataToStr("GBK").getBytes());
			tempData = null;
			if(is != null && !"".equals(is)){
				NewsDetailPullHandler pullHandler = new NewsDetailPullHandler();
				list = pullHandler.parse(is);
			}
		}
		return list;
	}

	/**
	 * Mirrors requestParse with VideoNewsPullHandler, again copying a non-empty time onto the
	 * first item.
	 */
	protected ArrayList<NewsEntityData> videoRequestParse() throws Exception{
		ArrayList<NewsEntityData> newsList = null;
		if(tempData != null && !tempData.isEmpty()){
			ByteArrayInputStream is = new ByteArrayInputStream(getDataToStr("UTF-8").getBytes());
			tempData = null;
			if(is != null && !"".equals(is)){
				VideoNewsPullHandler pullHandler = new VideoNewsPullHandler();
				newsList = pullHandler.parse(is);
				if(pullHandler.time != null&&newsList!=null&&newsList.size()>0&&pullHandler.time.length() > 0){
					newsList.get(0).setNewsEntityDatatime(pullHandler.time);
				}
			}
		}
		return newsList;
	}
	
	/**
	 * Joins every chunk in arrival order and decodes the whole with the given charset. It then
	 * clears tempData and drops it to free memory, so the response can be read only once. Returns
	 * null when there is nothing to read.
	 */
	public String getDataToStr(String endodeinfo) throws Exception {
		if(tempData != null && !tempData.isEmpty()){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for(int i = 0; i < tempData.size(); i++){
				bos.write(tempData.get(i));
			}
			tempData.clear();
			tempData=null;
			System.gc();
			return CommonUtils.toStr(bos.toByteArray(), endodeinfo);
		}
		return null;
	}

	public boolean isReadLargeData() {
		return readLargeData;
	}

	public void setReadLargeData(boolean readLargeData) {
		this.readLargeData = readLargeData;
	}
	
}
