package com.talrilia.newsHD.activity.basic;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrilia.newsHD.R;

/**
 * 
 * 描述:系统请求关联数据类型
 */
public class  SystemRequestCommand {
	
	
	/**
	 * 
	 * 描述:新闻 F10列表请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param groupNo  股票代码
	 * @param groupID  股票名称
	 */
	public static ActivityRequestContext getF10RequestContext(int screenIndex, int requertId,
			String groupNo, String groupID)
	{
		// Each factory returns a new context built from the screen index and request id. Any field
		// a factory does not set keeps whatever the context starts with, so a handler should read
		// only the fields its factory sets.
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requertId);
		context.setStockCode(groupNo);
		context.setStockName(groupID);
		return context;
	}
	
	
	/**
	 * This overload also carries the inner code and an F10 type. The four-argument overload sets
	 * only the code and the name.
	 */
	public static ActivityRequestContext getF10RequestContext(int screenIndex,int requertId,
			String innerCode,String stockCode,String stockName,int f10type){
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requertId);
		context.setInnerCode(innerCode);
		context.setStockCode(stockCode);
		context.setStockName(stockName);
		context.setF10type(f10type);
		return context;
	}
	
    /**
     * 新闻请求
     * @param screenIndex
     * @param requestId
     * @param groupNo
     */
    public static ActivityRequestContext getNewsRequestContext(int screenIndex,
            int requestId, String groupNo) {
        ActivityRequestContext context = new ActivityRequestContext(
                screenIndex, requestId);
        context.setNewsId(groupNo);
        return context;
    }
    
    /**
     * 点击菜单后请求的相对应的新闻列表
     * @param screenIndex
     * @param requestId
     * @param ch
     */
    public static ActivityRequestContext getMenuRequestContext(int screenIndex,
            int requestId, String ch)
    {
        ActivityRequestContext context = new ActivityRequestContext(
                screenIndex, requestId);
        context.setCh(ch);
        return context;
    }
    /**
     * 新闻请求
     * @param screenIndex
     * @param requestId
     * @param newsPId
     * @param pn
     */
    public static ActivityRequestContext getNewsRequestContext(int screenIndex, int requestId,
            String newsPId, String pn)
    {
        ActivityRequestContext context = new ActivityRequestContext( screenIndex, requestId);
        // pn is stored next to the news id here. The three-argument overload leaves it unset.
        context.setNewsId(newsPId);
        context.setPn(pn);
        return context;
    }
    
    /**
     * 视频新闻新闻列表请求
     * @param screenIndex  当前Activity标示
     * @param requertId  调用请求
     * @param videoNewsId  视频新闻Id
     * @param pc
     * @param pn
     * @param st
     */
    public static ActivityRequestContext getVideoNewsRequestContext(int screenIndex,int requertId ,
    		String videoNewsId,String pc,String pn,String st){
    	ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
    	// pc, pn and st are stored as the strings given. getVideoNewsListRequestContext sets only
    	// the video news id.
    	context.setVideoNewsId(videoNewsId);
    	context.setPc(pc);
    	context.setPn(pn);
    	context.setSt(st);
    	return context;
    }
    
    /**
     * 视频新闻列表页面
     * @param screenIndex
     * @param requertId
     * @param videoNewsId
     */
    public static ActivityRequestContext getVideoNewsListRequestContext(int screenIndex,int requertId , String videoNewsId)
    {
    	ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
    	context.setVideoNewsId(videoNewsId);
    	return context;
    }
    
    /**
     * 请求文章
     * @param screenIndex  当前Activity标示
     * @param requestId  调用请求
     * @param newsId  文章Id
     */
    public static ActivityRequestContext getNewsContentContext(int screenIndex,int requestId,String newsId)
    {
        // This fills the same single news id field as the three-argument getNewsRequestContext, so
        // only the request id tells the two apart.
        ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
        context.setNewsId(newsId);
        return context;
    }
    
    /**
     * 请求文章标题
     * @param screenIndex  当前Activity标示
     * @param requestId  调用请求
     * @param stockCode  股票代码
     */
    public static ActivityRequestContext getNewsTitleContext(int screenIndex,int requestId,String stockCode)
    {
        ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
        context.setStockCode(stockCode);
        return context;
    }
    
	/**
	 * 描述:新闻 请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param newsType  新闻类型
	 * @param date
	 * @param newsId  新闻Id
	 */
	public static ActivityRequestContext getNewsContentRequestContext(int screenIndex,int requertId ,
			String newsType,String date,String newsId){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
		context.setNewsType(newsType);
		context.setDate(date);
		context.setNewsId(newsId);
		return context;
	}
	
	/**
	 * 描述:世界市场 请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param worldMarketType  世界市场类型
	 */
	public static ActivityRequestContext getWorldMarketRequestContext(int screenIndex,int requertId ,
			String worldMarketType){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
		context.setWorldMarketType(worldMarketType);
		return context;
	}
	
	/**
	 * 描述:研究报告 请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param reportType  研究报告类型
	 */
	public static ActivityRequestContext getReportRequestContext(int screenIndex,int requertId ,
			String reportType){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
		context.setReportType(reportType);
		return context;
	}

	/**
	 * 描述:资金流向 请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param fundFlowType  资金流向类型
	 */
	public static ActivityRequestContext getFundFlowRequestContext(int screenIndex,int requertId ,
			String fundFlowType){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
		context.setFundFlowType(fundFlowType);
		return context;
	}
	
	/**
	 * 描述:博客 请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param blogstockCode  博客股票代码
	 * @param blogstockName  博客股票名称
	 */
	public static ActivityRequestContext getBlogRequestContext(int screenIndex,int requertId ,
			String blogstockCode ,String blogstockName){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
		context.setBlogstockCode(blogstockCode);
		context.setBlogstockName(blogstockName);
		return context;
	}
 
	/**
	 * 描述:多股快照请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param block  板块
	 * @param sort  排序
	 * @param type    股票类型
	 * @param start  起始位置
	 * @param end  结束位置
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(int screenIndex,int requertId,int block,int sort ,int type,int start,int end){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
			// Block, sort and type pick the list, and start and end give the window into it. They
			// are stored as given, with no reordering.
			context.setBlock(block);
			context.setSort(sort);
			context.setType(type);
			context.setStartIndex(start);
			context.setEndIndex(end);
			return context;
	}
	
	/**
	 * 描述:顶部标题栏汇率请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param ctx    调用context
	 */
	public static ActivityRequestContext getRateRequestContext(int screenIndex,int requertId,Context ctx){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
		// The caller's Context is stored on the request itself, so it stays reachable for as long
		// as the request is held.
		context.setContext(ctx);
		return context;
	}
	
	/**
	 * 描述:多股快照    -指定股票
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param downloadingStockCodes  下载codes
	 * @param sort  排序
	 * @param type    股票类型
	 */
	public static ActivityRequestContext getMultiSnapShotRequestContext(int screenIndex,int requertId ,String downloadingStockCodes,int sort ,int type){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
			// This overload names the stocks through the code list and sets no start or end index,
			// while the block-based overload above sets both.
			context.setMultiCode(downloadingStockCodes);
			context.setSort(sort);
			context.setType(type);
			return context;
	}
	
	/**
	 * 描述:股票搜索请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param searchStr  搜索字
	 * @param start  起始位置
	 * @param end  结束位置
	 */
	public static ActivityRequestContext getSearchRequestContext(int screenIndex,int requertId,String searchStr,int start,int end){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
			context.setSearchStr(searchStr);
			context.setStartIndex(start);
			context.setEndIndex(end);
			return context;
	}
	
	/**
	 * 描述:本地股票搜索请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param stockversion  股票数据版本
	 */
	public static ActivityRequestContext getLocalSearchRequestContext(int screenIndex,int requertId,String stockversion){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
			context.setStockversion(stockversion);
			return context;
	}
	
	/**
	 * 描述:股票描述
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param innerCode  内部代号
	 * @param code  代号
	 * @param name   名称
	 * @param type  
	 */
	public static ActivityRequestContext getTimeContentRequestContext(int screenIndex,int requertId,String innerCode,String code,String name,int type){
		ActivityRequestContext context = new ActivityRequestContext(screenIndex, requertId);
		context.setInnerCode(innerCode);
		context.setStockCode(code);
		context.setStockName(name);
		context.setType(type);
		// Unlike the five-argument overload, only COMMAND_LAYOUT_RT sets a time type and
		// capability here. Every other request id, the K-line ones included, leaves them unset,
		// and only the type argument is stored.
		switch(requertId)
		{
			case R.string.COMMAND_LAYOUT_RT:
				context.setTimeType(0);
				context.setCapability(240);
				break;
		}
		return context;
	}
	

	/**
	 * 描述:日K指数
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param innerCode  内部代号
	 * @param code  代号
	 * @param name   名称
	 */
	public static ActivityRequestContext getTimeContentRequestContext(int screenIndex,int requertId,String innerCode,String code,String name){
		ActivityRequestContext context = new ActivityRequestContext(screenIndex, requertId);
		context.setInnerCode(innerCode);
		context.setStockCode(code);
		context.setStockName(name);
		// The request id alone picks the period. Real-time and index real-time share time type 0,
		// the K-line layout uses 5, the 5, 15 and 30 minute and hourly bars use 1 to 4, and week,
		// month, season and year use 6, 9, 12 and 15. For example, COMMAND_KL_WEEK gives time type
		// 6 with capability 240. Any other request id leaves both fields unset here.
		switch(requertId)
		{
			case R.string.COMMAND_LAYOUT_RT:
			case R.string.COMMAND_LAYOUT_RT_ZS:
				context.setTimeType(0);
				context.setCapability(240);
				break;
			case R.string.COMMAND_LAYOUT_KLINE:
		        context.setTimeType(5);
                context.setCapability(240);
				break;
			case R.string.COMMAND_KL_FIVE_MIN:
				context.setTimeType(1);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_FIFTEEN_MIN:
				context.setTimeType(2);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_THIRTY_MIN:
				context.setTimeType(3);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_HOUR:
				context.setTimeType(4);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_WEEK:
				context.setTimeType(6);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_MONTH:
				context.setTimeType(9);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_SEASON:
				context.setTimeType(12);
				context.setCapability(240);
				break;
			case R.string.COMMAND_KL_YEAR:
				context.setTimeType(15);
				context.setCapability(240);
				break;
		}
		return context;
	}
	
	/**
	 * 描述:单股快照
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param code  内部代号 请求报价使用
	 */
	public static ActivityRequestContext getSingleSnapshotRequestContext(int screenIndex,int requertId,String code){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
			context.setInnerCode(code);
			return context;
	}
	
