/*
 * Runs a stock screen inside an Android activity. It has three parts: a sortable, column-draggable
 * market list fetched in windows, a horizontal strip of the user's favourite stocks with an edit
 * layer for deleting them, and a per-stock chart page with quote figures and a news list. Every
 * user action builds a request with SystemRequestCommand and queues it on the activity. Each reply
 * comes back through onDataRefeshHandle, which dispatches on the request ID to update the list
 * adapter, the strip, the chart or the news views. Shared fields tie requests to replies:
 * startIndex, endIndex, initDataBoo, refreshBoo and currentCommand decide where a list reply
 * lands. initLayoutViewObjectProperty must run first, because it binds every view and queues the
 * first market and favourites requests.
 */
package com.talrilia.newsHD.view.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.com.ImageTextView;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.newsHD.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.newsHD.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;
import com.talrilia.newsHD.data.resolver.impl.StockDataContextParseUtil.StockID;
import com.talrilia.newsHD.data.resolver.impl.User;
import com.talrilia.newsHD.image.basic.ImageUtil;
import com.talrilia.newsHD.image.basic.TimeImageView;
import com.talrilia.newsHD.image.basic.WaterLineView;
import com.talrilia.newsHD.listView.ColumnDragableAdapter;
import com.talrilia.newsHD.listView.ColumnDragableItem;
import com.talrilia.newsHD.listView.ColumnDragableListView;
import com.talrilia.newsHD.util.LoginUtil;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 初始化自选页面
 *
 */
public class StockView extends SystemSubViewBasicControl{
	
	/**同步结果提示*/
	public static Toast syntoast;
	
	/***自选股票列表*/
	private ColumnDragableListView mListView;
	/**
	 * Adapter behind mListView. It is sized once from the server's total row count, then filled
	 * window by window at the offset the reply belongs to.
	 */
	private ColumnDragableAdapter adapter;
	/**
	 * Header row of column titles. itemTitleListener compares a tapped cell's tag against the same
	 * stockTitle strings to choose the sort column.
	 */
	private ColumnDragableItem headerView;
	private ListView listView; //新闻标题 内容
	private NewsAdapter newsAdapter;
	private StockAdapter stockAdapter;
	
	//当前命令
	private int currentCommand;
	
	/**
	 * Handed to ColumnDragableAdapter at construction. This class never reads or writes it again;
	 * the locals named list in onDataRefeshHandle shadow it.
	 */
	private List<Object> list = new ArrayList<Object>();
	/**请求数据上下文*/
	private ActivityRequestContext requestContext;
	
	/**
	 * refreshTime writes Utility.getUpdateTime into this view during setup and on each refresh
	 * tap.
	 */
	private TextView refreshTimeView;//刷新时间框

	//分时以及日K图--start
	protected WaterLineView waterLineView;
	protected TimeImageView timeImageView;
	/**
	 * Chart data last applied by setImageEntity, or null when nothing is drawn. getMarkRectWidth
	 * sizes the price axis from it, and resetDrawState and clearDrawState null it.
	 */
	private IEntityData imageEntity;
	private FrameLayout imageFrameLayout; //分时图 水线的容器
	private ImageView arrowImage; //上涨下跌图标
	private TextView stockNameView,newPrice,riseFallPrice,markUp,timeView;
	private TextView closePrice,openPrice,maxPrice,minPrice;
	private TextView volume,volPrice,pe,turnoverRate,circulate,totalValue;//总股本
	/**
	 * Cached chart body rectangle. getBodyRect computes it only while it is null, and
	 * resetDrawState and screenChange null it so the next layout pass recomputes it.
	 */
	private Rect bodyLayoutRect;
	/**
	 * Delete button of the edit-list row tapped last. itemImgListener reads it with tempView and
	 * tempPosition to close that row when another row is tapped.
	 */
	private TextView tempBtn;
	private LinearLayout stockListLayout;
	private LinearLayout timeRightLayout, rtInfoLayout2,rtInfoLayout3,timeBottomLayout;
	private LinearLayout stockInfoLayout;
	/**
	 * Fed every non-layer touch by onTouchEvent and routes taps and scrolls on the chart to
	 * GestureListener.
	 */
	private GestureDetector mGestureDetector;
	private ImageView tempView;
	private TextView addText;
	private LinearLayout imageTimeLayout,leftNewsLayout,bottomNewsLayout;
	private TextView newsTitleView,newsContentTitleView,newsContentView,newsContentTimeView;
	private ImageView addStockBtn,shareLeftImage,shareRightImage;
	private LinearLayout newsContentInLayout;
	private RelativeLayout newsContentLayout,shareStockLayout,rtInfoLayout,rtInfoLayout1;
	//分时以及日K图--end
	private RelativeLayout outShareLayout;
	private LinearLayout shareSpaceView;
	private LinearLayout shareLayout;
	private HorizontalScrollView shareScrollView;
	private ListView shareStockListView;
	/**
	 * Rows of the edit list, in the same order as the strip cells. createShareLayout fills it and
	 * skips the entries it filters out, so its positions do not match the favourites list.
	 */
	private List<StockDataContext> shareList = new ArrayList<StockDataContext>();
	private String stockName ,//股票名称
	stockCode, //股票代码
	innerCode; //股票内码
	/**
	 * Container that receives mListView during setup; the list view is built in code, not
	 * inflated.
	 */
	private LinearLayout listViewLayout;
	private TextView closePriceName,openPriceName,maxPriceName,minPriceName;
	private TextView volumeName,volPriceName,peName,turnoverRateName,circulateName,totalValueName;
	private View lineView;
	/**
	 * Eleven column titles, so totalCol is 11 and each column gets one eleventh of the screen
	 * width. The first title is the fixed column.
	 */
	private String[] stockTitle = {"股票简称","现  价","涨跌幅","涨  跌","换  手","成交量","成交额","量  比","涨  速","振  幅","昨  收"};
	/**
	 * startIndex and endIndex bound the row window last requested. dataTotal is the server total
	 * taken from the first reply of a listing. titleIndex and sortType are sent with every list
	 * request.
	 */
	private int totalCol,colWidth,overWidth,titleIndex,sortType,startIndex,endIndex,dataTotal;
	private int stockType;//股票类型 1-沪A 2-深A 3-沪B 4-深B 5-中小 6-创业
	/**
	 * Copied from the list's onScroll callback. The idle-scroll handler and the refresh button
	 * read them to pick which rows to request.
	 */
	private int firstVisibleItem,totalItemsCount,visibleItemCount;
	/**
	 * True while the next reply for currentCommand is the first page of a new listing. That reply
	 * re-sizes the adapter and clears the flag, and scroll paging is suppressed until then.
	 */
	private boolean initDataBoo = true;
	/**
	 * Window size. A new listing asks for rows 0 to 30, and a scroll asks for 10 rows before the
	 * first visible row through 30 rows after it.
	 */
	private final int oneOfData = 30;
	/**
	 * Set by the refresh button so the next list reply is merged at firstVisibleItem instead of
	 * startIndex. The reply clears it.
	 */
	private boolean refreshBoo;
	/**
	 * View id of the header cell that shows the sort icon. It starts at 2, the same id initRequest
	 * looks up directly.
	 */
	private int titleViewId; //标题 选中的ID
	/**
	 * Latest strip-scroll worker. ACTION_UP clears startBoo, which ends its loop after the current
	 * sleep, and drops this reference.
	 */
	private Thread thread;
	/**
	 * Time type taken from the last chart request. initWaterLineView passes it to
	 * ImageUtil.getDrawType, and it is 0 until a chart request is made.
	 */
	private int timeType = 0;
	
	private List<ServiceNewsDataContext> newsList = new ArrayList<ServiceNewsDataContext>();
	/**
	 * drection is the Message.what that the scroll worker sends (0 scrolls left, 1 right).
	 * tempPosition is -1 until an edit row is tapped. sharePaddingBottom is used as raw pixels,
	 * without getDisplayValue.
	 */
	private int shareLayoutHeight=0,shareInLayoutHeight=0,sharePaddingBottom=10,leftPadding,drection,tempPosition=-1,colsOver=0;//屏幕底部 穿透内容高度
	/**
	 * Screen-dependent sizes. init overwrites most of them, and updateStockListLayout changes
	 * stockNameSize and stockTitleSize again on large screens when the orientation changes.
	 */
	private int stockNameSize=0,hyNameSize=0,rtInfoSize=0,newsTitleSize=0,newsTitleNameSize=0,newsTimeSize=0,leftNewsTop=0,newsLayoutHeight=0,newsLayoutWidth=0,rtInfoFontSize=16,newPriceFontSize=24,shareStockFontSize=18,
	stockTitleSize=18; //列表标题字体大小
	
	/**
	 * Inner codes removed in the edit layer. isPopLayout joins them into one deletion request when
	 * the layer closes, then empties the vector.
	 */
	private Vector<String> delStockVector=new Vector<String>();  //未同步自选股票保存列表
	
	// 是否处于个股分时页面
	private boolean isRTRrefresh;
	
