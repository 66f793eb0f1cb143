/*
 * Builds two titled, three-row lists, one of watched stocks and one of commodity quotes, into a
 * caller's LinearLayout and keeps them refreshed from two background polling threads. initView
 * lays out the views, reads the stock codes and starts the threads; until it runs, activity and
 * both adapters are null, so the setters and threads depend on it. Every 10 s the stock thread
 * queues a snapshot request for a rotating window of up to three codes. Every 15 s the futures
 * thread flips which three row positions to keep and queues a futures request. Replies come back
 * through setShareList and showFuturesList, which swap the adapters' lists and redraw, and both
 * threads stop once startBoo is cleared.
 */
package com.talrilia.newsHD.view.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.BorderLinearLayout;
import com.talrilia.newsHD.com.BorderTextView;
import com.talrilia.newsHD.data.resolver.impl.MarketDataContext;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;
import com.talrilia.newsHD.data.resolver.impl.StockDataContextParseUtil.StockID;
import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareViewUtil {
	
	/**
	 * The single shared instance, created on the first call to getShareViewUtil; every caller
	 * shares the lists, threads and flags below.
	 */
	private static ShareViewUtil shareViewUtil;
	private BorderTextView stockView,futuresView;
	private ListView stockListView,futuresListView;
	private StockAdapter stockAdapter;
	private FuturesAdapter futuresAdapter;
	private StockViewGroupActivity activity;
	private Drawable selector;
	/**
	 * Codes read from the recent-stock string, split at commas; shareStrsSize caches its length
	 * for the stock thread.
	 */
	private Object [] shareStrs;
	private Thread shareStockThread,futuresThread;
	private ActivityRequestContext requestContext;
	private List<StockDataContext> shareList = new ArrayList<StockDataContext>();
	private List<MarketDataContext> futuresList = new ArrayList<MarketDataContext>();
	/**
	 * Position in shareStrs where the next request window starts; it persists between requests,
	 * wraps to 0, and only startThread resets it.
	 */
	private int index = 0;
	/**
	 * Row positions that showFuturesList keeps from a futures reply; the futures thread switches
	 * them between {12,13,14} and {0,1,8} on each cycle.
	 */
	private int [] nums = new int [] {12,13,14};
	/**
	 * showShareSize is the most codes sent in one request, matching the three rows each list
	 * shows.
	 */
	private int showShareSize = 3,shareStrsSize;
	/**
	 * Reused by every showFuturesList call and handed to the futures adapter as its list, so
	 * clearing it also empties what the adapter shows.
	 */
	private ArrayList<MarketDataContext> tempList = new ArrayList<MarketDataContext>();
	/**
	 * Pixel sizes for rows: the name column is width wide and each number column is width - 20, so
	 * a row is 100 + 80 + 80 = 260 px, and a list is height * 3 = 120 px, room for three rows.
	 */
	private int width = 100;
	private int height = 40;
	/**
	 * Loop flag read by both threads; once false it stays false until startThread sets it again.
	 */
	private boolean startBoo = true;
	private int textSize = 16;
	private int titleSize = 18;
	/**
	 * Two spaces placed before titles and names to indent them from the left edge.
	 */
	private String trimStr = "  ";
	private ShareViewUtil(){
		
	}
	public static ShareViewUtil getShareViewUtil(){
		if(shareViewUtil == null){
			shareViewUtil = new ShareViewUtil();
		}
		return shareViewUtil;
	}
	/**
	 * Appends six children to linearLayout in this order: stock title, 3 px spacer, stock list,
	 * futures title, spacer, futures list. Calling it again appends a second set and starts new
	 * threads, and the old threads then exit.
	 */
	public void initView(LinearLayout linearLayout, StockViewGroupActivity activity){
		this.activity = activity;
		selector = activity.getResources().getDrawable(R.drawable.itemselector);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout stockLayout = new LinearLayout(activity);
		stockLayout.setLayoutParams(params);
		
		stockView = new BorderTextView(activity);
		stockView.setText(trimStr + "我的自选股");
		stockView.setGravity(Gravity.CENTER_VERTICAL);
		stockView.setTextSize(titleSize);
		stockView.setTextColor(0xff353535);
		stockView.setMinWidth(width * 3);
		stockView.setBackgroundResource(R.drawable.homepagetitle);
		stockLayout.addView(stockView);
		
		LinearLayout futuresLayout = new LinearLayout(activity);
		futuresView = new BorderTextView(activity);
		futuresView.setGravity(Gravity.CENTER_VERTICAL);
		futuresView.setText(trimStr + "商品报价");
		futuresView.setTextSize(titleSize);
		futuresView.setTextColor(0xff353535);
		futuresView.setMinWidth(width* 3);
		futuresView.setBackgroundResource(R.drawable.homepagetitle);
		futuresLayout.addView(futuresView);
		
		stockAdapter = new StockAdapter(activity);
		stockListView = new ListView(activity);
		stockListView.setSelector(selector);
		stockListView.setDividerHeight(0);
		stockListView.setCacheColorHint(0);
		stockListView.setVerticalScrollBarEnabled(false);
		// A fixed height of three rows, so the list shows at most three and, with its scroll bar
		// off, gives no sign of scrolling.
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height * 3);
		stockListView.setLayoutParams(params1);
		stockListView.setAdapter(stockAdapter);
		
		stockListView.setOnItemClickListener(itemListener);
		
		futuresAdapter = new FuturesAdapter(activity);
		selector = activity.getResources().getDrawable(R.drawable.itemselector);
		futuresListView = new ListView(activity);
		futuresListView.setSelector(selector);
		futuresListView.setDividerHeight(0);
		futuresListView.setCacheColorHint(0);
		futuresListView.setVerticalScrollBarEnabled(false);
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height * 3);
		futuresListView.setLayoutParams(params2);
		futuresListView.setAdapter(futuresAdapter);
		
		futuresListView.setOnItemClickListener(futuresListener);
		futuresLayout.setPadding(0, 5, 0, 0);
		
		LinearLayout stockSpacer = new LinearLayout(activity);
		stockSpacer.setLayoutParams(new LinearLayout.LayoutParams(width * 3, 3));
		LinearLayout futuresSpacer = new LinearLayout(activity);
		futuresSpacer.setLayoutParams(new LinearLayout.LayoutParams(width * 3, 3));
		linearLayout.addView(stockLayout);
		linearLayout.addView(stockSpacer);
		linearLayout.addView(stockListView);
		linearLayout.addView(futuresLayout);
		linearLayout.addView(futuresSpacer);
		linearLayout.addView(futuresListView);
		// Both lists already hold their selector, so the field is no longer needed.
		selector = null;
		// Codes must be read before the threads start, because the stock thread reads shareStrs on
		// its first pass.
		createInnerCodes();
		createThread();
	}
	private void createInnerCodes(){
		shareStrs = Utility.getStockRecent(Utility.shareStockRecent).split(",");
		shareStrsSize = shareStrs.length;
	}
	private void createThread(){
		shareStockThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Any exception thrown inside the loop ends this thread without report.
				try{
				// The identity test ends this loop once createThread or stopThread has replaced
				// the field, so only the newest thread keeps polling.
				while(startBoo && shareStockThread == Thread.currentThread()){
				StringBuffer sb = new StringBuffer();
				// With three codes or fewer, all are sent in order; otherwise three are taken
				// starting at index, wrapping. With five codes the requests hold 0,1,2, then
				// 3,4,0, then 1,2,3, and so on.
				if(shareStrsSize <= showShareSize){
					for(int ii=0;ii<shareStrsSize;ii++){
						sb.append(shareStrs[ii].toString());
						if(ii != shareStrsSize-1){
							sb.append(",");
						}
					}
				}else{
					for(int ii=0;ii<showShareSize;ii++){
						if(index >= shareStrsSize){
							index =0;
						}
						sb.append(shareStrs[index].toString());
						if(ii!=showShareSize-1){
							sb.append(",");
						}
						index++;
					}
				}
				// Losing the connection clears the shared flag, so both threads stop, not only
				// this one.
				if(!Utility.ISCONNECTED){
					startBoo = false;
				}else{
					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(0,R.string.COMMAND_MAIN_ZXG, sb.toString(), 0, 1);
					activity.addRequestToRequestCache(requestContext);
				}
				// Interrupts are swallowed, so interrupting does not stop the thread; only the
				// loop test does.
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
				}
				}}catch(Exception e){}
			}
		});
		
		futuresThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while(startBoo && futuresThread == Thread.currentThread()){
				// Swaps the row set before sending, so the reply is normally filtered with the set
				// chosen here; the first pass moves from {12,13,14} to {0,1,8}.
				if(nums[0] == 0){
					nums[0] = 12;
					nums[1] = 13;
					nums[2] = 14;
				}else if(nums[0] == 12){
					nums[0] = 0;
					nums[1] = 1;
					nums[2] = 8;
				}
				if(!Utility.ISCONNECTED){
					startBoo = false;
				}else{
					// The request carries no row choice; the whole futures list comes back, and
					// showFuturesList picks the rows.
					ActivityRequestContext requestContext = new ActivityRequestContext(0,
							R.string.COMMAND_MARKET_FUTURES);
					activity.addRequestToRequestCache(requestContext);
				}
				try {
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					}
				}}
		});
		// Each thread sends its first request at once, before any sleep.
		shareStockThread.start();
		futuresThread.start();
	}
	
	/**
	 * Builds a new row on every call without reusing convertView; getItem and getItemId carry no
	 * data, so click handling reads shareList by position.
	 */
	private class StockAdapter extends BaseAdapter{
		private Context context;
		public StockAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			
			// Guards against a null list passed to setShareList by showing no rows instead of
			// failing.
			return shareList == null ? 0 : shareList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			BorderLinearLayout layout = new BorderLinearLayout(context);
			layout.setLayoutParams(params);
			layout.setBackgroundColor(0xffffffff);
			
			TextView nameView = new TextView(context);
			nameView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
			nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			nameView.setTextSize(textSize);
			
			TextView priceView = new TextView(context);
			priceView.setLayoutParams(new ViewGroup.LayoutParams(width - 20,height));
			priceView.setGravity(Gravity.CENTER);
			priceView.setTextSize(textSize);
			
			TextView makeUpView = new TextView(context);
			makeUpView.setLayoutParams(new ViewGroup.LayoutParams(width - 20,height));
			makeUpView.setGravity(Gravity.CENTER);
			makeUpView.setTextSize(textSize);
			
			layout.addView(nameView);
			layout.addView(priceView);
			layout.addView(makeUpView);
			
			StockDataContext sdc = shareList.get(position);
			nameView.setTextColor(0xff353535);
			nameView.setText(trimStr + sdc.getAttributeByID(StockID.STOCK_NAME));
			
			// Price and change share one color, chosen from the change value alone.
			int color = ImageUtil.utilFuncGetPriceColor(sdc.getAttributeByID(StockID.MARKUP));
			priceView.setTextColor(color);
			makeUpView.setTextColor(color);
			priceView.setText(ImageUtil.utilFuncGetPriceValue(sdc.getAttributeByID(StockID.NEWPRICE)));
			makeUpView.setText(ImageUtil.utilFuncGetPriceValue(sdc.getAttributeByID(StockID.MARKUP)));
			return layout;
		}
	}
	/**
	 * Uses the same row layout as StockAdapter, but getCount has no null guard, so futuresList
	 * must never be null; its only writer passes tempList.
	 */
	private class FuturesAdapter extends BaseAdapter{
		private Context context;
		public FuturesAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return futuresList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			BorderLinearLayout layout = new BorderLinearLayout(context);
			layout.setLayoutParams(params);
			layout.setBackgroundColor(0xffffffff);
			
			TextView nameView = new TextView(context);
			nameView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
			nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			nameView.setTextSize(textSize);
			
			TextView priceView = new TextView(context);
			priceView.setLayoutParams(new ViewGroup.LayoutParams(width - 20,height));
			priceView.setGravity(Gravity.CENTER);
			priceView.setTextSize(textSize);
			
			TextView makeUpView = new TextView(context);
			makeUpView.setLayoutParams(new ViewGroup.LayoutParams(width - 20,height));
			makeUpView.setGravity(Gravity.CENTER);
			makeUpView.setTextSize(textSize);
			
			layout.addView(nameView);
			layout.addView(priceView);
			layout.addView(makeUpView);
			
			MarketDataContext mdc = futuresList.get(position);
			
			nameView.setTextColor(0xff353535);
			nameView.setText(trimStr + mdc.getMarketName());
			// Colors come from utilFuncGetPriceColor2 applied to the market change, not from the
			// stock variant.
			int color = ImageUtil.utilFuncGetPriceColor2(mdc.getMarketMarkup());
			priceView.setTextColor(color);
			makeUpView.setTextColor(color);
			priceView.setText(ImageUtil.utilFuncGetPriceValue(mdc.getMarketPrice()));
			makeUpView.setText(ImageUtil.utilFuncGetPriceValue(mdc.getMarketMarkup()));
			return layout;
		}
	}
	/**
	 * Requires initView to have run, since stockAdapter is created there, and like any adapter
	 * change it must happen on the UI thread.
	 */
	public void setShareList(List<StockDataContext> shareList){
		this.shareList = shareList;
		stockAdapter.notifyDataSetChanged();
	}
	private void setFuturesList(List<MarketDataContext> futuresList){
		this.futuresList = futuresList;
		futuresAdapter.notifyDataSetChanged();
	}
	/**
	 * Keeps, in list order, only the rows whose position is in nums. A 15-row reply with nums
	 * {12,13,14} gives rows 12 to 14; a reply of 12 rows or fewer gives an empty list for that
	 * set.
	 */
	public void showFuturesList(Object data){
		tempList.clear();
		// The cast is unchecked; a reply that is not an ArrayList throws ClassCastException here.
		ArrayList<MarketDataContext> list = (ArrayList<MarketDataContext>)data;
		for (int ii = 0; ii < list.size(); ii++) {
			if (ii == nums[0] || ii == nums[1] || ii == nums[2]) {
				tempList.add(list.get(ii));
			}
		}
		setFuturesList(tempList);
	}
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// While the search layout is open, a tap only closes it; the next tap opens the
			// stock's real-time view with its name, code and inner code.
			if(activity.isShowSearchLayout()){
				activity.hideSearchLayout();
			}else{
				StockDataContext sdc = shareList.get(position);
				String stockName = sdc.getAttributeByID(StockID.STOCK_NAME);
				String stockCode = sdc.getAttributeByID(StockID.STOCK_CODE);
				String innerCode = sdc.getAttributeByID(StockID.STOCK_INNERCODE);
				activity.toRT(stockName,stockCode,innerCode);
			}
		}
	};
	private AdapterView.OnItemClickListener futuresListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			if(activity.isShowSearchLayout()){
				activity.hideSearchLayout();
			}else{
				// Every futures row leads to the same market page, chosen by the futures button
				// id, whichever row was tapped.
				activity.toMarket(R.id.marketFuturesBtn);
			}
		}
	};
	/**
	 * The threads are not interrupted. Each exits when it next checks startBoo and finds it false
	 * or itself replaced, up to 10 s or 15 s later.
	 */
	public void stopThread(){
		startBoo = false;
		shareStockThread = null;
		futuresThread = null;
	}
	/**
	 * Re-reads the codes, restarts the window at the first code and starts two new threads, which
	 * replace any still running.
	 */
	public void startThread(){
		createInnerCodes();
		index = 0;
		startBoo = true;
		createThread();
	}
}