//==========================我的账户============================
	 /**
     * 描述:登录请求
     * @param screenIndex  当前Activity标示
     * @param requestId  调用请求
     * @param username  用户名
     * @param password  密码
     */
	public static ActivityRequestContext getLoginRequestContext(int screenIndex,int requestId, String username, String password){
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requestId);
		context.setUsername(username);
		context.setPassword(password);
		return context;
	}
	
	/**
	 * 描述:注册请求
	 * @param screenIndex  当前Activity标示
	 * @param requertId  调用请求
	 * @param username  用户名
	 * @param password  密码
	 * @param email  邮箱
	 * @param mobile  手机号
	 */
	public static ActivityRequestContext getRegisterRequestContext(int screenIndex,int requertId,String username, String password, String email, String mobile){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
			context.setUsername(username);
			context.setPassword(password);
			context.setEmail(email);
			context.setMobile(mobile);
			return context;
	}
	
	 /**
     * 描述:意见反馈请求
     * @param screenIndex  当前Activity标示
     * @param requestId  调用请求
     * @param content    意见反馈的内容
     */
	public static ActivityRequestContext getFeedbackRequestContext(int screenIndex,int requestId,String content){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex,requestId);
			context.setContent(content);
			return context;
	}
	

	/**
	 * 描述:我的标的
	 * @param screenIndex  当前Activity标示
	 * @param requestId  调用请求
	 * @param usertoken  用户token
	 */
	public static ActivityRequestContext getMyGoodsListRequestContext(int screenIndex,int requestId,String usertoken){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex,requestId);
			context.setUsertoken(usertoken);
			return context;
	}
	
	
	/**
	 * 描述:管理我的标的
	 * @param screenIndex  当前Activity标示
	 * @param requestId  调用请求
	 * @param innercodes  代码
	 * @param usertoken  用户token
	 */
	public static ActivityRequestContext getMyGoodsManageRequestContext(int screenIndex,int requestId,String innercodes,String usertoken){
			ActivityRequestContext context = new ActivityRequestContext( screenIndex,requestId);
			context.setUsertoken(usertoken);
			// The inner codes go into the multi-code field, the same field the code-list snapshot
			// request uses, so a handler reads both from one place.
			context.setMultiCode(innercodes);
			return context;
	}
	/**
	 * 描述:基金
	 * @param screenIndex  当前Activity标示
	 * @param requestId  调用请求
	 * @param fundcode  基金代码
	 */
	public static ActivityRequestContext getFundTimeContentRequestContext(int screenIndex,int requestId, String fundcode){
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
		context.setFundCode(fundcode);
		return context;
	}
	
	//期货列表
	public static ActivityRequestContext getFutureListRequestContext(int screenIndex,
			int requestId, int lm) {
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
		// lm is stored as the int given, with no range check here.
		context.setLm(lm);
		return context;
	}
	//获取期货的时分数据
	public static ActivityRequestContext getFutureTimeContentRequestContext(int screenIndex,
			int requestId, String futureCode) {
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
		context.setFutureCode(futureCode);
		return context;
	}
	//获取即期外汇数据
	public static ActivityRequestContext getForexTimeContentRequestContext(int screenIndex,
			int requestId, String forexCode) {
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
		context.setForexCode(forexCode);
		return context;
	}
	//获取详情页的时分数据(黄金、白银)
	public static ActivityRequestContext getGoldTimeContentRequestContext(int screenIndex,
			int requestId) {
		// Only the screen index and request id are set, so nothing but the request id says which
		// quote is fetched.
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
		return context;
	}
	/**
	 * 分享到大家-微博
	 * @param screenIndex
	 * @param requertId
	 * @param title
	 * @param bitmap
	 * @param url
	 */
	public static ActivityRequestContext getShareNewsContext(int screenIndex,int requertId ,String title,Bitmap bitmap,String url)
	{
		ActivityRequestContext context = new ActivityRequestContext( screenIndex, requertId);
    	context.setTitle(title);
    	// The bitmap object is stored along with the title and url, not a copy made by this
    	// method.
    	context.setBitmap(bitmap);
    	context.setUrl(url);
    	return context;
	}
	
	
	//获取图集列表的请求数据
	public static ActivityRequestContext getPhotoRequestContext(int screenIndex,
			int requestId,String tabId) {
		ActivityRequestContext context = new ActivityRequestContext(screenIndex,requestId);
		context.setPhotoTabId(tabId);
		return context;
	}
}
