/*
 * Shows a market-quotes screen with four tabs: world stocks, futures, forex and funds. A tab click
 * goes through clickTitle, which highlights the button, sets the header labels and column widths,
 * records currentCommand and queues a data request through the activity. The reply comes back in
 * onDataRefeshHandle, which ignores replies for any other command, reshapes the list per command
 * and hands it to MarketAdapter. Header and rows share currentCommand and the width fields, so
 * both stay in step whenever a tab or the orientation changes.
 */
package com.talrilia.newsHD.view.control;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.resolver.impl.MarketDataContext;
import com.talrilia.newsHD.data.resolver.impl.MarketForexListDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.MarketFundListDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.MarketWorldListDataContextParseUtil;
import com.talrilia.newsHD.image.basic.ImageUtil;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;

import java.util.ArrayList;
import java.util.HashMap;

public class MarketView extends SystemSubViewBasicControl {
	
	private TextView refreshTimeView;//更新时间显示面板

	private TextView marketWorldBtn;//世界股市按钮
	private TextView marketFuturesBtn;//世界期货按钮
	private TextView marketForexBtn;//外汇按钮
	private TextView marketFundBtn;//基金按钮
	
	private TextView titleNameView;//标题名称
	private TextView titlePriceView;//标题成交价
	private TextView titleRiseView;//标题涨跌额
	private TextView titleMarkupView;//标题涨跌幅
	private TextView titleTimeView;//标题行情时间
	
	private ListView marketListView;//数据列表面板
	private MarketAdapter marketAdapter;//数据适配器
	
	private ArrayList<MarketDataContext> marketList = new ArrayList<MarketDataContext>();
	
	private String[] worldTitle = {"指数名称","最新价", "涨跌额", "涨跌幅","行情时间"};
	private String[] futuresTitle = { "期货品种", "成交价","涨跌额","涨跌幅","行情时间"};
	private String[] forxeTitle = {"币种", "现价","涨跌额","涨跌幅","时间"};
	private String[] fundTitle = {"基金简称", "单位净值","累计净值","日涨跌百分比", "日期"};
	/**
	 * Only read in this class and never assigned, so the columns share the full screen width.
	 */
	private int leftWidth = 0;
	private int nameOverWidth = 0;
	/**
	 * Base width of each of the five columns; it stays 0 until onScreenChange sees a new
	 * orientation.
	 */
	private int width = 0;
	/**
	 * Remainder of the five-way split. Only data-row name cells add it, so rows fill the full
	 * width.
	 */
	private int over = 0;
	/**
	 * Width shifted from the price and rise columns to the name column on narrow screens for
	 * funds.
	 */
	private int smallScreenOver = 0;
	private int marketTitleFontSize = 18;
	private int marketFontSize = 16;
	
	/**
	 * Indents the names in data rows; header rows are centred and drawn without it.
	 */
	private String trimStr = "     ";
	
	/**
	 * Order does not matter: selectedBtn walks every id to highlight one button and clear the
	 * rest.
	 */
	private int[] viewIds = {R.id.marketWorldBtn,R.id.marketFuturesBtn,R.id.marketForexBtn,R.id.marketFundBtn};

	/**
	 * Holds an R.string command id that is both sent as the request id and used to filter replies
	 * and pick row layouts.
	 */
	private int currentCommand;//当前命令