	/**标题数据的准备点击事件监听*/
	private View.OnClickListener itemTitleListener = new View.OnClickListener() {
		// Sorts the list by the tapped column and restarts it from the first window. Taps are
		// ignored when they only close an open layer.
		public void onClick(View v) {
			if(!isPopLayout()){
				// The tag is expected to be the column title from stockTitle. Titles with no
				// branch below, the name column and the last column, keep the previous titleIndex
				// but still toggle the sort and re-request.
				String resvType = v.getTag().toString();
				if("现  价".equals(resvType)){
					titleIndex = 4;
				}else if("涨跌幅".equals(resvType)){
					titleIndex = 15;
				}else if("涨  跌".equals(resvType)){
					titleIndex = 14;
				}else if("换  手".equals(resvType)){
					titleIndex = 25;
				}else if("成交量".equals(resvType)){
					titleIndex = 5;
				}else if("成交额".equals(resvType)){
					titleIndex = 6;
				}else if("量  比".equals(resvType)){
					titleIndex = 21;
				}else if("涨  速".equals(resvType)){
					titleIndex = 16;
				}else if("振  幅".equals(resvType)){
					titleIndex = 17;
				}
				// Flips between the two sort orders. With the default of 1, a first tap on the
				// current column sends 0.
				if(sortType == 1){
					sortType = 0;
				}else if(sortType == 0){
					sortType = 1;
				}
				//显示排序图标
				if(titleViewId == v.getId()){
					((ImageTextView) v).changeSort();
				}else{
					// A different column always starts at order 1, overriding the flip above. The
					// old column's icon is hidden through its stored view id.
					sortType = 1;
					((ImageTextView) v).setShowBoo(true,sortType);
					((ImageTextView) activity.findViewById(titleViewId)).setShowBoo(false,-1);
				}
				// Back to rows 0..30 with initDataBoo set, so the reply is treated as a fresh
				// listing and re-sizes the adapter from its total.
				titleViewId = v.getId();
				adapter.clear();
				startIndex = 0;
				endIndex = oneOfData;
				initDataBoo = true;
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,currentCommand,stockType,titleIndex,sortType,startIndex,endIndex);
				activity.addRequestToRequestCache(requestContext);
			}
		}
	};
	/**列表滚动事件监听**/
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {
				// 滚动停止时按需请求可见范围的数据
				public void onScrollStateChanged(AbsListView view, int state) {
					// Requests a window only once scrolling stops, so a fling triggers at most one
					// fetch.
					if(state== SCROLL_STATE_IDLE) {
						// Fetches only when the visible rows leave the loaded window. Example:
						// with 0..30 loaded, firstVisibleItem 25 and 10 visible rows, 35 > 30
						// triggers a fetch.
						if(startIndex>firstVisibleItem || firstVisibleItem+visibleItemCount>endIndex){
							// The first page of a listing is still pending, and its reply will set
							// dataTotal and size the adapter. Requesting now would race with it.
							if(initDataBoo){
								return;
							}
							// The window opens a third of the window size before the first visible
							// row. For firstVisibleItem 25 this gives 15..55, which is then
							// clamped to 0 and to totalItemsCount.
							startIndex = firstVisibleItem-oneOfData/3;
							endIndex = firstVisibleItem+oneOfData;
							//数据开始结束位置 处理
							if(startIndex<0){
								startIndex = 0; 
							}
							if(endIndex>totalItemsCount){
								endIndex=totalItemsCount;
							}
							initDataBoo = false;
							activity.showDialog(0);
							System.gc();
							requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,currentCommand,stockType,titleIndex,sortType,startIndex,endIndex);
							activity.addRequestToRequestCache(requestContext);
							// Tells the adapter which row range the pending reply will cover. The
							// reply is stored at startIndex in onDataRefeshHandle.
							adapter.set(startIndex, endIndex) ;
							// Shows the 1-based visible range. With firstVisibleItem 25 and 10
							// visible rows the toast reads 26~35.
							Toast.makeText(activity,"共"+dataTotal+"条,当前显示"+(firstVisibleItem+1)+"~"+(firstVisibleItem+visibleItemCount)+"条", 0).show();
						}
					}
				}
				// firstVisibleItem（上个ITEM的索引值 最开始界面的索引值）
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					// Only records the positions. All fetching is left to onScrollStateChanged so
					// it runs once per stop.
					StockView.this.firstVisibleItem = firstVisibleItem;
					StockView.this.visibleItemCount = visibleItemCount;
					StockView.this.totalItemsCount= totalItemCount;
				}
	};
	
	/**列表选项点击事件监听*/
	private 	AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
		// Opens the chart page for the tapped list row and queues the chart and news requests for
		// it.
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowid) {    
			if(!isPopLayout()){
				StockDataContext sdc = (StockDataContext) adapter.getItem(position);
				// A row whose data has not arrived yet returns null from the adapter and is
				// ignored.
				if(sdc!=null){
					stockName = sdc.getAttributeByID(StockID.STOCK_NAME);
					stockCode = sdc.getAttributeByID(StockID.STOCK_CODE);
					innerCode = sdc.getAttributeByID(StockID.STOCK_INNERCODE);
					isShareStock(); //初始化 是否在自选股票中
					// Drops the old chart data before the new request, so the previous stock is
					// not shown while the new one loads.
					clearDrawState();  //缓存清理 显示时间 为当前商品时间
					stockNameView.setText(stockName+"  ("+stockCode+")");
					activity.showDialog(0);
					// Puts the screen in chart mode. The refresh button then re-requests the chart
					// instead of the list, and Utility.isRTPageBoo mirrors the flag for code
					// outside this class.
					isRTRrefresh = true;
					Utility.isRTPageBoo = isRTRrefresh;
					int requestNewsID = R.string.COMMAND_STOCK_NEWS;
					timeImageView.setIsShowAverageLine(true); //均线设置为显示
					// Rows of the industry listing use the RT_ZS chart command and trade news, and
					// hide the add-to-favourites controls. Every other category uses
					// COMMAND_LAYOUT_RT and stock news.
					if(R.string.COMMAND_LAYOUT_HY != currentCommand){
						stockNameView.setBackgroundResource(R.drawable.btnselected);
						requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT,innerCode,stockCode,stockName);
						activity.addRequestToRequestCache(requestContext);
						addText.setVisibility(View.VISIBLE);
						addStockBtn.setVisibility(View.VISIBLE);
					}else{
						stockNameView.setBackgroundResource(R.drawable.btnselected2);
						requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT_ZS,innerCode,stockCode,stockName);
						activity.addRequestToRequestCache(requestContext);
						requestNewsID = R.string.COMMAND_TRADE_NEWS;
						addText.setVisibility(View.GONE);
						addStockBtn.setVisibility(View.GONE);
					}
					// Read after the request is built, since the request context decides the time
					// type.
					timeType = requestContext.getTimeType();
					activity.addRequestToRequestCache(SystemRequestCommand.getNewsTitleContext(1, requestNewsID,stockCode));
					// Swaps the list and menu for the chart page and shows the back button that
					// onClickBackBtn uses to reverse this.
					activity.findViewById(R.id.menuLayout).setVisibility(View.GONE);
					stockListLayout.setVisibility(View.GONE);
					imageTimeLayout.setVisibility(View.VISIBLE);
					activity.findViewById(R.id.backBtn).setVisibility(View.VISIBLE); //实时行情底部按钮显示
				}
			}
		}
	};
    /**topshare点击事件监听*/
	private View.OnTouchListener shareLayoutListener = new View.OnTouchListener() {
		// Returning true consumes the touch. While the search or edit layer is open, the first
		// touch on the strip only closes it and the strip does not scroll.
		public boolean onTouch(View v, MotionEvent event) {
			return isPopLayout();
		}
	};
	/**topshare内容-股票点击事件监听*/
	private View.OnClickListener  shareStockListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!isPopLayout()){
				// The tag is the StockDataContext that createShareLayout attached to this cell.
				StockDataContext stockDataContext = (StockDataContext )v.getTag();
				innerCode = stockDataContext.getAttributeByID(StockID.STOCK_INNERCODE);
				stockName = stockDataContext.getAttributeByID(StockID.STOCK_NAME);
				stockCode = stockDataContext.getAttributeByID(StockID.STOCK_CODE);
				isShareStock();
				clearDrawState();
				stockNameView.setText(stockName+"  ("+stockCode+")");
				activity.showDialog(0);
				isRTRrefresh = true;
				Utility.isRTPageBoo = isRTRrefresh;
				stockNameView.setBackgroundResource(R.drawable.btnselected);
				timeImageView.setIsShowAverageLine(true);  //均线设置为显示
				// These three inner codes, marked 指数 in the code, take the RT_ZS path without add
				// controls. Their news is requested for the fixed code H00001 as trade news.
				if("2318".equals(innerCode)||"2185".equals(innerCode)||"2131".equals(innerCode)){  //指数
					requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT_ZS,innerCode,stockCode,stockName);
					addStockBtn.setVisibility(View.GONE);
					addText.setVisibility(View.GONE);
				}else{
					requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT,innerCode,stockCode,stockName);
					addStockBtn.setVisibility(View.VISIBLE);
					addText.setVisibility(View.VISIBLE);					
				}
				activity.addRequestToRequestCache(requestContext);
				timeType = requestContext.getTimeType();
				if("2318".equals(innerCode)||"2185".equals(innerCode)||"2131".equals(innerCode)){  //指数
					activity.addRequestToRequestCache(SystemRequestCommand.getNewsTitleContext(1, R.string.COMMAND_TRADE_NEWS,"H00001"));
				}else{
					activity.addRequestToRequestCache(SystemRequestCommand.getNewsTitleContext(1, R.string.COMMAND_STOCK_NEWS,stockCode));
				}
				activity.findViewById(R.id.menuLayout).setVisibility(View.GONE);
				stockListLayout.setVisibility(View.GONE);
				imageTimeLayout.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.backBtn).setVisibility(View.VISIBLE); //实时行情底部按钮显示
			}
		}
	};
	
	/**TopShare中列表图片点击事件**/
	private View.OnClickListener itemImgListener = new View.OnClickListener() {
		// Toggles the delete button of one edit-list row. The tapped image's tag is that row's
		// delete TextView, whose own tag is the row position as text; StockAdapter.getView sets
		// both.
		public void onClick(View v) {
			final TextView imgBtn = (TextView)v.getTag();
			int position = Integer.valueOf(imgBtn.getTag().toString()) ;
			final ImageView imgView = (ImageView)v;
			// A different row than last time. If the earlier row's button is still shown, only
			// that row is closed and a second tap is needed to open this one. Otherwise this row
			// opens.
			if(tempPosition != -1 && tempPosition != position){
				if(tempBtn.isShown()){
					tempView.setImageResource(R.drawable.delete );
					tempBtn.setVisibility(View.GONE);
				}else{
					imgView.setImageResource(R.drawable.predelete );
					imgBtn.setVisibility(View.VISIBLE);
				}
			}else{
				// The same row as last time, or the first tap: the row's button and image simply
				// toggle.
				if(!imgBtn.isShown()){
					imgView.setImageResource(R.drawable.predelete );
					imgBtn.setVisibility(View.VISIBLE);
				}else{
					imgView.setImageResource(R.drawable.delete );
					imgBtn.setVisibility(View.GONE);
				}
			}
			// Remembered so the next tap on another row can close this one first.
			tempView = imgView;
			tempBtn = imgBtn;
			tempPosition = position; 
		}
	};
	
	/**TopShare删除列表按钮点击事件**/
	private View.OnClickListener itemListener = new View.OnClickListener() {
		// The tag holds the row position in shareList as text. shareList is in strip order, not
		// in the order of Utility.shareStockRecent, so the favourite is removed by its inner code.
		public void onClick(View v) {
			int location = Integer.valueOf(v.getTag().toString()) ;
			final String innerCode = shareList.get(location).getAttributeByID(StockID.STOCK_INNERCODE) ;
			shareList.remove(location);
			// Only the edit list refreshes here. The strip and the server are updated when the
			// layer closes in isPopLayout.
			stockAdapter.notifyDataSetChanged();
			Utility.shareStockRecent.remove(innerCode);
			// Queued for the server deletion request that isPopLayout sends when the edit layer
			// closes.
			delStockVector.add(innerCode);
		}
	};
	/**新闻标题点击事件**/
	private AdapterView.OnItemClickListener newsItemListener = new AdapterView.OnItemClickListener() {
		// Opens the news content layer and requests the article. The reply fills the cleared views
		// in onDataRefeshHandle.
		public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
			if(!isPopLayout()){
				activity.showDialog(0);
				ServiceNewsDataContext sdc = (ServiceNewsDataContext) newsAdapter.getItem(position);
				activity.addRequestToRequestCache(SystemRequestCommand.getNewsContentContext(1,R.string.COMMAND_STOCK_NEWSCONTENT,sdc.getNewsid()));
				// Clears the last article so its text does not show while the new one loads.
				newsContentTitleView.setText("");
				newsContentTimeView.setText("");
				newsContentView.setText("");
				newsContentLayout.setVisibility(View.VISIBLE);
				// Sizes the layer from newsLayoutWidth and newsLayoutHeight, which onScreenChange
				// sets for the current orientation.
				newsContentTitleView.getLayoutParams().width = newsLayoutWidth;
				newsContentTimeView.getLayoutParams().width = newsLayoutWidth;
				textScrollView.getLayoutParams().width = newsLayoutWidth;
				textScrollView.getLayoutParams().height = newsLayoutHeight;
			}
		}
	};
	
	/**新闻内容点击事件**/
	private View.OnClickListener newsContentListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Bound to newsClose. Closing the layer here ends isPopLayout treating it as an open
			// layer.
			newsContentLayout.setVisibility(View.GONE);
		}
	};
	
	/**添加/删除 自选股票按钮点击事件**/
	private View.OnClickListener addStockListener = new View.OnClickListener() {
		// The tag holds an inner code. Only the exact result text 添加成功 changes the button to its
		// success image, disables it and refetches the favourites strip.
		public void onClick(View v) {
			String innerCode = v.getTag().toString() ;
			String msg = Utility.addStockRecent(innerCode,Utility.shareStockRecent,false);
			if("添加成功".equals(msg)){
				((ImageButton)v).setBackgroundResource(R.drawable.addsuccess);
				v.setEnabled(false);
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
				activity.addRequestToRequestCache(requestContext);
			}
		}
	};
	/**
	 * absoluteY is subtracted from touch Y in GestureListener to convert screen positions into
	 * chart coordinates. getBodyRect sets it.
	 */
	private ScrollView textScrollView;private int absoluteY;
	
	/**
	 * Category buttons. selectedBtn highlights the one tapped and clears the background of every
	 * other.
	 */
	private int []btnIds = new int[]{R.id.stockHSABtn,R.id.stockHABtn,R.id.stockSABtn,R.id.stockHBBtn,R.id.stockSBBtn,R.id.stockZXBtn,R.id.stockCYBtn,R.id.stockQZBtn,R.id.stockHYBtn
	};
	
	/**
	 * Loop flag of the strip-scroll worker. ACTION_DOWN sets it and ACTION_UP clears it.
	 */
	private boolean startBoo = true;  //线程是否 启动
	
	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		// Runs first because the sizes it sets are read throughout the rest of setup.
		init();// 根据屏幕的宽高来初始化界面布局高度以及字体大小,防止屏幕错位
		activity = (StockViewGroupActivity)tempViewHashMapObj.get("activity");
		refreshTimeView = (TextView)tempViewHashMapObj.get("stockRefreshTime");
		refreshTime();
		//自选股票页面 
		listViewLayout = (LinearLayout)tempViewHashMapObj.get("stockListViewLayout");
		mListView = new ColumnDragableListView(activity);
		// Initial listing, with the values the code comments give: 沪深A type 252, column 15 (涨跌幅)
		// and order 1 (降序). titleViewId 2 marks that column's header cell.
		startIndex = 0;
		endIndex = oneOfData;
		titleIndex = 15; //涨跌幅度
		sortType = 1;    //默认 降序
		stockType = 252; //股票大类
		titleViewId = 2; 
		requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_HSA,stockType,titleIndex,sortType,startIndex,endIndex);
		currentCommand = R.string.COMMAND_LAYOUT_HSA;
		activity.addRequestToRequestCache(requestContext);
		 //自选股票 初始化gridview
		requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
		activity.addRequestToRequestCache(requestContext);
		
		totalCol = stockTitle.length;
		// Columns split the screen evenly, and the remainder goes to overWidth. Example: 1280 px /
		// 11 gives colWidth 116 and overWidth 4.
		colWidth = Utility.screenWidth/totalCol;
		overWidth =Utility.screenWidth%totalCol;
		headerView = new ColumnDragableItem(activity);
		headerView.setBackgroundColor(getColor(R.color.white));
		headerView.setTotalColumnCount(totalCol);
		// Keeps the name column in place while the other columns are dragged sideways.
		headerView.setFixColumnCount(1);//默认固定第一列
		headerView.setColumnWidth(colWidth);
		headerView.setOverWidth(overWidth);
		headerView.setItemTitleListener(itemTitleListener);
		// The two flags make the header row clickable and styled as titles. itemTitleListener
		// receives the taps.
		headerView.setAddListenerBoo(true);
		headerView.setTitleBoo(true);
		for (int ii = 0; ii < totalCol; ii++) {
			headerView.setValue(ii,stockTitle[ii],stockTitleSize,getColor(R.color.color_level));
		}
		mListView.addHeaderView(headerView);
		adapter = new ColumnDragableAdapter(activity,list,totalCol,1);
		adapter.setColWidth(colWidth);
		adapter.setOverWidth(overWidth);
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(listViewOnScrollListener);
		mListView.setOnItemClickListener(gridListener);
		listViewLayout.addView(mListView);
		// 自选股票 topshare 初始化
		outShareLayout = (RelativeLayout) tempViewHashMapObj.get("shareLayout");
		outShareLayout.setMinimumHeight(Utility.getDisplayValue(shareLayoutHeight));
		shareSpaceView = (LinearLayout) tempViewHashMapObj.get("shareSpaceView");  //底部 穿透的空间
		// The space below the strip is fixed at sharePaddingBottom pixels. getBodyRect adds the
		// same value when it places the chart under the strip.
		shareSpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,sharePaddingBottom));
		shareLayout = (LinearLayout) tempViewHashMapObj.get("stockShareLayout");
		shareLayout.setMinimumHeight(Utility.getDisplayValue(shareInLayoutHeight));
		shareScrollView = (HorizontalScrollView)tempViewHashMapObj.get("shareScrollView");
		shareScrollView.setOnTouchListener(shareLayoutListener);
		
		shareLeftImage = (ImageView)tempViewHashMapObj.get("sharestockLeft");
		shareRightImage = (ImageView)tempViewHashMapObj.get("sharestockRight");
		// onTouchListener picks the scroll direction from these tags. onResume sets them again.
		shareLeftImage.setTag("left");
		shareRightImage.setTag("right");
		shareLeftImage.setOnTouchListener(onTouchListener);
		shareRightImage.setOnTouchListener(onTouchListener);
		shareLeftImage.setMinimumHeight(Utility.getDisplayValue(shareInLayoutHeight));
		shareRightImage.setMinimumHeight(Utility.getDisplayValue(shareInLayoutHeight));
		
		shareStockLayout = (RelativeLayout)tempViewHashMapObj.get("shareStockLayout");
		shareStockListView = (ListView)tempViewHashMapObj.get("shareStockListView");
		stockAdapter = new StockAdapter(activity);
		shareStockListView.setAdapter(stockAdapter);
		addStockBtn =(ImageView)tempViewHashMapObj.get("addStock");
		addText = (TextView)tempViewHashMapObj.get("addText");
		
		//实时分时、日k图
		waterLineView = (WaterLineView)tempViewHashMapObj.get("waterLineView");
		timeImageView = (TimeImageView)tempViewHashMapObj.get("timeImageView");
		imageFrameLayout = (FrameLayout)tempViewHashMapObj.get("imageFrameLayout");
		stockNameView = (TextView)tempViewHashMapObj.get("timeStockName");
		arrowImage = (ImageView)tempViewHashMapObj.get("arrowImage");
		newPrice = (TextView)tempViewHashMapObj.get("newPrice");
		riseFallPrice = (TextView)tempViewHashMapObj.get("riseFallPrice");
		markUp = (TextView)tempViewHashMapObj.get("markUp");
		timeView = (TextView)tempViewHashMapObj.get("stockTime");
		closePrice = (TextView)tempViewHashMapObj.get("closePrice");
		openPrice = (TextView)tempViewHashMapObj.get("openPrice");
		maxPrice = (TextView)tempViewHashMapObj.get("maxPrice");
		minPrice = (TextView)tempViewHashMapObj.get("minPrice");
		volume = (TextView)tempViewHashMapObj.get("volume");
		volPrice = (TextView)tempViewHashMapObj.get("volPrice");
		pe = (TextView)tempViewHashMapObj.get("pe");
		turnoverRate = (TextView)tempViewHashMapObj.get("turnoverRate");
		circulate = (TextView)tempViewHashMapObj.get("circulate");
		totalValue = (TextView)tempViewHashMapObj.get("totalValue");
		// Stock name and time use fixed sizes. The other figures use sizes that init picks from
		// the screen size.
		stockNameView.setTextSize(20);
		newPrice.setTextSize(newPriceFontSize);
		riseFallPrice.setTextSize(rtInfoSize);
		markUp.setTextSize(rtInfoSize);
		timeView.setTextSize(16);
		closePrice.setTextSize(rtInfoFontSize);
		openPrice.setTextSize(rtInfoFontSize);
		maxPrice.setTextSize(rtInfoFontSize);
		minPrice.setTextSize(rtInfoFontSize);
		volume.setTextSize(rtInfoFontSize);
		volPrice.setTextSize(rtInfoFontSize);
		pe.setTextSize(rtInfoFontSize);
		turnoverRate.setTextSize(rtInfoFontSize);
		circulate.setTextSize(rtInfoFontSize);
		totalValue.setTextSize(rtInfoFontSize);
		
		closePriceName = (TextView)tempViewHashMapObj.get("closePriceName");
		openPriceName = (TextView)tempViewHashMapObj.get("openPriceName");
		maxPriceName = (TextView)tempViewHashMapObj.get("maxPriceName");
		minPriceName = (TextView)tempViewHashMapObj.get("minPriceName");
		volumeName = (TextView)tempViewHashMapObj.get("volumeName");
		volPriceName = (TextView)tempViewHashMapObj.get("volPriceName");
		peName = (TextView)tempViewHashMapObj.get("peName");
		turnoverRateName = (TextView)tempViewHashMapObj.get("turnoverRateName");
		circulateName = (TextView)tempViewHashMapObj.get("circulateName");
		totalValueName = (TextView)tempViewHashMapObj.get("totalValueName");
		closePriceName.setTextSize(rtInfoFontSize);
		openPriceName.setTextSize(rtInfoFontSize);
		maxPriceName.setTextSize(rtInfoFontSize);
		minPriceName.setTextSize(rtInfoFontSize);
		volumeName.setTextSize(rtInfoFontSize);
		volPriceName.setTextSize(rtInfoFontSize);
		peName.setTextSize(rtInfoFontSize);
		turnoverRateName.setTextSize(rtInfoFontSize);
		circulateName.setTextSize(rtInfoFontSize);
		totalValueName.setTextSize(rtInfoFontSize);
		lineView = (View)tempViewHashMapObj.get("infoLine");
		rtInfoLayout = (RelativeLayout)tempViewHashMapObj.get("rtStockInfo");
		rtInfoLayout1 = (RelativeLayout)tempViewHashMapObj.get("rtStockInfo1");
		rtInfoLayout2 = (LinearLayout)tempViewHashMapObj.get("rtStockInfo2");
		rtInfoLayout3 = (LinearLayout)tempViewHashMapObj.get("rtStockInfo3");
		stockInfoLayout = (LinearLayout)tempViewHashMapObj.get("stockInfo");   //由于放在 2或者3中 在横竖屏切换的时候需要移动，所以设置一个变量来引用
		timeBottomLayout = (LinearLayout)tempViewHashMapObj.get("timeBottomLayout");
		timeRightLayout = (LinearLayout) tempViewHashMapObj.get("timeRightLayout");
		// Tap, double-tap and scroll on the chart reach GestureListener through onTouchEvent.
		mGestureDetector = new GestureDetector(activity, new GestureListener());
		imageTimeLayout = (LinearLayout)tempViewHashMapObj.get("imageTimeLayout");
		stockListLayout = (LinearLayout)tempViewHashMapObj.get("stockListLayout");
		// Lays out the chart with timeType still 0, before any chart request has been made.
		initWaterLineView();  //初始化 分时值，线条宽度
		//个股新闻
		leftNewsLayout = (LinearLayout)tempViewHashMapObj.get("leftNewsLayout");
		leftNewsLayout.setPadding(0, leftNewsTop, 0, 0);
		bottomNewsLayout = (LinearLayout)tempViewHashMapObj.get("bottomNewsLayout");
		// Built in code so onScreenChange can move it, with newsTitleView, between the left and
		// bottom news containers.
		listView = new ListView(activity);
		ViewGroup.LayoutParams  params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(params);
		newsAdapter = new NewsAdapter(activity);
		listView.setAdapter(newsAdapter);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.newslistline));// 横线
        listView.setOnItemClickListener(newsItemListener);
        // A cache hint of 0 is a transparent colour, so scrolling does not paint a solid
        // background behind the rows.
        listView.setCacheColorHint(0);
        Drawable drawable=activity.getResources().getDrawable(R.drawable.itemselector);
        listView.setSelector(drawable);
        newsTitleView = new TextView(activity);
        newsTitleView.setTextColor(Color.BLACK);
        newsTitleView.setTextSize(newsTitleSize);
        newsTitleView.setBackgroundColor(0xFFCDCDCD);
        newsTitleView.setText("个股新闻");
        newsTitleView.setGravity(Gravity.CENTER_VERTICAL);
        // Fixed 40 px title bar above the news list, not scaled by screen size.
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 40);
        newsTitleView.setLayoutParams(params1);
        newsTitleView.setPadding(10, 0, 0, 0);
        
        newsContentLayout =(RelativeLayout)tempViewHashMapObj.get("newsContentLayout");
        newsContentInLayout =(LinearLayout)tempViewHashMapObj.get("newsContentInLayout");
        newsContentTitleView = (TextView)tempViewHashMapObj.get("newsContentTitle");
        newsContentTimeView = (TextView)tempViewHashMapObj.get("newsContentTime");
        newsContentView = (TextView)tempViewHashMapObj.get("newsContent");
        newsClose = (TextView)tempViewHashMapObj.get("newsClose");
        newsClose.setTextSize(16);
        newsClose.setOnClickListener(newsContentListener);
        textScrollView = (ScrollView)tempViewHashMapObj.get("textScrollView");
	} 

	@Override
	public String initLayoutViewObjectClickAndTouch() {
		return "addStockLayout,backBtn,stockRefreshBtn,stockEditBtn,stockSearchBtn,stockHSABtn,stockHABtn,stockSABtn,stockHBBtn,stockSBBtn,stockZXBtn,stockCYBtn,stockQZBtn,stockHYBtn,syncBtn";
	}

	@Override
	public ActivityRequestContext initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
		// No request through this hook. The startup requests are queued directly in
		// initLayoutViewObjectProperty.
		return null;
	}

	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state, Object data) {
		// A null reply ends here. The favourites reply is the exception, because null there means
		// an empty strip. A null news reply also empties the news list.
		if(data == null &&  requestID != R.string.COMMAND_LAYOUT_ZXG) {
			if(requestID == R.string.COMMAND_STOCK_NEWS ||requestID == R.string.COMMAND_TRADE_NEWS ){
				clearNewsList();
			}
			return;
		}
		if(R.string.COMMAND_LAYOUT_ZXG == requestID){
			// shareList is rebuilt from scratch. createShareLayout appends to it, and setShareList
			// then tells the edit-list adapter.
			shareList.clear();
			if(data == null){
				if(shareLayout.getRootView() != null){
					shareLayout.removeAllViews();  //删除 自选股票 布局 以前的数据
				}
			}else{
				List<StockDataContext> list = (List<StockDataContext>) data;
				createShareLayout(list);
				setShareList(shareList);
			}				
		}else if(R.string.COMMAND_LAYOUT_RT == requestID || R.string.COMMAND_LAYOUT_RT_ZS == requestID){
			// Chart replies for stocks and for the index-style command share one path. A null
			// parse only closes the progress dialog.
			IEntityData mImageEntity = ServiceImageDataContextParseUtil.getImageEntity((ArrayList) data);
			if(mImageEntity == null){
				activity.closeDialog(0);
			}else if(mImageEntity.size() != 0){
				updateRTInfo(mImageEntity);
				setImageEntity(mImageEntity);
				System.gc();
				activity.closeDialog(0);
			}else{
				// An empty entity clears the chart and still writes the header, so the figures
				// show for a stock with no chart points.
				clearDrawState();
				updateRTInfo(mImageEntity);
			}
		}else if(requestID == R.string.COMMAND_STOCK_NEWS ||requestID == R.string.COMMAND_TRADE_NEWS ){
			// Returns the news list to its top for the new stock.
			listView.setSelection(-1);
			@SuppressWarnings("unchecked")
			List<ServiceNewsDataContext> list = (List<ServiceNewsDataContext>) data;
			newsList = list;
			setNewsList(newsList);
			activity.closeDialog(0);
		}else if(requestID == R.string.COMMAND_STOCK_NEWSCONTENT ){
			// Only the first element is read, and the article views the click handler cleared are
			// filled from it.
			ArrayList<ServiceNewsDataContext>  sndcList = (ArrayList<ServiceNewsDataContext>)data;
			ServiceNewsDataContext sndc = sndcList.get(0);
			String newsTitle = sndc.getNewstitle();
			String newsTime = sndc.getTime() ;
			String media = sndc.getMedia() ;
			String newsContent = sndc.getNewsContent();
			sndc.getAbstruct() ;
			sndc.getPictureUrl();
			newsContentTitleView.setText(newsTitle);
			newsContentTitleView.setTextSize(20);
			newsContentTimeView.setText(newsTime+"  "+media);
			newsContentTimeView.setTextSize(14);
			newsContentView.setText(newsContent);
			newsContentView.setTextSize(16);
			activity.closeDialog(0);
		}else if( R.string.COMMAND_LOGIN == requestID){
			ArrayList<User> userInfo = (ArrayList<User>)data;
			if(userInfo !=null && userInfo.size() > 0){
				Utility.userinfo = userInfo.get(0);
				if(-1  == Utility.userinfo.getState()){
					Utility.popToastView(activity.getApplicationContext(), "账号或密码错误，请重新输入!", 0);
				}else{
					if(!TextUtils.isEmpty(Utility.userinfo.getUsername())){
						LoginUtil.storeLoginInfo();
						Utility.popToastView(activity.getApplicationContext(), "登录成功!", 0);
					}
					activity.showDialog(0);
					requestContext = SystemRequestCommand.getMyGoodsListRequestContext(1, R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getUsertoken());
					activity.addRequestToRequestCache(requestContext);
				}
			}
		}else if( R.string.COMMAND_REG == requestID){
			ArrayList<User> registResult = (ArrayList<User>)data;
			if(registResult !=null && registResult.size() > 0){
				Utility.userinfo = registResult.get(0);
				LoginUtil.parseRegistInfo(activity.getApplicationContext(), Utility.userinfo.getState());
				requestContext = SystemRequestCommand.getMyGoodsManageRequestContext(1, R.string.COMMAND_ADD_MYGOODS,Utility.getStockRecent(Utility.shareStockRecent),Utility.userinfo.getUsertoken());
				activity.addRequestToRequestCache(requestContext);
			}	
		}else if(R.string.COMMAND_FEEDBACK == requestID){
			ArrayList<String> responseData = (ArrayList<String>)data;
			String resultData = responseData.get(0);
			if("success".equals(resultData)){
				Utility.popToastView(activity.getApplicationContext(), "反馈成功!", 0);
				LoginUtil.clearFeedbackEdit(activity);
			}else{
				Utility.popToastView(activity.getApplicationContext(), "反馈失败!", 0);
			}
		}else if(R.string.COMMAND_GET_MYGOODS == requestID ){  //获取同步列表
			ArrayList<MyGoodsDataContext> dataList = (ArrayList<MyGoodsDataContext>)data;
			MyGoodsDataContext myGoods = dataList.get(0);
			if(myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())){
				String[] innercodes =  myGoods.getInnercodes().split(",");
				int stockCount = innercodes.length;
				int index=0;
				while(index<stockCount){
					Utility.addStockRecent(innercodes[index],Utility.shareStockRecent,false);
					index++;
				}
			}
			requestContext = SystemRequestCommand.getMyGoodsManageRequestContext(1, R.string.COMMAND_ADD_MYGOODS,Utility.getStockRecent(Utility.shareStockRecent),Utility.userinfo.getUsertoken());
			activity.addRequestToRequestCache(requestContext);
		}else if(R.string.COMMAND_ADD_MYGOODS == requestID ){ //同步自选后 就刷新 自选控件
			if(syntoast==null){
				syntoast = Toast.makeText(activity, "",Toast.LENGTH_SHORT);
			}
			ArrayList<MyGoodsManageDataContext> dataList = (ArrayList<MyGoodsManageDataContext>)data;
			MyGoodsManageDataContext mmdc = dataList.get(0);
			int add_State = mmdc.getState();
			String msg = mmdc.getMsg();
			// State 1 shows the sync explanation, and 0 asks the user to retry. Any other state
			// shows the server's own message.
			if(add_State==1){
				syntoast.setText("同步是对比并下载示例网站与本地的自选股的合集。同步有延迟，网站上需5分钟后才能查");
				syntoast.show();
			}else if(add_State==0){
				syntoast.setText("请稍候再试！");
				syntoast.show();
			}else{
				syntoast.setText(msg);
				syntoast.show();				
			}
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
			activity.addRequestToRequestCache(requestContext);
			activity.closeDialog(0);
		}else if(R.string.COMMAND_DEL_MYGOODS != requestID ){
			// Drops replies for a category the user has already switched away from.
			if(currentCommand == requestID){
				// Refresh reply: the rows are written from firstVisibleItem, the same start the
				// refresh button requested.
				if(refreshBoo){
					refreshBoo = false;
					adapter.update((ArrayList) data,firstVisibleItem);
					activity.closeDialog(0);
				}else{
					// First page of a listing. The total comes from the first row, the adapter is
					// sized to it, and the rows go in at 0. Later windows go in at startIndex.
					if(initDataBoo) {
						dataTotal = ((StockDataContext)((ArrayList) data).get(0)).getTotal();
						adapter.initAdapter(dataTotal);
						adapter.update((ArrayList) data,0);
						initDataBoo = false;
					}else{
						adapter.update((ArrayList) data,startIndex);
					}
					activity.closeDialog(0);
				}
			}
		}
	}
	/**
	 * Writes the chart page header and figure grid from one entity. Price figures take their
	 * colour from the rise value or their own value, and volume-type figures are always dark grey.
	 */
	private void updateRTInfo(IEntityData mImageEntity){
		//实时页面头   
        int fontColor = ImageUtil.utilFuncGetPriceColor(mImageEntity.rise());
        stockNameView.setText(stockName+"  ("+stockCode+")");
        newPrice.setTextColor(fontColor);
        newPrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.newPrice()));
        arrowImage.setImageResource(ImageUtil.utilFuncGetImage(mImageEntity.rise())); 
        riseFallPrice.setTextColor(fontColor);
        riseFallPrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.rise()));  //涨跌
        markUp.setTextColor(fontColor);
        markUp.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.markUp()));   //涨跌幅
        // The time shown is the timestamp of the last chart point. An empty entity formats an
        // empty string.
        String timestamp = "";
        if(mImageEntity.size()>0){
            timestamp = mImageEntity.elementAt(mImageEntity.size()-1).getTimestamp();
        }
        timeView.setText(ImageUtil.formatDate(timestamp));  //时间
        closePrice.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lastClosePriceStr()));
        closePrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lastClosePriceStr()));  //昨收
        openPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.openPrice()));
        openPrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.openPrice()));  //今开
        maxPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.highPrice()));
        maxPrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.highPrice()));  //最高
        minPrice.setTextColor(ImageUtil.utilFuncGetPriceColor(mImageEntity.lowPrice()));
        minPrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.lowPrice()));  //最低
        
        volume.setTextColor(0xFF353535);
        volume.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.vol()));  //成交量
        volPrice.setTextColor(0xFF353535);
        volPrice.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnover()));  //成交额
        pe.setTextColor(0xFF353535);
        turnoverRate.setTextColor(0xFF353535);
        // An empty entity formats P/E and turnover rate with the one-argument formatter. Otherwise
        // a dashed placeholder is passed as the second argument.
        if(mImageEntity.size() == 0){
	        pe.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.peratio()));  //市盈率
	        turnoverRate.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnoverRatio()));  //换手率
        }else{
	        pe.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.peratio(),"    --    "));  //市盈率
	        turnoverRate.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.turnoverRatio(),"    --    "));  //换手率
        }
        circulate.setTextColor(0xFF353535);
        circulate.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.circulation()));  //流通股
        totalValue.setTextColor(0xFF353535);
        totalValue.setText(ImageUtil.utilFuncGetPriceValue(mImageEntity.totalTurnover()));  //总股本
	}

	/**
	 * 保存屏幕数据
	 */
	@Override
	public void onSaveData(int requestID, Object data) {
		// Brings the menu back, then replays the saved reply through the normal handler with no
		// view map and state 0.
		activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
		onDataRefeshHandle(null,requestID,0,data);
	}

	/**
	 * 屏幕切换处理
	 */
	@Override
	public void onScreenChange(Configuration newConfig) {
		// Acts only when the orientation actually changes. screenState keeps the last orientation
		// handled.
		if(this.screenState!=newConfig.orientation){
			this.screenState=newConfig.orientation;
			//切换到横屏模式
            if(this.screenState==Configuration.ORIENTATION_LANDSCAPE){
            	// Landscape layout: news moves to the left column, the time goes under the chart,
            	// and the stock figures move into rtInfoLayout2.
            	timeView.setPadding(20, 0, 0, 0);  //分时图下 时间显示 空开一定空间
            	
            	leftNewsLayout.setVisibility(View.VISIBLE);
    			if(bottomNewsLayout.getRootView() != null){
    				// Each container the shared views leave is emptied before the views are added
    				// elsewhere. A view added to a second parent while still attached makes
    				// addView throw.
    				bottomNewsLayout.removeAllViews(); //移除底部新闻布局中的控件
    			}
    			leftNewsLayout.addView(newsTitleView);
    			leftNewsLayout.addView(listView);
    			bottomNewsLayout.setVisibility(View.GONE);
    			
    			timeBottomLayout.setVisibility(View.VISIBLE); //分时、日线底部布局显示
    			if(timeRightLayout.getRootView() != null){
    				timeRightLayout.removeAllViews(); //删除添加的数据
    			}
    			// The child-count check stops lineView and timeView from being added twice when
    			// the bottom layout already holds them.
    			if(timeBottomLayout.getChildCount() == 0){ //当没有子控件的时候添加
    				timeBottomLayout.addView(lineView);
    				timeBottomLayout.addView(timeView);
    			}
    			timeRightLayout.setVisibility(View.GONE);    //分时、日线右边布局隐藏
    			
    			rtInfoLayout2.setVisibility(View.VISIBLE);
    			if(rtInfoLayout3.getRootView() != null){
    				rtInfoLayout3.removeAllViews();
    			}
    			if(rtInfoLayout2.getChildCount() == 0){
    				rtInfoLayout2.addView(stockInfoLayout);
    			}
    			rtInfoLayout3.setVisibility(View.GONE);
    			
    			activity.findViewById(R.id.rtLine1).setVisibility(View.GONE);
    			activity.findViewById(R.id.rtLine2).setVisibility(View.VISIBLE);
    			//股票列表更新 
    			updateStockListLayout(screenState);
    			// Example for 1280x752 landscape: news width 640, and height 752/3*2-50 = 450 with
    			// integer division.
    			newsLayoutWidth = Utility.screenWidth/2; //个股新闻内容显示宽度
    			newsLayoutHeight = Utility.screenHeight/3*2-50;
            }else if(this.screenState==Configuration.ORIENTATION_PORTRAIT){
            	// Portrait layout mirrors landscape: news goes to the bottom, the time to the
            	// right of the chart, and the figures into rtInfoLayout3.
            	timeView.setPadding(0, 10, 0, 0);
            	leftNewsLayout.setVisibility(View.GONE);
    			if(leftNewsLayout.getRootView() != null){
    				leftNewsLayout.removeAllViews(); //移除左侧新闻布局中的控件
    			}
    			bottomNewsLayout.addView(newsTitleView);
    			bottomNewsLayout.addView(listView);
    			bottomNewsLayout.setVisibility(View.VISIBLE);
    			
    			timeRightLayout.setVisibility(View.VISIBLE); //分时、日线右边布局显示
    			if(timeBottomLayout.getRootView() != null){
    				timeBottomLayout.removeAllViews(); //删除添加的数据
    			}
    			if(timeRightLayout.getChildCount() == 0){
    				timeRightLayout.addView(timeView);
    			}
    			timeBottomLayout.setVisibility(View.GONE);    //分时、日线底部布局隐藏
    			
    			rtInfoLayout3.setVisibility(View.VISIBLE);
    			if(rtInfoLayout2.getRootView() != null){
    				rtInfoLayout2.removeAllViews();
    			}
    			if(rtInfoLayout3.getChildCount() == 0){
    				rtInfoLayout3.addView(stockInfoLayout);
    			}
    			rtInfoLayout2.setVisibility(View.GONE);
    			
    			activity.findViewById(R.id.rtLine1).setVisibility(View.VISIBLE);
    			activity.findViewById(R.id.rtLine2).setVisibility(View.GONE);
    			//股票列表更新 
    			updateStockListLayout(screenState);
    			// Example for 800x1232 portrait: news width 800/4*3 = 600, height 616.
    			newsLayoutWidth = Utility.screenWidth/4*3;
    			newsLayoutHeight = Utility.screenHeight/2;
             }
            //如果 横竖屏切换的时候个股内容控件打开，个股内容控件 位置自动调整
            if(newsContentLayout.isShown()){
                newsContentTitleView.getLayoutParams().width = newsLayoutWidth;
                newsContentTimeView.getLayoutParams().width = newsLayoutWidth;
                textScrollView.getLayoutParams().width = newsLayoutWidth;
                textScrollView.getLayoutParams().height = newsLayoutHeight;
            }
            // Runs last so the chart is laid out after the containers around it have moved.
            screenChange();   //分时图屏幕改变通知
		}
		
	}
	
	/**
	 * Resets the list for a category switch: first window, default column and order, and the
	 * header icon back on cell 2. It also sets row height and name size for ordinary categories.
	 */
	private void initRequest(){
		adapter.clear();
		startIndex = 0;
		endIndex = oneOfData;
		titleIndex = 15;
		sortType = 1;
		((ImageTextView) activity.findViewById(2)).setShowBoo(true,1);
		if(titleViewId!=2){
			((ImageTextView) activity.findViewById(titleViewId)).setShowBoo(false,-1);
		}
		titleViewId = 2;
		// The industry handler runs after this and overrides the row height to 80 and the name
		// size to hyNameSize.
		Utility.stockItemHeight = 50;
		Utility.stockNameSize = stockNameSize;
		initDataBoo = true;
		activity.showDialog(0);
	}
	
	/**
	 * Without a login it opens the login view, whose reply continues the sync. With a login it
	 * starts at fetching the server favourites: GET, then ADD, then a strip refetch.
	 */
	public void onClickSyncBtn(View v,HashMap<String, Object> tempViewHashMapObj){
		try{
			if(!isPopLayout()){
				if(!LoginUtil.isLogin()){
					LoginUtil.popLoginView(-1, 1, activity, false);
				}else{
					activity.showDialog(0);
					requestContext = SystemRequestCommand.getMyGoodsListRequestContext(1, R.string.COMMAND_GET_MYGOODS,Utility.userinfo.getUsertoken());
					activity.addRequestToRequestCache(requestContext);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * 刷新数据
	 */
	public void onClickStockRefreshBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		// Refreshes whatever is on screen. In list mode that is the visible rows, in chart mode
		// the current stock's chart, and the strip is refetched after either.
		if(!isPopLayout()){
				activity.showDialog(0);
				refreshTime();
				if(!isRTRrefresh){
					refreshBoo = true;
					// Example: firstVisibleItem 40 with 12 visible rows requests 40..52, and the
					// toast reads 41~52. end is capped at dataTotal.
					int start = firstVisibleItem;
					int end = firstVisibleItem+visibleItemCount;
					if(start<0){
						start = 0;
					}
					if(end>dataTotal){
						end = dataTotal;
					}
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,currentCommand,stockType,titleIndex,sortType,start,end);
					activity.addRequestToRequestCache(requestContext);
					Toast.makeText(activity,"当前刷新"+(start+1)+"~"+end+"条",0).show();
				}else{
					// Chart mode without a stock returns before the strip refetch below.
					if(stockCode == null){
						return;
					}
					timeImageView.setIsShowAverageLine(true);  //均线设置为显示
					// Picks the command by the code prefix H. The tap handlers instead test the
					// three listed inner codes.
					if(!stockCode.toUpperCase().startsWith("H")){
						requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT,innerCode,stockCode,stockName);
						activity.addRequestToRequestCache(requestContext);
					}else{
						requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT_ZS,innerCode,stockCode,stockName);
						activity.addRequestToRequestCache(requestContext);
					}
				}
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
				activity.addRequestToRequestCache(requestContext);
				// Cleared so later code does not reuse this request by accident.
				requestContext = null;
		} 
	}
	
	/**沪深A按钮**/
	public void onClickStockHSABtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		// Each category handler follows the same pattern. An open layer only closes, and tapping
		// the current category does nothing.
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_HSA){
			// The order matters. initRequest resets the window and sort before the new command and
			// type are set and used in the request.
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_HSA;
			stockType = 252; //沪深A类型（252）
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_HSA,252,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	/**沪A按钮**/
	public void onClickStockHABtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_HA){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_HA;
			stockType = 1;  //沪A 类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_HA,1,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**深A按钮**/
	public void onClickStockSABtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_SA){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_SA;
			stockType = 2; //深A 类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_SA,2,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**沪B按钮**/
	public void onClickStockHBBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_HB){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_HB;
			stockType = 3; //沪B 类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_HB,3,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**深B按钮**/
	public void onClickStockSBBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_SB){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_SB;
			stockType = 4; //深B 类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_SB,4,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**中小按钮**/
	public void onClickStockZXBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_ZX){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_ZX;
			stockType = 5; //中小 类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_ZX,5,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**创业按钮**/
	public void onClickStockCYBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_CY){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_CY;
			stockType = 6; // 创业类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_CY,6,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**QZ按钮**/
	public void onClickStockQZBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_QZ){
			selectedBtn(v);
			initRequest();
			currentCommand = R.string.COMMAND_LAYOUT_QZ;
			// Type 23 is sent as given for this category.
			stockType = 23;
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_QZ,23,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	/**行业**/
	public void onClickStockHYBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		if(isPopLayout()){return;}
		if(currentCommand!=R.string.COMMAND_LAYOUT_HY){
			selectedBtn(v);
			initRequest();
			// Industry rows are taller and use the smaller industry name size. These settings must
			// come after initRequest, which would otherwise reset them.
			stockNameView.setBackgroundResource(R.drawable.btnselected2);
			Utility.stockItemHeight = 80;
			Utility.stockNameSize =hyNameSize;
			currentCommand = R.string.COMMAND_LAYOUT_HY;
			stockType = 248; //行业 类型
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_HY,248,titleIndex,sortType,startIndex,endIndex);
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	public void onClickStockSearchBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		// Toggles the search layout when it is already shown or when no other layer is open. Once
		// it is hidden, the strip is refetched to pick up favourites changed from search.
		if(activity.isShowSearchLayout()||!isPopLayout()){
			activity.updateSearchLayout();
			if(!activity.isShowSearchLayout()){
				//自选股票 改变后重新获取gridview
				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
				activity.addRequestToRequestCache(requestContext);
				requestContext = null;
			}
		}
	}
	
	/**
	 * 跳转到个股分时页面
	 */
	public void toRT(String stockName,String stockCode,String innerCode){
		this.stockName = stockName;
		this.stockCode = stockCode;
		this.innerCode = innerCode;
		isShareStock();
		clearDrawState();
		stockNameView.setText(stockName+"  ("+stockCode+")");
		activity.showDialog(0);
		isRTRrefresh = true;
		Utility.isRTPageBoo = isRTRrefresh;
		stockNameView.setBackgroundResource(R.drawable.btnselected);
		timeImageView.setIsShowAverageLine(true);  //均线设置为显示
		if("2318".equals(innerCode)||"2185".equals(innerCode)||"2131".equals(innerCode)){  //指数
			requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT_ZS,innerCode,stockCode,stockName);
			addStockBtn.setVisibility(View.GONE);
			addText.setVisibility(View.GONE);
		}else{
			requestContext = SystemRequestCommand.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT,innerCode,stockCode,stockName);
			addStockBtn.setVisibility(View.VISIBLE);
			addText.setVisibility(View.VISIBLE);
		}
		activity.addRequestToRequestCache(requestContext);
		timeType = requestContext.getTimeType();
		if("2318".equals(innerCode)||"2185".equals(innerCode)||"2131".equals(innerCode)){  //指数
			activity.addRequestToRequestCache(SystemRequestCommand.getNewsTitleContext(1, R.string.COMMAND_TRADE_NEWS,"H00001"));
		}else{
			activity.addRequestToRequestCache(SystemRequestCommand.getNewsTitleContext(1, R.string.COMMAND_STOCK_NEWS,stockCode));
		}
		activity.findViewById(R.id.menuLayout).setVisibility(View.GONE);
		stockListLayout.setVisibility(View.GONE);
		imageTimeLayout.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.backBtn).setVisibility(View.VISIBLE); //实时行情底部按钮显示
		//隐藏软键盘
		if(activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null){
			((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Receives the scroll worker's messages, so the strip is scrolled by this handler rather than
	 * by the worker thread. what 0 moves 100 px left and 1 moves 100 px right.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				shareScrollView.scrollBy(-100, 0);
				break;
			case 1:
				shareScrollView.scrollBy(100, 0);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends one scroll message every 100 ms until startBoo is cleared. Holding an arrow for about
	 * one second scrolls roughly 10 steps, or 1000 px.
	 */
	private void startThread() {
		thread = new Thread(new Runnable() {
			public void run() {
				while (startBoo) {
					Message msg = new Message();
					msg.what = drection;
					handler.sendMessage(msg);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		thread.start();
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// The tag is left or right, set in setup and again in onResume.
			String tag= v.getTag().toString();
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(tag.equals("left")){
						drection = 0;
					}else if(tag.equals("right")){
						drection = 1;
					}
					// Every ACTION_DOWN starts a new worker. Other actions than down and up are
					// consumed without change.
					startBoo = true;
					startThread();
					break;
				case MotionEvent.ACTION_UP:
					// Stops the loop. The worker exits after its current sleep finishes.
					startBoo = false;
	        		thread = null;
					break;
			}
			return true;
		}
	};
	/**
	 * Edit-layer list over shareList. getItem returns null, so row actions go through listeners on
	 * the row's own views.
	 */
	private class StockAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public StockAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return shareList.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView ==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.sharestockitem, null);
				holder.imgView = (ImageView)convertView.findViewById(R.id.shareImageView);
				holder.titleView = (TextView)convertView.findViewById(R.id.shareItemView);
				holder.titleView.setTextSize(Utility.fontSize);
				holder.imgBtn = (TextView)convertView.findViewById(R.id.delStockBtn);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// The first three rows hide their delete image but keep its space, so those rows offer
			// no delete.
			if(position==0 || position ==1 || position==2){ //删除前置图片显示  
				holder.imgView.setVisibility(View.INVISIBLE);
			}else{
				holder.imgView.setVisibility(View.VISIBLE);
			}
			// Recycled rows are reset completely: the plain delete image, the button hidden again,
			// and a fresh position tag.
			holder.imgView.setImageResource(R.drawable.delete );
			holder.imgView.setOnClickListener(itemImgListener);
			// Links the image to its row's delete button for itemImgListener. The button's tag
			// carries the position itemListener removes.
			holder.imgView.setTag(holder.imgBtn);
			StockDataContext sdc = (StockDataContext)shareList.get(position);
			holder.titleView.setText("  "+sdc.getAttributeByID(StockID.STOCK_NAME)+" ("+sdc.getAttributeByID(StockID.STOCK_CODE)+")");
			holder.imgBtn.setOnClickListener(itemListener);
			holder.imgBtn.setTag(""+position);
			holder.imgBtn.setVisibility(View.GONE);
			return convertView;
		}
	};
	/**
	 * Holds the three child views of a recycled edit row, stored as the row's tag.
	 */
	public final class ViewHolder{
		ImageView imgView;
		TextView titleView;
		TextView imgBtn;
	}
	
	private void refreshTime(){
		refreshTimeView.setText(Utility.getUpdateTime());
	}
	
	private int getColor(int colorId){
		return activity.getResources().getColor(colorId);
	}
	/**
	 * Highlights the tapped category button and clears the background of every other id in btnIds.
	 */
	private void selectedBtn(View v){
		int id = v.getId();
		for(int i=0;i<btnIds.length;i++){
			if(id==btnIds[i]){
				activity.findViewById(id).setBackgroundResource(R.drawable.btnselected);
			}else{
				activity.findViewById(btnIds[i]).setBackgroundDrawable(null);
			}
		}
	}
	
	/**
	 * Replaces the list reference and refreshes the edit list.
	 */
	public void setShareList(List<StockDataContext> list ){
		shareList = list;
		stockAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化图表数据
	 */
	public void createShareLayout(List<StockDataContext> list){
		try{
			if(shareLayout.getRootView() != null){
				shareLayout.removeAllViews(); //删除 自选股票 布局 以前的数据
			}
			//从最后一个开始显示
			int shareWidth = 100;
			for (int i = list.size() - 1; i>=0; i--) {
				String stockName = list.get(i).getAttributeByID(StockID.STOCK_NAME);
				String markUp = list.get(i).getAttributeByID(StockID.MARKUP);
				String stockCode = list.get(i).getAttributeByID(StockID.STOCK_CODE);
				String innerCode = list.get(i).getAttributeByID(StockID.STOCK_INNERCODE);
				if(stockName != null && !"".equals(stockName) && !"null".equals(stockName)){
					if(stockCode == null || stockCode.startsWith("H")){
						Utility.shareStockRecent.remove(innerCode);
					}else{
						if(innerCode.equals("2213")||innerCode.equals("2121")||innerCode.equals("2295")||innerCode.equals("2296")){   //这些内码不显示，从自选中移除
							Utility.shareStockRecent.remove(innerCode);
						}else{
							RelativeLayout.LayoutParams stockParams = new RelativeLayout.LayoutParams(shareWidth,Utility.getDisplayValue(shareInLayoutHeight));
							final RelativeLayout tempLayout = new RelativeLayout(activity);
							tempLayout.setLayoutParams(stockParams);
							tempLayout.setTag(list.get(i)); //将股票信息添加到tag
							tempLayout.setOnClickListener(shareStockListener);
							tempLayout.setBackgroundResource(R.drawable.sharerectbg);
							TextView nameView = new TextView(activity);
							nameView.setTextSize(shareStockFontSize);
							nameView.setText(stockName);
							nameView.setPadding(0, 8, 0, 0);
							nameView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL );
							nameView.setTextColor(0xFF353535);
							TextView markupView = new TextView(activity);
							markupView.setTextSize(shareStockFontSize);
							markupView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL );
							markupView.setPadding(0, 0, 0, 8);
							markupView.setTextColor(ImageUtil.utilFuncGetPriceColor3(markUp));
							if(!"".equals(markUp) && markUp !=null){
								markupView.setText(markUp+"%");
							}else{
								markupView.setText("0.00%");
							}
							// Builds a distinct id per loop index by text concatenation, for
							// example i 7 gives 1007 and i 12 gives 10012. The name view is placed
							// above the view carrying that id.
							markupView.setId(Integer.parseInt("100" + i));
							// The name and the markup each take half the raw shareInLayoutHeight.
							// The cell itself uses the value scaled by getDisplayValue.
							RelativeLayout.LayoutParams p1 =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, shareInLayoutHeight/2);
							p1.addRule(RelativeLayout.ABOVE, markupView.getId());
							RelativeLayout.LayoutParams p2 =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, shareInLayoutHeight/2);
							p2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
							tempLayout.addView(markupView,p2); 
							tempLayout.addView(nameView,p1); 
							shareLayout.addView(tempLayout);
							// A 1 px by 60 px divider follows every cell.
							View view = new View(activity);
							view.setLayoutParams(new ViewGroup.LayoutParams(1, 60));
							view.setBackgroundResource(R.drawable.sharerect_spaceline);
							shareLayout.addView(view);
							// Appended in strip order, so edit-list positions line up with the
							// visible cells.
							shareList.add(list.get(i));  		//shareList 只保存这期加载的股票 ，去掉意外错误的股票
						}
					}
				}else{
					Utility.shareStockRecent.remove(innerCode);
				}
			}
			System.gc();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	
	/**
	 * 加入我的自选股票
	 */
	public void onClickAddStockLayout(View v,HashMap<String, Object> tempViewHashMapObj) {
		// Toggles the current stock in the stored favourites. The label and image switch to the
		// opposite action, and the strip is refetched.
		if(Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
			addText.setText("加入我的自选股");
			addStockBtn.setImageResource(R.drawable.addstock);
			Utility.deleteStockRecent(innerCode, Utility.shareStockRecent);
		}else{
			addText.setText("从我的自选股删除");
			addStockBtn.setImageResource(R.drawable.deletestock);
			Utility.addStockRecent(innerCode, Utility.shareStockRecent,false);
		}
		requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
		activity.addRequestToRequestCache(requestContext);
	}
	
	/**
	 *返回 
	 */
	public void onClickBackBtn(View v,HashMap<String, Object> tempViewHashMapObj) {
		// Leaves chart mode and shows the list and menu again. The chart data is cleared so the
		// next stock starts blank.
		if(!isPopLayout()){
			isRTRrefresh = false;
			Utility.isRTPageBoo = isRTRrefresh;
			// Type 248 is the industry listing. currentCommand is set back to its command so later
			// list replies still match it.
			if(stockType == 248){
				currentCommand = R.string.COMMAND_LAYOUT_HY;
			}
			v.setVisibility(View.GONE);
			imageTimeLayout.setVisibility(View.GONE);
			stockListLayout.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
			clearDrawState();
		}
	}
	
	/**
	 * 个股编辑弹出加自选股票层
	 */
	public void onClickStockEditBtn(View view,HashMap<String, Object> tempViewHashMapObj) {
		// Closing the edit layer closes it as a touch elsewhere does: isPopLayout refetches the
		// favourites, updates the chart page's label and sends the queued deletions.
		if(shareStockLayout.isShown()){
			isPopLayout();
		}else{
			if(!isPopLayout()){
				shareStockLayout.setVisibility(View.VISIBLE);
				// Places the layer at the button's right edge, 5 px below it. Example: right 300,
				// screen y 40 and height 50 give padding left 300 and top 95.
				int [] location = new int[2];
				view.getLocationOnScreen(location);
				int height = view.getHeight();
				//添加Padding 
				int right = view.getRight();
				int y = location[1];
				shareStockLayout.setPadding(right, y+height+5, 0, 0);
			}
		}
	}
	
	/**
	 * 初始化 分时线条宽度，分时界面的相关信息
	 */
	
	private void initWaterLineView(){
		try {
			int drawType = ImageUtil.getDrawType(timeType);
			waterLineView.setDrawType(drawType);
			calcViewRect(drawType);
		}catch(Exception ex) {

		}
	}
	
	/**
	 * 计算分时图的矩形区域
	 */
	private void calcViewRect(int timetype) {
		bodyLayoutRect = getBodyRect();
		
		Paint paint = new Paint();
        paint.setTextSize(Utility.imageFontSize);
        
        Rect leftRect = new Rect(bodyLayoutRect);
		Rect rightRect = new Rect(bodyLayoutRect);
		Rect centerRect = new Rect(bodyLayoutRect);
		Rect bottomRect = new Rect(bodyLayoutRect);
		
		// Example: body 0,0,1000,400 with axis width 60 and line height 20. This gives left 0..60,
		// bottom 60..1000 at y 380..400, and centre 60..999 at y 10..380.
		leftRect.right = getMarkRectWidth();
		rightRect.left = bodyLayoutRect.right+5;
		
		bottomRect.left = leftRect.right;
		bottomRect.top = bodyLayoutRect.bottom-ImageUtil.getLineHeight(paint);
		bottomRect.right = bodyLayoutRect.right;
		
		centerRect.left = leftRect.right;
		centerRect.right = bodyLayoutRect.right-1;
		centerRect.top = 10;
		centerRect.bottom = bottomRect.top;
		waterLineView.setDrawRect(leftRect,rightRect,centerRect,bottomRect);
		timeImageView.setDrawRect(leftRect,rightRect,centerRect,bottomRect);
	}
	
	
	/**
	 * 取图像显示区矩形
	 */
	private Rect getBodyRect(){
		// Computed once and cached. The strip's screen position plus the padding and its scaled
		// height give the top edge of the chart.
		if(bodyLayoutRect==null){
			int [] location = new int[2];
			outShareLayout.getLocationOnScreen(location);
			int height = location[1] + sharePaddingBottom+Utility.getDisplayValue(shareLayoutHeight); //自选股布局位置 +底部穿透距离 +自选股布局高度
			int width  = Utility.screenWidth-10;
			// State 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the chart takes two
			// thirds of the screen width, and otherwise the width minus 10.
			if(screenState == 2){
				width = Utility.screenWidth/3*2;
			}
			Rect rect = new Rect();
			rect.top = location[1];
			rect.bottom = height;
			// The strip's vertical band is stored in Utility.shareStockRect for other code to
			// read.
			Utility.shareStockRect = rect;//保存 股票分布的坐标
			int visibleHeight;
			// Screens at least 650 px in both directions get a 40 px info row, and 56 px come off
			// the visible height. Smaller screens use 30/30/50 px rows and the full height.
			if(Utility.screenHeight>=650 && Utility.screenWidth>=650){
				rtInfoLayout.getLayoutParams().height = 40;
				visibleHeight = Utility.screenHeight-50-6;
			}else{
				rtInfoLayout.getLayoutParams().height = 30;
				rtInfoLayout1.getLayoutParams().height = 30;
				rtInfoLayout2.getLayoutParams().height = 50;
				visibleHeight = Utility.screenHeight;
			}
			int infoHeight;
			int rectHeight;
			// State 1 is portrait. There the height budget starts from Utility.screenWidth and
			// reserves 40 px more for info than landscape does.
			if(screenState==1){
				infoHeight = rtInfoLayout.getLayoutParams().height+40+70;
				rectHeight = Utility.screenWidth-infoHeight-height;
			}else{
				infoHeight = rtInfoLayout.getLayoutParams().height+70;
				rectHeight = visibleHeight-infoHeight-height;
			}
			// Example for 1280x752 landscape, strip at y 100 with a scaled height of 90: height =
			// 200, info = 110, chart = 696-110-200 = 386, absoluteY = 311, width = 852.
			absoluteY = infoHeight+height+1;   //绝对距离y
			bodyLayoutRect = new Rect(0,0,width-10,rectHeight);
			
			// The chart container gets 5 px more than the body and the full computed width.
			imageFrameLayout.getLayoutParams().height = bodyLayoutRect.height()+5;
			imageFrameLayout.getLayoutParams().width=width;
		}
		return bodyLayoutRect;
	}

	/**
	 * Axis width is the widest label that may be drawn. Without data it is the width of 0000.00.
	 * With data it is the widest of the top price and the volume labels at the full, 1/3, 2/3 and
	 * 1/4 of maxVol, in 手, plus 2.
	 */
	private int getMarkRectWidth() {
		int stringLength;
		if(imageEntity == null){
			stringLength = ImageUtil.stringWidth("0000.00");
		}else{
			String stringMaxPrice = ImageUtil.utilFuncIntToPrice(imageEntity.maxPrice(), imageEntity.getPoint());
        	// Example: maxVol 900000 becomes labels for 9000, 3000, 6000 and 2250 手.
        	String stringMaxVol = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/100);//单位:手
			String stringQuan1 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/3/100);
			String stringQuan2 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/3*2/100);
			String stringQuan3 = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()/4/100);
			int oneSize = Math.max(ImageUtil.stringWidth(stringMaxVol), Math.max(ImageUtil.stringWidth(stringQuan1), ImageUtil.stringWidth(stringQuan2)));
			oneSize = Math.max(oneSize, ImageUtil.stringWidth(stringQuan3));
			int twoSize = ImageUtil.stringWidth(stringMaxPrice);
			stringLength = Math.max(twoSize, oneSize)+2;
		}
		return stringLength;
	}

	/**
	 * A new entity for the same stock and image type keeps the draw state and only swaps the data.
	 * Anything else resets the state and recomputes the layout. Null is ignored.
	 */
	public void setImageEntity(IEntityData imageEntity_) {
		if(imageEntity_!=null){
			// Compared before resetDrawState runs, because the reset nulls imageEntity.
			boolean isSame = (imageEntity==null ? false: imageEntityEquals(imageEntity,imageEntity_));
			
			if(!isSame){
				resetDrawState();
			}
			
			this.imageEntity = imageEntity_;
			
			if(isSame){
				updateView(true);
			}
			else{
				updateView(false);
			}
		}
	}
	
	/**
	 * Same stock code and image type count as equal. An empty old entity followed by a non-empty
	 * one counts as different, so the first real data after an empty reply gets a full reset.
	 */
	public static boolean imageEntityEquals(IEntityData oldData, IEntityData newData){
		if(oldData==null||newData==null){
			return false;
		}
		
		if(oldData.size()==0 && newData.size()!=0){
			return false;
		}
		
		if(oldData.stockCode().equals(newData.stockCode()) && oldData.imageType()==newData.imageType()){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * A full update re-derives the draw type and rectangles, then redraws with invalidate. A
	 * same-stock update only swaps the data and uses postInvalidate.
	 */
	private void updateView(boolean isSame){
		if(!isSame){
			int imageType = ImageUtil.getDrawType(imageEntity.imageType());
			waterLineView.setDrawType(imageType);
			timeImageView.setDrawType(imageType);
			
			calcViewRect(imageType);
			
			timeImageView.setImageData(imageEntity, isSame);
			timeImageView.invalidate();
		}else{
			timeImageView.setImageData(imageEntity, isSame);
			timeImageView.postInvalidate();
		}
	}
	
	/**
	 * Clears the chart data, the cached body rect and the draw state of both views. With no data
	 * present it does nothing.
	 */
	private void resetDrawState() {
		if(imageEntity!=null){
			imageEntity = null;
			bodyLayoutRect = null;
			
			waterLineView.resetDrawState();
			timeImageView.resetDrawState();
		}
	}
	
	/**
	 * Lighter than resetDrawState: it keeps the cached body rect and the water-line view state,
	 * clearing only the time chart. The next setImageEntity then does a full update on the cached
	 * rect.
	 */
	public void clearDrawState() {
		if(imageEntity!=null){
			imageEntity = null;
			
			timeImageView.resetDrawState();
			timeImageView.invalidate();
		}
		System.gc();
	}
	
	
	/**
	 * Every gesture is shifted up by absoluteY into chart coordinates. getTouchArea decides
	 * whether the touch hit the chart, with negative values meaning outside.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		public boolean onDoubleTap(MotionEvent e)
		{
			// A double tap inside the chart toggles the index line.
			int index = touchAreaCheck((int)e.getX(), (int)e.getY()-absoluteY);
			if(index>=0){
				timeImageView.setDrawIndexLine(!timeImageView.isDrawIndexLine());
				timeImageView.invalidate();
		    }
			return true;
		}
		
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			boolean isSpecDeal = true;
			int index = touchAreaCheck((int)e.getX(), (int)e.getY()-absoluteY);
			// A single tap in area 0 with one pointer moves the cursor to the nearest sample. Any
			// other case in area 0 is reported as not handled.
			if(index==0){
		    	if(e.getPointerCount()==1){
			    	int x = (int)e.getX();
				    int y = (int)e.getY()-absoluteY;
				    touchMoveIndex(x,y);
			    }else{
			    	isSpecDeal = false;
			    }
		    }
			
			return isSpecDeal;
		}
		
		/**
		 * A drag that ends inside the chart is passed on with both endpoints. Exceptions are
		 * printed and the event is still consumed.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			int index = touchAreaCheck((int)e2.getX(), (int)e2.getY()-absoluteY);
			if(index>=0){
				try {
					int x1 = (int)e1.getX();
					int y1 = (int)e1.getY()-absoluteY;
					int x2 =(int)e2.getX();
					int y2 =(int)e2.getY()-absoluteY;
					onScrollEvent(x1,y1,x2,y2);
				} catch (Exception e) {e.printStackTrace();}
			}
		    return true;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(isPopLayout()){
			return true;
		}
    	boolean result = mGestureDetector.onTouchEvent(event);
    	if(!result){
    		result = super.onTouchEvent(event);
    	}
        return result;
    }
    
    private int touchAreaCheck(int x,int y){
    	return timeImageView.getTouchArea(x, y);
    }
    
    private void touchMoveIndex(int x,int y){
    	// pos2Index returns -1 when no sample sits under the point, and then the cursor does not
    	// move.
    	int index = timeImageView.pos2Index(x, y);
        if(index>-1){
        	timeImageView.moveIndex(index);
        }
    }
    
    private void onScrollEvent(int x1,int y1,int x2,int y2){
    	timeImageView.onScroll(x1, y1, x2, y2);
    }
    
	/**
	 * Drops the cached body rect so it is rebuilt for the new orientation. The index line goes off
	 * in portrait, and the current data is re-applied as a full update.
	 */
	protected void screenChange() {
		bodyLayoutRect=null;
		
		initWaterLineView();
		
		if(screenState==Configuration.ORIENTATION_PORTRAIT){
			timeImageView.setDrawIndexLine(false);
		}
		timeImageView.setImageData(imageEntity, false);
		timeImageView.invalidate();
	}

	/**
	 * Takes the reply list itself as the adapter's data, so clearNewsList later empties that same
	 * list object.
	 */
	public void setNewsList(List<ServiceNewsDataContext> newsList) {
		this.newsList = newsList;
		newsAdapter.notifyDataSetChanged();
		newsAdapter.notifyDataSetInvalidated();
	}

	public void clearNewsList() {
		newsList.clear();
		newsAdapter.notifyDataSetChanged();
	}

	/**
	 * News titles with their times. getItem returns the ServiceNewsDataContext that
	 * newsItemListener uses for the article id.
	 */
	private class NewsAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public NewsAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return newsList.size();
		}
		public Object getItem(int position) {
			return newsList.get(position);
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			NewsHolder holder;
			if(convertView ==null){
				holder = new NewsHolder();
				convertView = inflater.inflate(R.layout.vlist, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.vlist_titleView);
				holder.timeView_ = (TextView)convertView.findViewById(R.id.vlist_timeView);
				convertView.setTag(holder);
			}else{
				holder = (NewsHolder)convertView.getTag();
			}
			holder.titleView.setText(newsList.get(position).getNewstitle());
			holder.titleView.setTextSize(newsTitleNameSize);
			holder.timeView_.setText(newsList.get(position).getTime());
			holder.timeView_.setTextSize(newsTimeSize);
			return convertView;
		}
	};
	public final class NewsHolder{
		TextView titleView;
		TextView timeView_;
	}
	/**
	 * Close control of the article layer; newsContentListener hides the layer.
	 */
	private TextView newsClose;
	
	
	/**
	 * 屏幕条件下弹出层做处理
	 */
	
	private boolean isPopLayout(){
		boolean isPoplayout = true;
		if(activity.isShowSearchLayout()){
			activity.hideSearchLayout();
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
			activity.addRequestToRequestCache(requestContext);
			requestContext = null;
		}else if(shareStockLayout.isShown()){
			shareStockLayout.setVisibility(View.GONE);
			isShareStock();
			requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1,R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
			activity.addRequestToRequestCache(requestContext); //自选股增加 或者删除股票 都需要刷新自选列表
			String delStock = Utility.getStockRecent(delStockVector);
			delStockVector.clear();
			String userToken = Utility.userinfo == null ? null : Utility.userinfo.getUsertoken();
			if(userToken != null && !"".equals(userToken)){
				requestContext = SystemRequestCommand.getMyGoodsManageRequestContext(1, R.string.COMMAND_DEL_MYGOODS,delStock,userToken);
				activity.addRequestToRequestCache(requestContext);
			}
		}else if(newsContentLayout.isShown()){
			//新闻内容层打开时同样视为弹出层
		}else{
			isPoplayout =false;
		}
		return isPoplayout;
	}

	/**
	 * Sets the add/remove label and image from whether innerCode is among the stored favourites.
	 */
	private void isShareStock(){
		if(Utility.isHaveStock(innerCode, Utility.shareStockRecent)){
			addText.setText("从我的自选股删除");
			addStockBtn.setImageResource(R.drawable.deletestock);
		}else{
			addText.setText("加入我的自选股");
			addStockBtn.setImageResource(R.drawable.addstock);
		}
	}
	
	private void init(){
		// Large screens get larger strips and fonts. Small screens keep rtInfoFontSize and
		// newPriceFontSize at their field defaults.
		if(Utility.screenHeight>=650 && Utility.screenWidth>=650){
			shareLayoutHeight = 82;   //布局高度
			shareInLayoutHeight = 80;   //个股主行高度
			colsOver = 3;
			stockNameSize=20; //股票名称size
			hyNameSize=16;
			rtInfoSize=18;
			newsTitleSize=20;
			newsTitleNameSize=17;
			newsTimeSize=14;
			leftNewsTop=8;
			rtInfoFontSize = 16;
			newPriceFontSize = 24;
		}else{
			shareLayoutHeight = 60;
			shareInLayoutHeight = 58;
			colsOver = 4;
			stockNameSize=12; //股票名称size
			hyNameSize=10; //股票行业名称size
			rtInfoSize=16;
			newsTitleSize=16;
			newsTitleNameSize=14;
			newsTimeSize=12;
			leftNewsTop=8;
		}
	}
	
	//根据showType初始化  列表、显示、列数的宽度
	private void updateStockListLayout(int screenType){  
		int cols = totalCol;
		colWidth = Utility.screenWidth/cols;
		overWidth =Utility.screenWidth%cols;
		//仅大分辨率下调整字体
		if(Utility.screenHeight>=650 && Utility.screenWidth>=650){
			if(screenType == Configuration.ORIENTATION_LANDSCAPE){
				stockNameSize = 16; //股票名称size
				Utility.stockFontSize = stockNameSize;
				// In landscape the industry listing keeps its smaller name size. Portrait uses 14
				// for every category.
				if(currentCommand!=R.string.COMMAND_LAYOUT_HY){
					Utility.stockNameSize = stockNameSize;
				}else{
					Utility.stockNameSize=hyNameSize;
				}
				stockTitleSize = 18;
				leftPadding = 10;
			}else if(screenType == Configuration.ORIENTATION_PORTRAIT){
				stockNameSize = 14; //股票名称size
				Utility.stockFontSize = stockNameSize;
				Utility.stockNameSize = 14;
				stockTitleSize = 14;
				leftPadding = 0;
			}
		}
		headerView.setColumnWidth(colWidth);
		headerView.setOverWidth(overWidth);
		for (int ii = 0; ii < cols; ii++) {
			headerView.setValue(ii,stockTitle[ii],stockTitleSize,getColor(R.color.color_level));
		}
		adapter.setColWidth(colWidth);
		adapter.setOverWidth(overWidth);
		adapter.setLeftPadding(leftPadding);
	}
	
	/**
	 * Restores the arrow tags and shows the menu only when the chart page is not open. The strip
	 * is refetched in case favourites changed elsewhere.
	 */
	public void onResume(){
		super.onResume();
		shareLeftImage.setTag("left");
		shareRightImage.setTag("right");
		if(isRTRrefresh){
			activity.findViewById(R.id.menuLayout).setVisibility(View.GONE);
		}else{
			activity.findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
		}
		requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_ZXG,Utility.getStockRecent(Utility.shareStockRecent),0,1);
		activity.addRequestToRequestCache(requestContext);
		requestContext = null;
	}
	
	/**
	 * Only delegates to the base class; no state of its own is cleared.
	 */
	public void clear(){
		super.clear();
	}
}