	@Override
	public void initLayoutViewObjectProperty(
			HashMap<String, Object> tempViewHashMapObj) {
		// Uses the field inherited from the base class, so the activity must be put into the map
		// before this runs.
		activity = (StockViewGroupActivity) tempViewHashMapObj.get("activity");
			
		//获取刷新时间面板，设置相关属性
		refreshTimeView = (TextView) tempViewHashMapObj.get("marketRefreshTime");
		refreshTime();
		
		marketWorldBtn = (TextView) tempViewHashMapObj.get("marketWorldBtn");
		marketFuturesBtn = (TextView) tempViewHashMapObj.get("marketFuturesBtn");
		marketForexBtn = (TextView) tempViewHashMapObj.get("marketForexBtn");
		marketFundBtn = (TextView) tempViewHashMapObj.get("marketFundBtn");
		
		marketWorldBtn.setTextSize(Utility.fontSize);
		marketFuturesBtn.setTextSize(Utility.fontSize);
		marketForexBtn.setTextSize(Utility.fontSize);
		marketFundBtn.setTextSize(Utility.fontSize);
		
		// clickTitle dispatches on the view id, not on these tags.
		marketWorldBtn.setTag("world");
		marketFuturesBtn.setTag("futures");
		marketForexBtn.setTag("forex");
		marketFundBtn.setTag("fund");
		
		marketWorldBtn.setOnClickListener(onclick);
		marketFuturesBtn.setOnClickListener(onclick);
		marketForexBtn.setOnClickListener(onclick);
		marketFundBtn.setOnClickListener(onclick);
		
		titleNameView = (TextView) tempViewHashMapObj.get("marketTitleName");
		titlePriceView = (TextView) tempViewHashMapObj.get("marketTitlePrice");
		titleRiseView = (TextView) tempViewHashMapObj.get("marketTitleRise");
		titleMarkupView = (TextView) tempViewHashMapObj.get("marketTitleMarkup");
		titleTimeView = (TextView) tempViewHashMapObj.get("marketTitleTime");
		titleNameView.setTextSize(marketTitleFontSize);
		titlePriceView.setTextSize(marketTitleFontSize);
		titleRiseView.setTextSize(marketTitleFontSize);
		titleMarkupView.setTextSize(marketTitleFontSize);
		titleTimeView.setTextSize(marketTitleFontSize);
		
		//获取行情列表面板，并创建适配器
		marketListView = (ListView) tempViewHashMapObj.get("marketListView");
		marketAdapter = new MarketAdapter(activity);
		marketListView.setAdapter(marketAdapter);
		marketListView.setOnItemClickListener(itemListener);
		
		// The first load requests world stocks directly, without setting header text or a button
		// highlight; those only come from clickTitle, for example through setTitle.
		currentCommand = R.string.COMMAND_MARKET_WORLDSTOCK;
		requestData(currentCommand);
	}

	//设置标题
	public void setTitle(int viewId) {
		clickTitle(viewId);
	}
	
	/**
	 * 设置视图控件单击点击与触摸-需要单击点击的组件ID加入到此方法中，并在此类中实现对应的相应方法
	 */	
	@Override
	public String initLayoutViewObjectClickAndTouch() {
		// These names match the onClickMarketSearchBtn and onClickMarketRefreshBtn handlers below.
		return "marketSearchBtn,marketRefreshBtn";
	}

	/**
	 * 对布局组件加载所需的初始数据请求处理-有需要初始化数据的组件将请求加入到此方法中
	 */	
	@Override
	public ActivityRequestContext initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		// No framework-driven request; initLayoutViewObjectProperty sends the first one itself.
		return null;
	}

	/**
	 * 对应请求数据处理完毕时进行UI事件处理
	 */	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int requestSource, Object refershUIListObject) {
		if(refershUIListObject == null)
			return ;
		
		// Drops late replies, e.g. a futures reply arriving after the user switched to forex.
		if(currentCommand != requestID)
			return ;
		
		//设置不滚动到设定的位置
		marketListView.setSelection(-1);
		setMarketList(getMarketList((ArrayList<MarketDataContext>) refershUIListObject,requestID));
		// Closes the progress dialog that requestData opened.
		activity.closeDialog(0);
		System.gc();
	}

	/**
	 * 保存对应的缓存数据-直接按数据刷新处理
	 */	
	@Override
	public void onSaveData(int requestID, Object refershUIListObject) {
		// Cached data goes through the live refresh path; the handler reads neither the view map
		// nor the source.
		onDataRefeshHandle(null, requestID, 0, refershUIListObject);
	}

	/**
	 * 屏幕方向改变时重新计算列宽
	 */	
	@Override
	public void onScreenChange(Configuration argNewConfig){
		// Only an orientation change recomputes widths. For example, width 1283 gives width 256
		// and over 3.
		if (screenState != argNewConfig.orientation) {
			screenState = argNewConfig.orientation;
			width = (Utility.screenWidth - leftWidth) / 5 ;
			over = (Utility.screenWidth - leftWidth) % 5;
			// Re-applies clickTitle's narrow-screen fund offsets for the new width. Other offsets
			// keep the values set by the last clickTitle.
			if(currentCommand == R.string.COMMAND_MARKET_FUND && Utility.screenWidth <= 650){
				smallScreenOver = 25;
				nameOverWidth = 0;
			}
			setTitleWidth();
		}
	}
	
	  /**
     * 设置标题栏
     */
    private void initTitle(String[] titleColume) {
    	// Each title array must hold at least five labels, in column order.
    	titleNameView.setText(titleColume[0]);
    	titlePriceView.setText(titleColume[1]);
    	titleRiseView.setText(titleColume[2]);
    	titleMarkupView.setText(titleColume[3]);
    	titleTimeView.setText(titleColume[4]);
    }
	
	/**
	 * 获取市场列表，并刷新面板
	 * @param list
	 */
	public void setMarketList(ArrayList<MarketDataContext> list) {
		this.marketList = list;
		// Both notifications make the list rebuild its rows from the new marketList.
		marketAdapter.notifyDataSetChanged();
		marketAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * The list is chosen by command id, and any unknown id yields null.
	 */
	private ArrayList<MarketDataContext> getMarketList(ArrayList<MarketDataContext> list,int requestID) {
		ArrayList<MarketDataContext> returnList = null;
		if(requestID == R.string.COMMAND_MARKET_WORLDSTOCK){
			returnList = MarketWorldListDataContextParseUtil.getMraketWorldList(list);
		}else if(requestID == R.string.COMMAND_MARKET_FOREX){
			returnList = MarketForexListDataContextParseUtil.getMraketForexList(list);
		}else if(requestID == R.string.COMMAND_MARKET_FUND){
			returnList = MarketFundListDataContextParseUtil.getMraketFundList(list);
		}else if(requestID == R.string.COMMAND_MARKET_FUTURES){
			//期货需要处理加入标题
			returnList = list;
			MarketDataContext mdc = new MarketDataContext();
			mdc.setMarketName("金属");
			returnList.add(0, mdc);
			MarketDataContext mdc2 = new MarketDataContext();
			mdc2.setMarketName("能源");
			returnList.add(9, mdc2);
			MarketDataContext mdc3 = new MarketDataContext();
			mdc3.setMarketName("农产品");
			returnList.add(13, mdc3);
			MarketDataContext mdc4 = new MarketDataContext();
			mdc4.setMarketName("货币");
			returnList.add(19, mdc4);
			MarketDataContext mdc5 = new MarketDataContext();
			mdc5.setMarketName("指数期货");
			returnList.add(25, mdc5);
		}
		return returnList;
	}
	
	/**
	 * 请求行情数据
	 * @param requestID
	 */
	private void requestData(int requestID) {
		activity.showDialog(0);
		// The requestID passed here is what onDataRefeshHandle compares against currentCommand.
		ActivityRequestContext requestContext = new ActivityRequestContext(2,requestID);
		activity.addRequestToRequestCache(requestContext);
	}
	
	private void setTitleWidth() {
		// The total stays 5*width. With width 200 on a narrow fund screen: name 250, price 175,
		// rise 175, markup 200, time 200. For wide funds, nameOverWidth 30 moves 30 from time to
		// name.
		titleNameView.setMinWidth(width + nameOverWidth + smallScreenOver * 2);
		titlePriceView.setMinWidth(width - smallScreenOver);
		titleRiseView.setMinWidth(width - smallScreenOver);
		titleMarkupView.setMinWidth(width);
		titleTimeView.setMinWidth(width - nameOverWidth);
	}
	
	private void clickTitle(int viewId) {
		selectedBtn(viewId);
		// Reset first so the fund offsets don't carry over to other tabs.
		nameOverWidth = 0;
		smallScreenOver = 0;
		if (viewId == R.id.marketWorldBtn) {
			initTitle(worldTitle);
			currentCommand = R.string.COMMAND_MARKET_WORLDSTOCK;
		} else if (viewId == R.id.marketFuturesBtn) {
			initTitle(futuresTitle);
			currentCommand = R.string.COMMAND_MARKET_FUTURES;
		} else if (viewId == R.id.marketForexBtn) {
			initTitle(forxeTitle);
			currentCommand = R.string.COMMAND_MARKET_FOREX;
		} else if (viewId == R.id.marketFundBtn) {
			initTitle(fundTitle);
			nameOverWidth = 30;
			// Narrow fund screens use smallScreenOver instead of nameOverWidth.
			if(Utility.screenWidth <= 650){
				smallScreenOver = 25;
				nameOverWidth = 0;
			}
			currentCommand = R.string.COMMAND_MARKET_FUND;
		}
		setTitleWidth();
		requestData(currentCommand);
	}
	
	
	public void onClickMarketRefreshBtn(View v,
			HashMap<String, Object> param) {
		// If the search layout is open, the first tap only closes it and skips the refresh.
		if (!isPopLayout()) {
			refreshTime();
			requestData(currentCommand);
		}
	}
	
	//刷新时间
	private void refreshTime() {
		refreshTimeView.setText(Utility.getUpdateTime());
	}

	public void onClickMarketSearchBtn(View v, HashMap<String, Object> param) {
		activity.updateSearchLayout();
	}

	//判断是否弹出搜索布局，如果有就隐藏
	private boolean isPopLayout() {
		boolean isPopLayout = false;
		// Closing the search layout also reports that the click was consumed.
		if(activity.isShowSearchLayout()) {
			activity.hideSearchLayout();
			isPopLayout = true;
		}
		return isPopLayout;
	}
	
    //单击事件
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (isPopLayout()) 
				return;
		}
	};
    
	private View.OnClickListener onclick = new View.OnClickListener() {

		public void onClick(View v) {
			if (isPopLayout())
				return;
			int viewId = v.getId();
			clickTitle(viewId);
		}
	};

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void selectedBtn(int viewId){
		for(int i=0;i<viewIds.length;i++){
			if(viewId == viewIds[i]){
				   // Every other tab button loses its background, so exactly one button looks
				   // selected when viewId is in viewIds.
				   activity.findViewById(viewId).setBackgroundResource(R.drawable.btnselected);
			   }else{
				   activity.findViewById(viewIds[i]).setBackgroundDrawable(null);
			   }
		}
	}
	
	private int getColor(int id) {
		return activity.getResources().getColor(id);
	}
	
	public final class ViewHolder {
		TextView titleView;
		TextView priceView;
		TextView riseView;
		TextView markUpView;
		TextView  timeView;
	}
	
	private class MarketAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		
		public MarketAdapter(Context context){
			// 根据context上下文加载布局
			this.inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return marketList.size();
		}

		public Object getItem(int position) {
			return marketList.get(position);
		}

		/**
		 * Every row reports id 0, so rows cannot be told apart by id.
		 */
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the tag, so every branch below must reset
			// each property it may have changed.
			if(convertView == null){
				holder = new ViewHolder();
				
				convertView = inflater.inflate(R.layout.marketitem, null);
				holder.titleView = (TextView)  convertView.findViewById(R.id.marketname);
				holder.priceView = (TextView)  convertView.findViewById(R.id.marketfirst);
				holder.riseView = (TextView)  convertView.findViewById(R.id.marketsecond);
				holder.markUpView = (TextView)  convertView.findViewById(R.id.marketthird);
				holder.timeView = (TextView)  convertView.findViewById(R.id.marketforth);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.titleView.setTextSize(marketFontSize);
			holder.priceView.setTextSize(marketFontSize);
			holder.riseView.setTextSize(marketFontSize);
			holder.markUpView.setTextSize(marketFontSize);
			holder.timeView.setTextSize(marketFontSize);
			
			MarketDataContext marketDataContext = (MarketDataContext) getItem(position);
			
			// For forex, positions 0 and 9 are drawn as full-width section headers.
			if(currentCommand == R.string.COMMAND_MARKET_FOREX && (position == 0 || position == 9)){
				holder.titleView.setText(marketDataContext.getMarketName());
				holder.titleView.setMinimumWidth(Utility.screenWidth);
				holder.titleView.setGravity(Gravity.CENTER);
				holder.titleView.setTextColor(getColor(R.color.color_level));
				holder.priceView.setText("");
				holder.riseView.setText("");
				holder.markUpView.setText("");
				holder.timeView.setText("");
				// GONE lets the name cell span the row; the data branch sets the cells VISIBLE
				// again when the row is recycled.
				holder.priceView.setVisibility(View.GONE);
				holder.riseView.setVisibility(View.GONE);
				holder.markUpView.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
				convertView.setBackgroundColor(0xFFE4E4E4);
			}else if(currentCommand == R.string.COMMAND_MARKET_FUTURES && (position == 0 || position == 9 || position == 13 || position == 19 || position == 25)){
				holder.titleView.setText(marketDataContext.getMarketName());
				holder.titleView.setMinimumWidth(Utility.screenWidth);
				holder.titleView.setGravity(Gravity.CENTER);
				holder.titleView.setTextColor(getColor(R.color.color_level));
				holder.priceView.setText("");
				holder.riseView.setText("");
				holder.markUpView.setText("");
				holder.timeView.setText("");
				holder.priceView.setVisibility(View.GONE);
				holder.riseView.setVisibility(View.GONE);
				holder.markUpView.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
				convertView.setBackgroundColor(0xFFE4E4E4);
			}else{
				// Alternates the background colour on even and odd positions to stripe the data
				// rows.
				if (position % 2 == 0) {
					convertView.setBackgroundColor(getColor(R.color.color_stock_line1));
				} else {
					convertView.setBackgroundColor(getColor(R.color.color_stock_line));
				}
				holder.titleView.setTextColor(getColor(R.color.color_level));
				holder.titleView.setText(trimStr + marketDataContext.getMarketName());
				// Only data rows add over, so their name cell absorbs the remainder of the width
				// split.
				holder.titleView.setMinimumWidth(width + over + nameOverWidth + smallScreenOver * 2);
				holder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER);
				
				holder.timeView.setText(marketDataContext.getMarketTime());
				holder.timeView.setMinimumWidth(width - nameOverWidth);
				holder.timeView.setTextColor(getColor(R.color.color_stock_time));
				
				// One colour taken from the markup value tints the price, rise and markup cells
				// together.
				int color = ImageUtil.utilFuncGetPriceColor2(marketDataContext.getMarketMarkup());
				holder.priceView.setText(marketDataContext.getMarketPrice());
				holder.priceView.setMinimumWidth(width - smallScreenOver);
				holder.priceView.setTextColor(color);

				holder.riseView.setText(marketDataContext.getMarketRise());
				holder.riseView.setMinimumWidth(width - smallScreenOver);
				holder.riseView.setTextColor(color);

				String markup = marketDataContext.getMarketMarkup();
				// The "--" placeholder is shown without a percent sign.
				if(!"--".equals(markup))
					markup = markup + "%"; 
				holder.markUpView.setText(markup);
				holder.markUpView.setMinimumWidth(width);
				holder.markUpView.setTextColor(color);
				
				holder.priceView.setVisibility(View.VISIBLE);
				holder.riseView.setVisibility(View.VISIBLE);
				holder.markUpView.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	
}
