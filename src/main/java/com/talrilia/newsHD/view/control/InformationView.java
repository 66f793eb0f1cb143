/*
 * Runs an information screen of news lists and market charts: it takes its widgets from a
 * name-to-view map, queues data requests with the hosting activity, and turns each reply into
 * adapters, chart data or labels. currentViewId picks one of seventeen screens, 0 being home;
 * sendInitRequest switches screens, relabels them through setCurrentView and requests that
 * screen's news feed plus its chart or table data. Replies enter through onDataRefeshHandle or
 * onSaveData, which store lists in static fields and NewsManager and post msgHandler codes that
 * rebuild the list adapters. Pull-to-refresh runs from a list or the grid header through a
 * GetDataTask to sendListViewRefreashRequest and back through the same handler, with isPullRefresh
 * flags marking which pull is pending. initLayoutViewObjectProperty must run first, since it
 * resolves the views, queues the home requests and installs the empty adapters that later steps
 * update in place.
 */
package com.talrilia.newsHD.view.control;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.NewsContentActivity;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.PopDialog;
import com.talrilia.newsHD.activity.basic.PopDialogActivity;
import com.talrilia.newsHD.activity.basic.SetsActivity;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.SystemViewGroupBasicActivity;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.BorderTextView;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.data.resolver.impl.BankDataContext;
import com.talrilia.newsHD.data.resolver.impl.BankDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.EstateDataContext;
import com.talrilia.newsHD.data.resolver.impl.EstateDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.FundCodeDataContext;
import com.talrilia.newsHD.data.resolver.impl.FundCodeDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.FuturesCodeDataContext;
import com.talrilia.newsHD.data.resolver.impl.FuturesCodeDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.FuturesMenuDataContext;
import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;
import com.talrilia.newsHD.data.resolver.impl.User;
import com.talrilia.newsHD.image.basic.TimeImageUtil;
import com.talrilia.newsHD.infoadapter.LeftNewsAdapter0;
import com.talrilia.newsHD.infoadapter.LeftNewsAdapter1;
import com.talrilia.newsHD.newsadapter.BankAdapter;
import com.talrilia.newsHD.newsadapter.CarAdapter;
import com.talrilia.newsHD.newsadapter.FundSpinnerAdapter;
import com.talrilia.newsHD.newsadapter.FuturesGZSpinnerAdapter;
import com.talrilia.newsHD.newsadapter.FuturesMainSpinnerAdapter;
import com.talrilia.newsHD.newsadapter.FuturesSpinnerAdapter;
import com.talrilia.newsHD.newsadapter.HouseAdapter;
import com.talrilia.newsHD.newsadapter.LeftNewsAdapter;
import com.talrilia.newsHD.newsadapter.NewBookAdapter;
import com.talrilia.newsHD.newsadapter.NewsTitleAdapter;
import com.talrilia.newsHD.newsadapter.RightNewsAdapter;
import com.talrilia.newsHD.newsadapter.UpRightNewsAdapter;
import com.talrilia.newsHD.util.LoginUtil;
import com.talrilia.newsHD.video.TopVideoAdapter;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;
import com.talrilia.newsHD.xmlpullhandler.Filter;
import com.talrilia.newsHD.xmlpullhandler.GridViewBasicInfo;
import com.talrilia.newsHD.xmlpullhandler.ListViewBasicInfo;
import com.talrilia.newsHD.xmlpullhandler.NewsManager;
import com.talrilia.newsHD.xmlpullhandler.PopupMenu;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * activity and screenState are assigned in this class but inherited from
 * SystemSubViewBasicControl; activity is the StockViewGroupActivity taken from the init map and
 * receives every request queued here.
 */
public class InformationView extends SystemSubViewBasicControl implements ViewMethod
{
    /**
     * Static, so all instances share one value; initLayoutViewObjectProperty overwrites it with
     * the activity of the most recently initialised instance.
     */
    public static SystemViewGroupBasicActivity activity0;
    /**
     * Static grid-menu popup, created by setPopupWindow on first use and afterwards re-shown by
     * gridMenuListener and the fling handler; both layout methods re-column it (8 in landscape, 4
     * in portrait) whenever it is non-null.
     */
    public static PopupWindow popupWindow;
    private ArrayList<FundCodeDataContext>fundCodeList=new ArrayList<FundCodeDataContext>(); //基金列表集合
    /**
     * estateList, bankList and carList are set to null by clearData and only become lists again
     * when the reply for screen 12, 10 or 13 arrives.
     */
    private ArrayList<EstateDataContext> estateList=new ArrayList<EstateDataContext>();//房产加权列表集合
    private ArrayList<BankDataContext> bankList=new ArrayList<BankDataContext>();
    private ArrayList<StockDataContext> carList=new ArrayList<StockDataContext>();
    private GestureDetector mGestureDetector;
    private LinearLayout topnewslayout0;
    private LinearLayout topnewslayout1;
    private LinearLayout leftup;
    private RelativeLayout video1layout;
    private RelativeLayout video2layout;
    private BorderTextView videoView;
    private ImageView videoimg;
    private Button videoimgstart;
    private ImageView videoimg1;
    private ImageView videoimg2;
    private TextView videotext;
    private TextView videotext11;
    private TextView videotext12;
    private TextView videotext21;
    private TextView videotext22;
    private RelativeLayout newshomeleftlayout;
    private LinearLayout topnewslayout;
    private RelativeLayout uprighttopbtn;
    private RelativeLayout upright;
    private RelativeLayout bankuprightlayout;
    private ListView banklistview;
    private RelativeLayout houseuprightlayout;
    private TextView housename1;
    private TextView housename2;
    private TextView housename3;
    private ListView houselistview;
    private RelativeLayout caruprightlayout;
    private ListView  carlistview;
    private RelativeLayout uprightlayout2;
    private ListView upright2listview;
    private RelativeLayout newbooklayout;
    private GridView newbookgridview;
    private RelativeLayout topbarnamelayout;
    private Button topbarname;
    private Button topnewsname;
    private TextView topnewstitle;
    private ListViewBasicInfo toplistview;
    private LeftNewsAdapter topNewsAdapter;
    private ImageView topnewsimg;
    private TextView topnewsbrief;
    private TextView topnewstime;
    private ListView topvideo;
    private TopVideoAdapter topvideoadapter;
    private Button leftlistviewname;
    private RelativeLayout leftlistviewlayout;
    private ListViewBasicInfo leftlistview;
    private Button rightlistviewname;
    private ListViewBasicInfo rightlistview;
    private Button gridmenu;
    private GridView gridmenuView;
    private Button refresh;
    private Button back;
    private Button infosearch;
    private TextView refreshtime;
    private Button linebtn0;
    private Button linebtn1;
    private Button linebtn2;
    private Button spinner0;
    /**
     * spinner0IsShow and spinner1IsShow record which spinner button opened the shared dropdown
     * spinnerlistviewlayout: tapping the same button again closes it, tapping the other one
     * refills it, and after either listener runs at most one of them is true.
     */
    private boolean spinner0IsShow;
    private Button spinner1;
    private boolean spinner1IsShow;
    private TextView spinnertext;
    private ListView spinnerlistview;
    private RelativeLayout spinnerlistviewlayout;
    private LeftNewsAdapter1 mNewsAdapter;
    public static String subListName1;
    public static String subListName2;
    public static String subListName3;
    /**
     * Feed ids loaded from the newsid string-array resource in initView and indexed by screen
     * number, so it needs an entry for every type 0–16 that sendInitRequest or a pull refresh can
     * pass.
     */
    private String[] newsid;
    /**
     * Last main news feed. Item 0 is the headline that msgHandler case 0 draws and topNewsListener
     * opens; clearData empties and nulls it, so the headline opens nothing until the next
     * COMMAND_NEWS reply.
     */
    public static ArrayList<NewsEntityData> newsList;
    public static ArrayList<NewsEntityData> newsListright;
    public static ArrayList<NewsEntityData> videoNewsList;
    /**
     * menuVideo and menuPhoto hold the video and picture menu replies; Utils.MenuInit is called
     * right after each one is stored.
     */
    public static ArrayList<NewsEntityData> menuVideo;
    public static ArrayList<NewsEntityData> menuPhoto;
    private LeftNewsAdapter0 leftNewsAdapter;
    private RightNewsAdapter rightNewsAdapter;
    private UpRightNewsAdapter upright2Adapter;
    private NewBookAdapter newbookAdapter;
    private PopDialog popDialog;
    private int currentCommand;
    private int[] ctimer = new int[17];
    private int ctimer0 = 0;
    private Timer timer;
    /**
     * Width in pixels of newshomeleftlayout, subtracted only in the landscape home layout: on a
     * 1280-pixel-wide screen the centre column gets 1280 − 320 − 275 = 685.
     */
    private int newsHomeLeftWidth = 275;
    private boolean gridmenuViewInit = false;
    /**
     * One flag per pending pull: 0 the top list, 1 the left list, 2 the right list, 10 and 11 the
     * grid header. initRefreashRequest(false, n) raises one, the msgHandler case that consumes the
     * reply lowers it, and initRefreashRequest(true, …) clears all five.
     */
    private boolean isPullRefresh0 = false;
    private boolean isPullRefresh1 = false;
    private boolean isPullRefresh10 = false;
    private boolean isPullRefresh11 = false;
    private boolean isPullRefresh2 = false;
    /**
     * Screen currently shown, 0 being home; sendInitRequest writes it only after comparing it with
     * the requested type, and the listeners, pull tasks and reply branches all read it.
     */
    private int currentViewId=0;
    /**
     * Screen picked from the grid menu, or the current one after a rotation; it is set before
     * sendInitRequest updates currentViewId, so setViewPropertyOnScreenChange can size upright for
     * the screen being entered.
     */
    private int currentViewIdtemp=0;
    /**
     * Exchange tab of screen 4: 0, 1 and 2 select the DL, ZZ and SH group lists, and the contract
     * spinners pass it on so their chart requests use the same exchange's command.
     */
    private int currentSubViewId=0;
    /**
     * Scratch holder: each request is built into it and then queued with addRequestToRequestCache,
     * so its value only matters between those two calls.
     */
    private ActivityRequestContext requestContext;
    private FundSpinnerAdapter fundSpinnerAdapter;
    private HouseAdapter houseAdapter;
    private BankAdapter bankAdapter;
    private CarAdapter carAdapter;
    public TimeImageUtil imageUtil;
    public ShareViewUtil shareViewUtil;
    /**
     * Raised by the first COMMAND_FUTURES_CODES reply and never lowered in this class; until then
     * screens 4 and 5 send the code request instead of drawing a chart.
     */
    private boolean isHaveFuturesMenuData = false;//是否存有期货的菜单数据
    /**
     * Group list for screen 4's selected tab, refilled by copying the DL, ZZ or SH elements, so
     * clearing it never empties those source lists; its entry 0 supplies the default contract and
     * the spinner labels.
     */
    private ArrayList<FuturesMenuDataContext> FuturesMenuDataContextCurrent = new ArrayList<FuturesMenuDataContext>();//期货集合
    /**
     * Contracts of the group chosen on screen 4; spinner1listener lists these, and the list is
     * refilled whenever a tab or a group in the first spinner is picked.
     */
    private ArrayList<FuturesCodeDataContext> FuturesDataContextTemp = new ArrayList<FuturesCodeDataContext>();
    private ArrayList<FuturesMenuDataContext> FuturesMenuDataContextDL = new ArrayList<FuturesMenuDataContext>();//期货集合大连商品
    private ArrayList<FuturesMenuDataContext> FuturesMenuDataContextZZ = new ArrayList<FuturesMenuDataContext>();//期货集合郑州商品
    private ArrayList<FuturesMenuDataContext> FuturesMenuDataContextSH = new ArrayList<FuturesMenuDataContext>();//期货集合上海商品
    private ArrayList<FuturesMenuDataContext> FuturesMenuDataContextGZ = new ArrayList<FuturesMenuDataContext>();//期货集合股指商品
    /**
     * Index-futures contracts from key "4" of the code map after Filter.futuresCodeFilter; screen
     * 5 draws entry 0 by default and lists all of them in the first spinner.
     */
    private ArrayList<FuturesCodeDataContext> FuturesDataContextGZ = new ArrayList<FuturesCodeDataContext>();//股指期货
    /**
     * Fixed list rebuilt by setStockDataContext for screen 11, using the futures code type to
     * carry a code, name and alias per entry.
     */
    private ArrayList<FuturesCodeDataContext> StockDataContext = new ArrayList<FuturesCodeDataContext>();//保险股票
    private FuturesGZSpinnerAdapter futuresGZSpinnerAdapter;//股指期货下拉适配器
    private FuturesGZSpinnerAdapter BXSpinnerAdapter;//保险股票下拉适配器
    private FuturesSpinnerAdapter futuresSpinnerAdapter;
    private FuturesMainSpinnerAdapter futuresMainSpinnerAdapter;
    /**
     * Holds the parsed code map only while the COMMAND_FUTURES_CODES reply is handled; it is
     * cleared as soon as the groups are copied out.
     */
    private Map<String, ArrayList<FuturesCodeDataContext>> map;
    private static boolean isScrollingLoading = false;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created this object; reply branches post numbered codes here to rebuild adapters. Each case
     * runs inside one try block, so an exception such as a short list ends that case early and
     * leaves its isPullRefresh flag raised.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
      		try{    	 
        		switch (msg.what) {
                // Case 0: a column screen's feed arrived; the headline comes from newsList item 0,
                // then fresh adapters go on the left list, the grid and the right list built from
                // NewsManager's split lists.
                case 0:
                		refreshtime.setText(Utility.getUpdateTime());
                		// An empty newsList makes get(0) throw here, and the catch then skips
                		// every adapter step below.
                		topnewstitle.setText(Filter.groupPICFilter(newsList.get(0).getTitle()));
                		topnewstitle.setTextColor(Color.BLACK);
                		String brieftext = Filter.topNewsFilter(newsList.get(0).getContent()).replaceAll("(?m)^[ 　\r\n]+|[ 　]+$", "");
        				topnewsbrief.setText(brieftext.replaceAll("\n","  "));
        				
        				topnewstime.setText(newsList.get(0).getTime());
        				topnewstime.setTextSize(16);
                		Filter.topNewsImgFilter(newsList.get(0).getImg(), topnewsimg);
        				// Argument order matches the other setViewHW calls in this class, which
        				// pass a height variable before a width variable.
        				Utils.setViewHW(topnewsimg, 130,160);
                		int len = NewsManager.leftNewsList.size();
                		leftNewsAdapter = new LeftNewsAdapter0(activity, NewsManager.leftNewsList,leftlistview);
						leftlistview.setAdapter(leftNewsAdapter);
						// The grid gets its own adapter over the same leftNewsList; the
						// pull-refresh cases later replace its items with the first 16 refreshed
						// entries.
						mNewsAdapter=new LeftNewsAdapter1(activity, NewsManager.leftNewsList,mGridView);
						mGridView.setAdapter(mNewsAdapter);
        				rightNewsAdapter = new RightNewsAdapter(activity, NewsManager.rightNewsList,rightlistview);
        				rightlistview.setAdapter(rightNewsAdapter);
                    break;
                // Case 1: the home feed arrived; the three home lists get new adapters over the
                // top, left and right lists that splitNewsHomeList filled.
                case 1:
                	refreshtime.setText(Utility.getUpdateTime());
                	topNewsAdapter = new LeftNewsAdapter(activity, NewsManager.topNewsList,toplistview);
    				toplistview.setAdapter(topNewsAdapter);
                	leftNewsAdapter = new LeftNewsAdapter0(activity, NewsManager.leftNewsList,leftlistview);
					leftlistview.setAdapter(leftNewsAdapter);
					
    				rightNewsAdapter = new RightNewsAdapter(activity, NewsManager.rightNewsList,rightlistview);
    				rightlistview.setAdapter(rightNewsAdapter);
	                break;
                // Case 2 only hides the dropdown; spinner0listener and closeSpinnerList post it
                // instead of hiding the view themselves.
                case 2:
                	spinnerlistviewlayout.setVisibility(View.GONE);
					break;
                // Case 5: reply to a left-list pull on a column screen. The grid gets items 0–15
                // of the refreshed list and NewsManager keeps two halves of eight, so at least 16
                // entries are needed; with fewer, the indexing throws and isPullRefresh1 stays
                // raised.
                case 5:
                	leftlistview.onRefreshComplete();
                	leftNewsAdapter = new LeftNewsAdapter0(activity, NewsManager.leftNewsListRefreash,leftlistview);
    				leftlistview.setAdapter(leftNewsAdapter);
    				mNewsAdapter.setitems(splitData(NewsManager.leftNewsListRefreash));
    				int len5 = NewsManager.leftNewsListRefreash.size();
    				NewsManager.leftNewsListRefreash0.clear();
    				NewsManager.leftNewsListRefreash1.clear();
    				for(int i=0;i<8;i++)
    				{
    					NewsManager.leftNewsListRefreash0.add(NewsManager.leftNewsListRefreash.get(i));
    				}
    				for(int i=8;i<16;i++)
    				{
    					NewsManager.leftNewsListRefreash1.add(NewsManager.leftNewsListRefreash.get(i));
    				}
					isPullRefresh1=false;
					break;
                case 6:
                	rightlistview.onRefreshComplete();
                	rightNewsAdapter = new RightNewsAdapter(activity, NewsManager.rightNewsList,rightlistview);
    				rightlistview.setAdapter(rightNewsAdapter);
					isPullRefresh2=false;
                	break;
                // Cases 7, 8 and 9 answer a home pull on the top, left and right list: the pulled
                // list ends its refresh animation and gets a new adapter, the other two keep their
                // adapters and only swap items, and the matching flag is lowered.
                case 7:
                	toplistview.onRefreshComplete();
                	topNewsAdapter = new LeftNewsAdapter(activity, NewsManager.topNewsList,toplistview);
    				toplistview.setAdapter(topNewsAdapter);
    				
                	leftNewsAdapter.setitems(NewsManager.leftNewsList);
    				leftNewsAdapter.notifyDataSetChanged();
    				
    				rightNewsAdapter.setitems(NewsManager.rightNewsList);
    				rightNewsAdapter.notifyDataSetChanged();
					isPullRefresh0=false;
                	break;
                case 8:
                	leftlistview.onRefreshComplete();
                	leftNewsAdapter = new LeftNewsAdapter0(activity, NewsManager.leftNewsList,leftlistview);
    				leftlistview.setAdapter(leftNewsAdapter);
                	topNewsAdapter.setitems(NewsManager.topNewsList);
    				topNewsAdapter.notifyDataSetChanged();
    				
    				rightNewsAdapter.setitems(NewsManager.rightNewsList);
    				rightNewsAdapter.notifyDataSetChanged();
					isPullRefresh1=false;
                	break;
                case 9:
                	rightlistview.onRefreshComplete();
                	rightNewsAdapter = new RightNewsAdapter(activity, NewsManager.rightNewsList,toplistview);
    				rightlistview.setAdapter(rightNewsAdapter);
                	leftNewsAdapter.setitems(NewsManager.leftNewsList);
    				leftNewsAdapter.notifyDataSetChanged();
    				
    				topNewsAdapter.setitems(NewsManager.topNewsList);
    				topNewsAdapter.notifyDataSetChanged();
					isPullRefresh2=false;
                	break;
                // Case 55: reply to a grid header pull (pull type 10). Besides the left list and
                // the two halves, it re-enables the grid and hides the loading header that handler
                // cases 2–4 opened.
                case 55:
                	leftNewsAdapter.setitems(NewsManager.leftNewsListRefreash);
    				leftNewsAdapter.notifyDataSetChanged();
                	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftlistviewlayout.getLayoutParams(); 
    				mNewsAdapter.setitems(splitData(NewsManager.leftNewsListRefreash));
    				mGridView.setEnabled(true);	
    				mTopLoadingView.setVisibility(View.GONE);	
    				int len55 = NewsManager.leftNewsListRefreash.size();
    				NewsManager.leftNewsListRefreash0.clear();
    				NewsManager.leftNewsListRefreash1.clear();
    				for(int i=0;i<8;i++)
    				{
    					NewsManager.leftNewsListRefreash0.add(NewsManager.leftNewsListRefreash.get(i));
    				}
    				for(int i=8;i<16;i++)
    				{
    					NewsManager.leftNewsListRefreash1.add(NewsManager.leftNewsListRefreash.get(i));
    				}
					isPullRefresh10=false;
                	break;
                // Cases 51 and 50 refresh only the left list and the two halves, lowering
                // isPullRefresh11 and isPullRefresh10 respectively.
                case 51:
                	leftNewsAdapter.setitems(NewsManager.leftNewsListRefreash);
    				leftNewsAdapter.notifyDataSetChanged();
					int len51 = NewsManager.leftNewsListRefreash.size();
    				NewsManager.leftNewsListRefreash0.clear();
    				NewsManager.leftNewsListRefreash1.clear();
    				for(int i=0;i<8;i++)
    				{
    					NewsManager.leftNewsListRefreash0.add(NewsManager.leftNewsListRefreash.get(i));
    				}
    				for(int i=8;i<16;i++)
    				{
    					NewsManager.leftNewsListRefreash1.add(NewsManager.leftNewsListRefreash.get(i));
    				}
					isPullRefresh11=false;
                	break;
                case 50:
                	leftNewsAdapter.setitems(NewsManager.leftNewsListRefreash);
    				leftNewsAdapter.notifyDataSetChanged();
					int len50 = NewsManager.leftNewsListRefreash.size();
    				NewsManager.leftNewsListRefreash0.clear();
    				NewsManager.leftNewsListRefreash1.clear();
    				for(int i=0;i<8;i++)
    				{
    					NewsManager.leftNewsListRefreash0.add(NewsManager.leftNewsListRefreash.get(i));
    				}
    				for(int i=8;i<16;i++)
    				{
    					NewsManager.leftNewsListRefreash1.add(NewsManager.leftNewsListRefreash.get(i));
    				}
					isPullRefresh10=false;
                	break;
				default:
                    break;
        		}
	      	}
	      	catch(Exception e){
	      		e.printStackTrace();
	      	}
        }
    };
    /**
     * Order matters: activity must be set before initView calls findViewById on it, initView must
     * fill the fields before sendRequest touches them, and setViewProperty installs the empty
     * adapters that clearData and the refresh cases later update in place.
     */
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
         activity=(StockViewGroupActivity)tempViewHashMapObj.get("activity");
         activity0 = activity;
         // Fills Utils.systemInfo, whose width, height, status-bar and orientation values every
         // layout method below reads.
         Utils.initSystemInfo(activity);
         initView(tempViewHashMapObj);
         sendRequest();
         setViewProperty();
         // Consumed in onTouchEvent; only a horizontal fling has an effect (see GestureListener).
         mGestureDetector = new GestureDetector(activity,new GestureListener());  
    }
    
    //返回当前界面对象在初始化后需要设置属性的对象
    public String initLayoutViewObjectClickAndTouch() {
        // Each comma-separated name pairs with a handler below: back with onClickBack, refresh
        // with onClickRefresh, infosearch with onClickInfosearch.
        return "back,refresh,infosearch";
    }

    /**
     * Back is layered: an open search layout closes first; on another screen it returns to home;
     * only on home does it open SetsActivity.
     */
    public void onClickBack(View view, HashMap<String, Object> hashMap) {
        if(activity.isShowSearchLayout()){
            activity.hideSearchLayout();
        }else{
        	if(currentViewId != 0){
        		// The home layout is applied before sendInitRequest, which then sets currentViewId
        		// to 0 and switches the back icon, because its comparison still sees the old
        		// screen at that point.
        		setHomeViewPropertyOnScreenChange(currentViewId);
        		sendInitRequest(0, "", true, 0, false, false);
        		imageUtil.setPageIndex(0);
        	}else{
        		// Before launching, SetsActivity receives the activity through its static mContext
        		// and LoginUtil.isJustLogin is raised; the intent carries screenIndex 0.
        		Intent intent = new Intent(activity, SetsActivity.class);
                intent.putExtra("screenIndex", 0);
                SetsActivity.mContext = activity;
                LoginUtil.isJustLogin = true;
                activity.startActivity(intent);
        	}
        }
    }
    
    public void onClickInfosearch(View view, HashMap<String, Object> hashMap) {
        // After updateSearchLayout, a snapshot of the recent-stock list from
        // Utility.shareStockRecent is queued only if the search layout is not showing. Its reply
        // arrives as COMMAND_LAYOUT_ZXG, the same branch that fills carlistview.
        activity.updateSearchLayout();
        if(!activity.isShowSearchLayout()){
        	requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(
			        1,
			        R.string.COMMAND_LAYOUT_ZXG,
			        Utility.getStockRecent(Utility.shareStockRecent),
			        0,
			        1);
        	activity.addRequestToRequestCache(requestContext);
        	requestContext = null;
        }
    }
    public void onClickRefresh(View view, HashMap<String, Object> hashMap) {
    	// Refresh repeats a full entry into the current screen: isInit true and both sub flags
    	// false, so sendInitRequest clears the lists, relabels the screen and re-requests its news
    	// and data.
    	refreshtime.setText(Utility.getUpdateTime());
        sendInitRequest(currentViewId,"",true,0,false,false);
    }
    
  //返回当前界面对象数据请求对象
    public ActivityRequestContext initLayoutViewDataRequest(HashMap<String, Object> hashMap) {
        // No request on layout init; sendRequest queues the first requests itself.
        return null;
    }
    
    //可以通过HashMap中对象ID来获得实际的界面对象
    public void onDataRefeshHandle(HashMap<String, Object> hashMap, int requestId,int pageId, Object object) {
        // requestId is an R.string id used as the command code; each branch casts object to the
        // list type that command returns, and any id not listed is treated as chart data for
        // imageUtil.
        getTimer(currentViewId);
        if(R.string.INFORMATION_NEWSCONTENT_RETURN==requestId)
        {
        }
        else if(R.string.COMMAND_NEWS==requestId)
        {
        	if(object!=null)
        	{
        		ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
				newsList = dataList.get(0).getNewsList();
				// Home splits the feed three ways (top, left, right) and posts case 1; every other
				// screen splits it into left and right and posts case 0.
				if(currentViewId==0)
				{
					if(NewsManager.leftNewsList!=null)
					{
						NewsManager.leftNewsList.clear();
					}
					if(NewsManager.rightNewsList!=null)
					{
						NewsManager.rightNewsList.clear();
					}
					if(NewsManager.topNewsList!=null)
					{
						NewsManager.topNewsList.clear();
					}
					NewsManager.splitNewsHomeList(newsList);
					Message m = new Message();
					m.what = 1;
					msgHandler.sendMessage(m);
				}
				else
				{
					if(NewsManager.leftNewsList!=null)
					{
						NewsManager.leftNewsList.clear();
					}
					if(NewsManager.rightNewsList!=null)
					{
						NewsManager.rightNewsList.clear();
					}
					NewsManager.splitNewsList(newsList);
					Message m = new Message();
					m.what = 0;
					msgHandler.sendMessage(m);
				}
				// Stored orientation 0 is landscape (see onScreenChange). In landscape a column
				// screen keeps leftlistview invisible, and setViewPropertyOnScreenChange shows
				// leftlistviewlayout there; these visibility calls run here directly, not through
				// msgHandler.
				if(Utils.systemInfo.getCurrentOrientation()==0 && currentViewId!=0)
        		{
            		leftlistview.setVisibility(View.INVISIBLE);
        		}
        		else
        		{
        			leftlistview.setVisibility(View.VISIBLE);
        		}
		        rightlistview.setVisibility(View.VISIBLE);
		        toplistview.setVisibility(View.VISIBLE);
        	}
        }
        else if(R.string.COMMAND_NEWS_ZT==requestId)
        {
        	// Screens 1, 9, 14 and 15 share upright2listview: the ZT, TS, PL and MT replies each
        	// rebuild its adapter over newsListright.
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsListright = dataList.get(0).getNewsList();
			upright2Adapter = new UpRightNewsAdapter(activity, newsListright,upright2listview);
			upright2listview.setAdapter(upright2Adapter);
        }
        else if(R.string.COMMAND_NEWS_TS==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsListright = dataList.get(0).getNewsList();
			upright2Adapter = new UpRightNewsAdapter(activity, newsListright,upright2listview);
			upright2listview.setAdapter(upright2Adapter);
        }
        else if(R.string.COMMAND_NEWS_PL==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsListright = dataList.get(0).getNewsList();
			upright2Adapter = new UpRightNewsAdapter(activity, newsListright,upright2listview);
			upright2listview.setAdapter(upright2Adapter);
        }
        else if(R.string.COMMAND_NEWS_MT==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsListright = dataList.get(0).getNewsList();
			upright2Adapter = new UpRightNewsAdapter(activity, newsListright,upright2listview);
			upright2listview.setAdapter(upright2Adapter);
        }
        else if(R.string.COMMAND_NEWS_XS==requestId)
        {
        	// Screen 16's reply fills the book grid, reusing newsListright.
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsListright = dataList.get(0).getNewsList();
			newbookAdapter = new NewBookAdapter(activity,newsListright,newbookgridview);
			newbookgridview.setAdapter(newbookAdapter);
        }
        else if(R.string.COMMAND_VIDEONEWS_LIST==requestId)
        {
            if(object!=null)
            {
                ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
                // Feeds the home video list; a null reply leaves the previous adapter in place.
                videoNewsList = dataList.get(0).getNewsList();
                topvideoadapter = new TopVideoAdapter(activity, videoNewsList,topvideo);
                topvideo.setAdapter(topvideoadapter);
            }
        }
        else if(requestId==R.string.COMMAND_FUND_CODES)//基金代码列表
        {
        	// Needs at least one fund: entry 0 is drawn at once and its name shown after the fund
        	// label prefix, and an empty list throws here with no surrounding try.
        	fundCodeList=FundCodeDataContextParseUtil.getFundCodeList((ArrayList)object);
        	Utils.showLog(fundCodeList.get(0).getName()+fundCodeList.get(0).getCode());
			imageUtil.requestData(0, R.string.COMMAND_FUND_RT, fundCodeList.get(0).getCode(), activity);
			setSpinner("基金：",fundCodeList.get(0).getName(),"");
			Utils.showLog("request","Information request:基金请求........");
        }
        else if(requestId==R.string.COMMAND_HOUSE_SALE) //房产加权
        {
        	// The first estate row fills the three header texts; the try covers an empty reply so
        	// the list adapter below is still installed.
        	estateList=EstateDataContextParseUtil.getEstateList((ArrayList)object);
        	try{
	        	EstateDataContext temp = estateList.get(0);
        		housename1.setText(temp.getName());
        		housename2.setText(temp.getRise());
	        	housename3.setText(temp.getVol());
        	}catch(Exception e){
        	}
        	houseAdapter = new HouseAdapter(activity, estateList,houselistview);
			houselistview.setAdapter(houseAdapter);
        }
        else if(requestId==R.string.COMMAND_LAYOUT_ZXG)
        {
        	ArrayList<StockDataContext> dataList = (ArrayList<StockDataContext>)object;
			// This branch also receives the recent-stock snapshot queued by onClickInfosearch,
			// since both use COMMAND_LAYOUT_ZXG.
			carList = dataList;
			carAdapter = new CarAdapter(activity, carList,carlistview);
			carlistview.setAdapter(carAdapter);
        }
        else if(requestId==R.string.COMMAND_DEPOSIT_RATE)//银行存贷款
        {
        	bankList=BankDataContextParseUtil.getBankList((ArrayList)object);
        	// cutBankList shortens the term labels in place before the adapter sees them.
        	cutBankList(bankList);
        	bankAdapter = new BankAdapter(activity, bankList,banklistview);
			banklistview.setAdapter(bankAdapter);
        }
        else if(requestId==R.string.COMMAND_FUTURES_CODES)//期货合约
        {
        	Utils.showLog("", "期货合约");
        	// Groups the contracts per exchange, then picks a default for the current screen. For
        	// screen 4 it selects the first DL group and calls sendInitRequest(4, code, true, 0,
        	// false, true): isSecendRequest skips clearing and the news request, and subType 0
        	// draws FuturesMenuDataContextDL's first contract, the same code passed in.
        	map = FuturesCodeDataContextParseUtil.getFuturesCodeMap((ArrayList)object);
        	setFuturesCodeToMarket(map);
        	// Clearing does not touch the groups: splitFuturesCode built new group lists and
        	// FuturesDataContextGZ copied its elements.
        	map.clear();
        	Utils.showLog("clear", "商品合约列表map数据已清空");
        	isHaveFuturesMenuData = true;
        	FuturesMenuDataContextCurrent.clear();
        	if(currentViewId == 4)//如果是期货类别
        	{
        		FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextDL);
        		FuturesDataContextTemp.clear();
        		FuturesDataContextTemp.addAll(FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList());
        		setSpinner("", FuturesMenuDataContextCurrent.get(0).getName(),FuturesDataContextTemp.get(0).getAlias());
        		sendInitRequest(currentViewId, FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList().get(0).getCode(), true, 0, false, true);
        	}
        	else if(currentViewId == 5)//如果是股指期货类别
        	{
        		// Screen 5 draws from the index-futures list instead, while the DL copy here still
        		// refills the shared group and contract lists.
        		FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextDL);
        		FuturesDataContextTemp.clear();
        		FuturesDataContextTemp.addAll(FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList());
        		setSpinner("", FuturesDataContextGZ.get(0).getAlias(),"");
        		sendInitRequest(currentViewId, FuturesDataContextGZ.get(0).getCode(), true, 0, false, true);
        	}
        }
        else if(requestId==R.string.COMMAND_MARKET_FUTURES)
        {
			shareViewUtil.showFuturesList(object);
        }
        else if(requestId==R.string.COMMAND_MAIN_ZXG)
        {
			shareViewUtil.setShareList((List) object);
        }
        else if(requestId == R.string.COMMAND_LOGIN){
            // Utility.userinfo is replaced first; a state of −1 shows only the error toast,
            // otherwise the login is stored only when the returned user has a non-empty name.
            ArrayList<User> userInfo = (ArrayList<User>) object;
            if(userInfo!=null&&userInfo.size()>0){
                Utility.userinfo = userInfo.get(0);
                if(-1 == Utility.userinfo.getState()){
                    Utility.popToastView(activity.getApplicationContext(), "账号或密码错误，请重新输入!", Toast.LENGTH_SHORT);
                }else{
                    if(!TextUtils.isEmpty(Utility.userinfo.getUsername())){
                        LoginUtil.storeLoginInfo();
                        Utility.popToastView(activity.getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT);
                    }
                }
            }
        }else if(requestId == R.string.COMMAND_REG){
            // The registration outcome is handled by LoginUtil.parseRegistInfo, which receives
            // only the returned state.
            ArrayList<User> registResult = (ArrayList<User>) object;
            if(registResult!=null && registResult.size()>0){
                Utility.userinfo = registResult.get(0);
                LoginUtil.parseRegistInfo(activity.getApplicationContext(), Utility.userinfo.getState());
            }
        }else if(requestId == R.string.COMMAND_FEEDBACK){
            ArrayList<String> feedbackResult = (ArrayList<String>) object;
            // Needs a non-empty reply list; comparing from the literal keeps a null entry from
            // throwing and counts it as a failure.
            String resultData = feedbackResult.get(0);
            if("success".equals(resultData)){
                Utility.popToastView(activity.getApplicationContext(), "反馈成功!", Toast.LENGTH_SHORT);
                LoginUtil.clearFeedbackEdit(activity);
            }else{
                Utility.popToastView(activity.getApplicationContext(), "反馈失败!", Toast.LENGTH_SHORT);
            }
        }
        else if(R.string.COMMAND_HOTNEWS_LIST0==requestId)
        {
        	// The three hot-list branches differ only in the message posted: 5 for a left pull
        	// (pull type 1), 55 for a grid pull (10) and 51 for pull type 11. Item 0 of the reply
        	// is dropped, and all three cases index up to 15, so a reply needs at least 17 items.
        	if(NewsManager.leftNewsListRefreash!=null)
        	{
        		NewsManager.leftNewsListRefreash.clear();
        	}
        	NewsManager.leftNewsListRefreash = new ArrayList<NewsEntityData>();
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
        	NewsManager.leftNewsListRefreash.addAll(dataList.get(0).getNewsList());
        	if(NewsManager.leftNewsListRefreash!=null) NewsManager.leftNewsListRefreash.remove(0);
        	Message m = new Message();
			m.what = 5;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_HOTNEWS_LIST1==requestId)
        {
        	if(NewsManager.leftNewsListRefreash!=null)
        	{
        		NewsManager.leftNewsListRefreash.clear();
        	}
        	NewsManager.leftNewsListRefreash = new ArrayList<NewsEntityData>();
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
        	NewsManager.leftNewsListRefreash.addAll(dataList.get(0).getNewsList());
        	if(NewsManager.leftNewsListRefreash!=null) NewsManager.leftNewsListRefreash.remove(0);
        	Message m = new Message();
			m.what = 55;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_HOTNEWS_LIST2==requestId)
        {
        	if(NewsManager.leftNewsListRefreash!=null)
        	{
        		NewsManager.leftNewsListRefreash.clear();
        	}
        	NewsManager.leftNewsListRefreash = new ArrayList<NewsEntityData>();
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
        	NewsManager.leftNewsListRefreash.addAll(dataList.get(0).getNewsList());
        	if(NewsManager.leftNewsListRefreash!=null) NewsManager.leftNewsListRefreash.remove(0);
        	Message m = new Message();
			m.what = 51;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_LATESTNEWS_LIST==requestId)
        {
        	// The right list is replaced by the reply's list object rather than refilled; message
        	// 6 then builds a new adapter on it.
        	if(NewsManager.rightNewsList!=null)
        	{
        		NewsManager.rightNewsList.clear();
        	}
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
        	NewsManager.rightNewsList = dataList.get(0).getNewsList();
        	Message m = new Message();
			m.what = 6;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_NEWSREFREASH0==requestId)
        {
        	// The three home refresh branches load the same feed id; only the command, and so
        	// message 7, 8 or 9, tells which list the user pulled.
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsList = dataList.get(0).getNewsList();
			if(NewsManager.leftNewsList!=null) NewsManager.leftNewsList.clear();
			if(NewsManager.rightNewsList!=null) NewsManager.rightNewsList.clear();
			if(NewsManager.topNewsList!=null) NewsManager.topNewsList.clear();
			NewsManager.splitNewsHomeList(newsList);
			Message m = new Message();
			m.what = 7;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_NEWSREFREASH1==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsList = dataList.get(0).getNewsList();
			if(NewsManager.leftNewsList!=null) NewsManager.leftNewsList.clear();
			if(NewsManager.rightNewsList!=null) NewsManager.rightNewsList.clear();
			if(NewsManager.topNewsList!=null) NewsManager.topNewsList.clear();
			NewsManager.splitNewsHomeList(newsList);
			Message m = new Message();
			m.what = 8;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_NEWSREFREASH2==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
			newsList = dataList.get(0).getNewsList();
			if(NewsManager.leftNewsList!=null) NewsManager.leftNewsList.clear();
			if(NewsManager.rightNewsList!=null) NewsManager.rightNewsList.clear();
			if(NewsManager.topNewsList!=null) NewsManager.topNewsList.clear();
			NewsManager.splitNewsHomeList(newsList);
			Message m = new Message();
			m.what = 9;
			msgHandler.sendMessage(m);
        }
        else if(R.string.COMMAND_VIDEO_MENU==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
    		// MenuInit receives true after the video menu and false after the picture menu.
    		menuVideo = dataList.get(0).getNewsList();
			Utils.MenuInit(true);
        }
        else if(R.string.COMMAND_PHOTO_MENU==requestId)
        {
        	ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
     		menuPhoto = dataList.get(0).getNewsList();
			Utils.MenuInit(false);
        }
        else 
        {
        	// Fallback for chart commands: the draw type comes from the request id. An empty
        	// entity resets the drawing, while a null entity goes to setImageEntity because the
        	// size check requires a non-null one; showTimeImage then redraws.
        	int drawType = imageUtil.getDrawType(requestId);
        	IEntityData mImageEntity = imageUtil.getImageEntity(object, drawType);
        	if(mImageEntity != null && mImageEntity.size()==0){
        		imageUtil.clearDrawState();
        	}else{
        		imageUtil.setImageEntity(mImageEntity);
        	}
        	imageUtil.showTimeImage();
        } 
    }
    /**
     * Keys "1", "2" and "3" become the DL, ZZ and SH group lists and key "4", after
     * Filter.futuresCodeFilter, the index-futures list; a missing key 1–3 gives null, and
     * splitFuturesCode throws on it.
     */
    private void setFuturesCodeToMarket(Map<String, ArrayList<FuturesCodeDataContext>> map) {

		ArrayList<FuturesCodeDataContext> list1 = map.get("1");
		ArrayList<FuturesCodeDataContext> list2 = map.get("2");
		ArrayList<FuturesCodeDataContext> list3 = map.get("3");
		ArrayList<FuturesCodeDataContext> list4 = Filter.futuresCodeFilter(map.get("4"),false);
		FuturesMenuDataContextDL = splitFuturesCode(list1);
		FuturesMenuDataContextZZ = splitFuturesCode(list2);
		FuturesMenuDataContextSH = splitFuturesCode(list3);
		FuturesDataContextGZ.clear();
		FuturesDataContextGZ.addAll(list4);
	}
    /**
     * 拆分期货合约，按品种归组
     */
    private ArrayList<FuturesMenuDataContext> splitFuturesCode(ArrayList<FuturesCodeDataContext> list) {
    	// Groups contracts by kind in first-seen order. types is a comma-terminated list, and
    	// prefixing a comma makes contains match whole kinds only. Example for kinds m, y, m: ","
    	// lacks ",m," so group m is made and types becomes "m,"; ",m," lacks ",y," so group y is
    	// made; ",m,y," holds ",m," so the third contract joins group m.
    	ArrayList<FuturesMenuDataContext> menu = new ArrayList<FuturesMenuDataContext>();
    	FuturesCodeDataContext temp;
    	FuturesMenuDataContext data;
    	String fld_kind;
    	StringBuffer types = new StringBuffer();
    	int length = list.size();
    	for(int index = 0;index<length;index++){
    		temp = list.get(index);
    		fld_kind = temp.getKind();
    		if(("," + types.toString()).contains("," + fld_kind + ",")){
    			int length0 = menu.size();
    			for(int index0 = 0;index0<length0;index0++){
    				if(fld_kind.equalsIgnoreCase(menu.get(index0).getKind())){
    					menu.get(index0).setFuturesCodeDataContextList(temp);
    				}
    			}
    		}else{
    			data = new FuturesMenuDataContext();
    			data.setKind(fld_kind);
    			data.setAlias(temp.getAlias());
    			// A group's display name is its first contract's alias with every digit removed,
    			// e.g. alias "ab12" gives "ab".
    			data.setName(temp.getAlias().replaceAll("[0-9]", ""));
    			data.setMarket(temp.getMarket());
    			data.setFuturesCodeDataContextList(temp);
    			menu.add(data);
    			types.append(fld_kind).append(",");
    		}
    	}
		return menu;
	}

	//存取数据
    public void onSaveData(int requestType, Object object) {
    	// Data saved for COMMAND_NEWS is always split as a column view, not as the home layout.
    	// The video and photo menus are handled as when screen 0 is current.
    	if(R.string.COMMAND_VIDEO_MENU==requestType || R.string.COMMAND_PHOTO_MENU==requestType)
    	{
    		// Passing null for the map works because these two branches of onDataRefeshHandle
    		// never read it.
    		onDataRefeshHandle(null, requestType, 0, object);
    	}else if(R.string.COMMAND_NEWS==requestType)
        {
        	if(object!=null)
        	{
        		ArrayList<NewsDataContext> dataList = (ArrayList<NewsDataContext>)object;
				newsList = dataList.get(0).getNewsList();
				NewsManager.splitNewsList(newsList);
				Message m = new Message();
        		m.what = 0;
        		msgHandler.sendMessage(m);
        	}
        }else{
			// Same chart handling as the fallback in onDataRefeshHandle, except that showTimeImage
			// is not called, so the data is stored without a redraw.
			int drawType = imageUtil.getDrawType(requestType);
			IEntityData mImageEntity = imageUtil.getImageEntity(object, drawType);
			if(mImageEntity != null && mImageEntity.size()==0){
				imageUtil.clearDrawState();
			}else{
				imageUtil.setImageEntity(mImageEntity);
			}
        }
    }
    //根据横竖屏设置资讯主界面属性
	public void onScreenChange(Configuration newConfig) {
		// A configuration change with an unchanged orientation does nothing. Configuration's
		// landscape (2) is stored as 0 and portrait (1) as 1, the values every layout method
		// tests; any other value only updates screenState.
		if(screenState != newConfig.orientation){
			screenState = newConfig.orientation;
			if(newConfig.orientation == 2){
				Utils.showLog("横屏" + newConfig.orientation);
				Utils.systemInfo.setCurrentOrientation(0);
				// Syncing currentViewIdtemp makes setViewPropertyOnScreenChange size upright for
				// the screen already shown.
				currentViewIdtemp = currentViewId;
				if(currentViewId == 0){
					setHomeViewPropertyOnScreenChange(0);
				}else{
					setViewPropertyOnScreenChange();
				}
			}else if(newConfig.orientation == 1){
				Utils.showLog("竖屏"+newConfig.orientation);
				Utils.systemInfo.setCurrentOrientation(1);
				currentViewIdtemp = currentViewId;
				if(currentViewId == 0){
					setHomeViewPropertyOnScreenChange(0);
				}else{
					setViewPropertyOnScreenChange();
				}
			}
		}
	}
    
	/**
	 * Installs empty adapters so that clearData and msgHandler cases 7–9 can call setitems before
	 * the first reply arrives. The three adapters share one empty list.
	 */
	private void initAdapter(){
		ArrayList<NewsEntityData> newsListTemp = new ArrayList<NewsEntityData>();
		topNewsAdapter = new LeftNewsAdapter(activity, newsListTemp,toplistview);
		toplistview.setAdapter(topNewsAdapter);
		leftNewsAdapter = new LeftNewsAdapter0(activity, newsListTemp,leftlistview);
		leftlistview.setAdapter(leftNewsAdapter);
		rightNewsAdapter = new RightNewsAdapter(activity, newsListTemp,rightlistview);
		rightlistview.setAdapter(rightNewsAdapter);
	}
	
	/**
	 * Copies the first 16 entries; a shorter list throws IndexOutOfBoundsException, which
	 * msgHandler's catch absorbs.
	 */
	protected List<NewsEntityData> splitData(ArrayList<NewsEntityData> listData) {
		ArrayList<NewsEntityData> newData=new ArrayList<NewsEntityData>();
		for(int i=0;i<16;i++){
			newData.add(listData.get(i));
		}
		return newData;
	}

	/**
	 * Every widget except videoView comes from the name map; a missing name yields null, which
	 * fails at its first use, and for desc_title that is a few lines below. newsid is loaded here,
	 * so no sendInitRequest may run before this method.
	 */
	public void initView(HashMap<String, Object> tempViewHashMapObj) {
    	topvideo = (ListView)tempViewHashMapObj.get("topvideo");
        videoView = (BorderTextView)activity.findViewById(R.id.videoimgbar);
		topnewslayout0 = (LinearLayout)tempViewHashMapObj.get("topnewslayout0");
		topnewslayout1 = (LinearLayout)tempViewHashMapObj.get("topnewslayout1");
		leftup = (LinearLayout)tempViewHashMapObj.get("leftup");
		video1layout = (RelativeLayout)tempViewHashMapObj.get("video1layout");
		video2layout = (RelativeLayout)tempViewHashMapObj.get("video2layout");
		videoimg = (ImageView)tempViewHashMapObj.get("videoimg");
		videoimgstart = (Button)tempViewHashMapObj.get("videoimgstart");
		videoimg1 = (ImageView)tempViewHashMapObj.get("videoimg1");
		videoimg2 = (ImageView)tempViewHashMapObj.get("videoimg2");
		videotext = (TextView)tempViewHashMapObj.get("videotext");
		videotext11 = (TextView)tempViewHashMapObj.get("videotext11");
		videotext12 = (TextView)tempViewHashMapObj.get("videotext12");
		videotext21 = (TextView)tempViewHashMapObj.get("videotext21");
		videotext22 = (TextView)tempViewHashMapObj.get("videotext22");
		newshomeleftlayout = (RelativeLayout)tempViewHashMapObj.get("newshomeleftlayout");
		topnewslayout = (LinearLayout)tempViewHashMapObj.get("topnewslayout");
		uprighttopbtn = (RelativeLayout)tempViewHashMapObj.get("uprighttopbtn");
		upright = (RelativeLayout)tempViewHashMapObj.get("upright");
		bankuprightlayout = (RelativeLayout)tempViewHashMapObj.get("bankuprightlayout");
		banklistview = (ListView)tempViewHashMapObj.get("banklistview");
		houseuprightlayout = (RelativeLayout)tempViewHashMapObj.get("houseuprightlayout");
		housename1 = (TextView)tempViewHashMapObj.get("housename1");
		housename2 = (TextView)tempViewHashMapObj.get("housename2");
		housename3 = (TextView)tempViewHashMapObj.get("housename3");
		houselistview = (ListView)tempViewHashMapObj.get("houselistview");
		caruprightlayout = (RelativeLayout)tempViewHashMapObj.get("caruprightlayout");
		carlistview = (ListView)tempViewHashMapObj.get("carlistview");
		uprightlayout2 = (RelativeLayout)tempViewHashMapObj.get("uprightlayout2");
		upright2listview = (ListView)tempViewHashMapObj.get("upright2listview");
		newbooklayout = (RelativeLayout)tempViewHashMapObj.get("newbooklayout");
		newbookgridview = (GridView)tempViewHashMapObj.get("newbookgridview");
		topnewstitle  = (TextView) tempViewHashMapObj.get("title");
		topnewsimg = (ImageView)tempViewHashMapObj.get("img");
		topnewsbrief = (TextView) tempViewHashMapObj.get("desc_title");
		topnewsbrief.setVisibility(View.VISIBLE);
		topnewstime = (TextView) tempViewHashMapObj.get("comment_count");
		toplistview = (ListViewBasicInfo)tempViewHashMapObj.get("topnewslistview");
		leftlistviewlayout = (RelativeLayout)tempViewHashMapObj.get("leftlistviewlayout");
		mTopLoadingView = (RelativeLayout)tempViewHashMapObj.get("top_item");
		mLoadingArrow = (ImageView)tempViewHashMapObj.get("loading_arrow");
		mLoadingText = (TextView)tempViewHashMapObj.get("loading_text");
		mGridView = (GridViewBasicInfo)tempViewHashMapObj.get("basicGridView");
		// Links the grid to handler, whose cases 1–4 drive the grid's pull header.
		mGridView.setViewHandler(handler);
		mScrollPlaceHolder = (RelativeLayout)tempViewHashMapObj.get("scroll_place_holder");
		leftlistview = (ListViewBasicInfo)tempViewHashMapObj.get("leftlistview");
		rightlistview = (ListViewBasicInfo)tempViewHashMapObj.get("rightlistview");
		refresh = (Button)tempViewHashMapObj.get("refresh");
		topbarnamelayout = (RelativeLayout)tempViewHashMapObj.get("topbarnamelayout");
		topbarname = (Button)tempViewHashMapObj.get("topbarname");
		gridmenu = (Button)tempViewHashMapObj.get("menu");
		back = (Button)tempViewHashMapObj.get("back");
        infosearch = (Button)tempViewHashMapObj.get("infosearch");
		topnewsname = (Button) tempViewHashMapObj.get("topnewsname");
		leftlistviewname = (Button)tempViewHashMapObj.get("leftlistviewname");
		rightlistviewname = (Button)tempViewHashMapObj.get("rightlistviewname");
		refreshtime = (TextView)tempViewHashMapObj.get("refreshtime");
		imageUtil = TimeImageUtil.getImageUtil();
		imageUtil.initView(tempViewHashMapObj, activity);
		newsid = activity.getResources().getStringArray(R.array.newsid);
		linebtn0 = (Button)tempViewHashMapObj.get("linebtn0");
		linebtn1 = (Button)tempViewHashMapObj.get("linebtn1");
		linebtn2 = (Button)tempViewHashMapObj.get("linebtn2");	
		spinner0 = (Button)tempViewHashMapObj.get("spinner0");
		spinner1 = (Button)tempViewHashMapObj.get("spinner1");
		spinnertext = (TextView)tempViewHashMapObj.get("spinnertext");
		spinnerlistview = (ListView)tempViewHashMapObj.get("spinnerlistview");
		spinnerlistviewlayout = (RelativeLayout)tempViewHashMapObj.get("spinnerlistviewlayout");
		initAnim();
    }
	
	/** 圆形旋转动画 */
	/** 反向圆形旋转动画 */
	private RotateAnimation mFlipAnimation, mReverseFlipAnimation;
	/**
	 * Two 250 ms linear half-turns about the centre, 0 to −180 when the header is pulled far
	 * enough and −180 back to 0 when loading starts; fillAfter keeps the arrow at the end angle
	 * between them.
	 */
	private void initAnim() {
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
	}
	/**
	 * Records the opened id in NewsTitleAdapter.currentNewsDetailID and sends id, subtype, the
	 * section name looked up from the item's place, and the current screen as viewid.
	 */
	private void startContentView(NewsEntityData newsdata)
	{
		String newsid = newsdata.getId();
        NewsTitleAdapter.currentNewsDetailID=newsid;
        
        String subtype = newsdata.getSubtype();
        String subListName = getSubListName(newsdata);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("id", newsid);
		bundle.putString("subtype", subtype);
		bundle.putString("subListName", subListName);
        bundle.putInt("viewid",currentViewId);
		intent.putExtras(bundle);
		intent.setClass(activity, NewsContentActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Home start-up requests: the home feed, the video and picture menus, the index chart with its
	 * water-line view prepared for the chart's draw type, and the video list. shareViewUtil is
	 * created here, so clear, stopThread and any sendInitRequest for home must come after this
	 * call.
	 */
	public void sendRequest() {
		setCurrentView(currentViewId);
		requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS,"100234721");
		currentCommand = R.string.COMMAND_NEWS;
		activity.addRequestToRequestCache(requestContext);
		requestContext = SystemRequestCommand.getMenuRequestContext(0,R.string.COMMAND_VIDEO_MENU,"video");
		activity.addRequestToRequestCache(requestContext);
		requestContext = SystemRequestCommand.getMenuRequestContext(0,R.string.COMMAND_PHOTO_MENU,"pic");
		activity.addRequestToRequestCache(requestContext);
		int requestID = R.string.COMMAND_LAYOUT_RT_ZS;
		int drawType = imageUtil.getDrawType(requestID);
		imageUtil.initWaterLineView(drawType);
		imageUtil.requestData(0, requestID, "2318", activity);
		requestContext = SystemRequestCommand.getVideoNewsListRequestContext(0,R.string.COMMAND_VIDEONEWS_LIST,"108405032");
		currentCommand = R.string.COMMAND_VIDEONEWS_LIST;
		activity.addRequestToRequestCache(requestContext);
		topnewslayout1.setVisibility(View.VISIBLE);
		topnewslayout0.setVisibility(View.GONE);
		shareViewUtil = ShareViewUtil.getShareViewUtil();
		shareViewUtil.initView(leftup, activity);
		setUprightTitleColor(0);
		startTimer(currentViewId);
	}
	
	/**
	 * initAdapter runs first so every later setitems call finds an adapter. The pull listeners
	 * read currentViewId when the pull happens, not when they are registered, and pass 0, 1 or 2
	 * as the pull type.
	 */
	public void setViewProperty() {
		initBorderText();
		initAdapter();
		topnewstitle.setTextSize(24);
		topnewsbrief.setTextSize(18);
		topnewstime.setTextSize(18);
		toplistview.setOnItemClickListener(listViewListener);
		leftlistview.setOnItemClickListener(listViewListener);
		rightlistview.setOnItemClickListener(listViewListener);
		mGridView.setOnItemClickListener(listViewListener);
		topvideo.setOnItemClickListener(videolistener0);
		toplistview.setOnRefreshListenerInfo(new ListViewBasicInfo.OnRefreshListenerInfo() {
			public void onRefresh() {
				new GetDataTask0().execute(currentViewId,0);
			}
		});
		leftlistview.setOnRefreshListenerInfo(new ListViewBasicInfo.OnRefreshListenerInfo() {
			public void onRefresh() {
				new GetDataTask1().execute(currentViewId,1);
			}
		});
		rightlistview.setOnRefreshListenerInfo(new ListViewBasicInfo.OnRefreshListenerInfo() {
			public void onRefresh() {
				new GetDataTask4().execute(currentViewId,2);
			}
		});
		upright2listview.setOnItemClickListener(listViewListener);
		newbookgridview.setOnItemClickListener(listViewListener);
		topnewslayout.setOnClickListener(topNewsListener);
		topbarnamelayout.setOnClickListener(gridMenuListener);
		gridmenu.setOnClickListener(gridMenuListener);
		topbarname.setOnClickListener(gridMenuListener);
		// Lays out the home arrangement at start, matching currentViewId 0.
		setHomeViewPropertyOnScreenChange(0);
		linebtn0.setOnClickListener(linebtn0listener);
		linebtn1.setOnClickListener(linebtn1listener);
		linebtn2.setOnClickListener(linebtn2listener);
		spinner0.setOnClickListener(spinner0listener);
		spinner1.setOnClickListener(spinner1listener);
		video1layout.setOnClickListener(videolistener);
		video2layout.setOnClickListener(videolistener);
		videoimg.setOnClickListener(videolistener);
		videoimgstart.setOnClickListener(videolistener);
	}
	
	/**
	 * Items with a non-empty id open NewsContentActivity and then stop shareViewUtil's thread;
	 * items without one open their url in PopDialogActivity. An open search layout is closed
	 * instead of opening anything.
	 */
	AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
    			NewsEntityData newsdata = (NewsEntityData) parent.getItemAtPosition(position);
    			if(newsdata.getId() != null && newsdata.getId().length() != 0)
    			{
    				startContentView(newsdata);
    				stopThread();
    			}else{
    				System.gc();
    				Intent intent = new Intent();
    				Bundle bundle = new Bundle();
    				bundle.putString("url", newsdata.getUrl());
    				intent.putExtras(bundle);
    				intent.setClass(activity, PopDialogActivity.class);
    				activity.startActivity(intent);
    			}
            }
		}
	};
	
	View.OnClickListener topNewsListener = new View.OnClickListener() {
		public void onClick(View v) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
    			// The headline is item 0 of newsList, so nothing opens until newsList is loaded.
    			if (newsList != null && newsList.get(0) != null)
    			{
    			    activity.hideSearchLayout();
    				NewsEntityData newsdata = newsList.get(0);
    				startContentView(newsdata);
    			}
            }
		}
	};
	
	/**
	 * Does nothing while the popup is showing. Before the popup exists, or on home, a new one is
	 * built; otherwise the existing one is re-shown with 8 columns in landscape and 4 in portrait.
	 */
	View.OnClickListener gridMenuListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(!(popupWindow!= null && popupWindow.isShowing())){
				closeSpinnerList();
				System.gc();
			    if(activity.isShowSearchLayout()){
		            activity.hideSearchLayout();
	            }else{
	                if(gridmenuViewInit && currentViewId != 0){
		                if(Utils.systemInfo.getCurrentOrientation()==0){
		 					((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(8);
		            	}else{
		            		((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(4);
		            	}
			            popupWindow.showAtLocation(upright, Gravity.CENTER, 0,0);
			            popupWindow.update();
	                }else{
		                openPopupwin(R.layout.gridview_pop,upright,gridmenuView,R.id.gridview);
	                }
			    }
			}
		}
	};
	
	View.OnClickListener linebtn0listener = new View.OnClickListener() {
		public void onClick(View v) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
            	closeSpinnerList();
    			// Only screens 0, 2, 4 and 13 react to this tab; on any other screen the tap only
    			// closes the dropdown.
    			if(currentViewId == 0 || currentViewId == 2 || currentViewId == 4 || currentViewId == 13){
    				if(linebtn1.isShown()){
    					linebtn1.setBackgroundResource(0);
    				}
    				if(linebtn2.isShown()){
    					linebtn2.setBackgroundResource(0);
    				}
    				v.setBackgroundResource(R.drawable.zxrightbtn);
    				setUprightTitleColor(0);
    				switch(currentViewId){
	    				case 0:
	    					// Tab calls pass isInSubView and isSecendRequest true, so
	    					// sendInitRequest keeps the lists and titles and only redraws the
	    					// chart; for home and screen 2, subType 0 requests the first index
	    					// code.
	    					sendInitRequest(currentViewId,"",true,0,true,true);
	    					break;
	    				case 2:
	    					sendInitRequest(currentViewId,"",true,0,true,true);
	    					break;
	    				case 4:
	    					// Screen 4 tab 0: the DL groups become current and their first
	    					// contract is requested; with the codes loaded, sendInitRequest's
	    					// subType 0 path redraws that contract and relabels both spinners.
	    					currentSubViewId = 0;
	    					FuturesMenuDataContextCurrent.clear();
	    					FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextDL);
	    					sendInitRequest(currentViewId, FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList().get(0).getCode(), true, currentSubViewId, true, true);
	    					break;
	    				case 13:
	    					// Screen 13 passes isInit false, so subType 0 selects the carCodes
	    					// resource.
	    					sendInitRequest(currentViewId,"",false,0,true,true);
	    					break;
    				}
    			}
            }
		}
	};
	
	/**
	 * Unlike linebtn0 there is no screen check; setLineImageBtn hides this button on screens whose
	 * tab list is absent or has fewer than two labels.
	 */
	View.OnClickListener linebtn1listener = new View.OnClickListener() {
		public void onClick(View v) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
            	closeSpinnerList();
        		if(linebtn0.isShown()){
        			linebtn0.setBackgroundResource(0);
        		}
        		if(linebtn2.isShown()){
        			linebtn2.setBackgroundResource(0);
        		}
        		v.setBackgroundResource(R.drawable.zxrightbtn);
        		setUprightTitleColor(1);
        		switch(currentViewId){
        		case 0:
        			sendInitRequest(currentViewId,"",true,1,true,true);
        			break;
        		case 2:
        			sendInitRequest(currentViewId,"",true,1,true,true);
        			break;
        		case 4:
        			currentSubViewId = 1;
        			FuturesMenuDataContextCurrent.clear();
        			FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextZZ);
        			sendInitRequest(currentViewId, FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList().get(0).getCode(), true, currentSubViewId, true, true);
        			break;
        		case 13:
        			// Screen 13 tab 1 selects the partCodes resource.
        			sendInitRequest(currentViewId,"",false,1,true,true);
        			break;
        		}
            }
		}
	};
	
	/**
	 * Only screen 4 has a third tab, the SH groups; other screens just recolour the tabs.
	 */
	View.OnClickListener linebtn2listener = new View.OnClickListener() {
		public void onClick(View v) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
            	closeSpinnerList();
        		if(linebtn0.isShown()){
        			linebtn0.setBackgroundResource(0);
        		}
        		if(linebtn1.isShown()){
        			linebtn1.setBackgroundResource(0);
        		}
        		v.setBackgroundResource(R.drawable.zxrightbtn);
        		setUprightTitleColor(2);
        		switch(currentViewId){
        		case 4:
        			currentSubViewId = 2;
        			FuturesMenuDataContextCurrent.clear();
        			FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextSH);
        			sendInitRequest(currentViewId, FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList().get(0).getCode(), true, currentSubViewId, true, true);
        			break;
        		}
            }
		}
	};
	/**
     * 打开栏目菜单弹窗
     */
    public void openPopupwin(int menuViewResourceId,View parent,final GridView menuGrid,int menuGridId){
    	menu_image_array = new ArrayList<PopupMenu>();
		for(int index = 0;index<18;index++){
			PopupMenu data = new PopupMenu();
			data.setPicId(R.drawable.bigstart5);
			menu_image_array.add(data);
		}
		// A new grid is inflated on every call, so the highlight tag and adapter start fresh each
		// time the popup is rebuilt.
		ViewGroup menuView = (ViewGroup)((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(menuViewResourceId, null,true);
    	GridView menuGrid1 =  (GridView)menuView.findViewById(menuGridId);
    	// The grid shows the 16 menu_image icons with their menu_text labels.
    	menuGrid1.setAdapter(getMenuAdapter(menu_image));  
    	menuGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
    			popupWindow.dismiss();
	    		if( ((GridView)parent).getTag() != null) 
	    			((View) ((GridView)parent).getTag()).setBackgroundDrawable(null);
	    		((GridView)parent).setTag(view);
    			view.setBackgroundResource(R.drawable.zxdi);
    			// Maps menu position to screen id: positions 0–7 go to screens 1–8, position 8 to
    			// 15, positions 9–14 keep their number and position 15 goes to 16. menu_image
    			// lists zx15 at position 8 to match.
    			if(position >= 8 && position <= 14){
    				switch(position){
    				case 8:
    					currentViewIdtemp=15;
    					break;
		    		case 9:
    			       	currentViewIdtemp=9;
    			       	break;
		    		case 10:
    			       	currentViewIdtemp=10;
    			       	break;
		    		case 11:
    			       	currentViewIdtemp=11;
    			       	break;
		    		case 12:
    			       	currentViewIdtemp=12;
    			       	break;
		    		case 13:
    			       	currentViewIdtemp=13;
    			       	break;
		    		case 14:
    			       	currentViewIdtemp=14;
    				}
    			}else{
    				currentViewIdtemp = position+1;
    			}
    			// Order: size the layout for currentViewIdtemp, clear home's data when leaving
    			// home, point imageUtil at the new page, cancel pending pulls, then enter the
    			// screen with a full request.
    			setViewPropertyOnScreenChange();
    			if(currentViewId == 0){
    				clear();
    			}
	    		int current = position + 1;
				imageUtil.setPageIndex(currentViewIdtemp);
				initRefreashRequest(true,-1);
				sendInitRequest(currentViewIdtemp,"",true,0,false,false);
    		}});
    	setPopupWindow(parent,menuView);
    }
    public void setPopupWindow(View parent,View menuView){
        // A focusable window sized to its content; older Android releases dismiss a PopupWindow on
        // an outside touch only when it has a background, which the empty BitmapDrawable supplies.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true); 
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    	if(Utils.systemInfo.getCurrentOrientation()==0){
          	((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(8);
    	}else{
    		((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(4);
    	}
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0); 
        popupWindow.update();
        // From here on gridMenuListener and the fling handler re-show this window instead of
        // rebuilding it, except on home.
        gridmenuViewInit = true;
    }
    public static ArrayList<PopupMenu>menu_image_array;  
    ///popupmenu 添加图片 
    public static int[] menu_image = {  
    	R.drawable.zx1,R.drawable.zx2,R.drawable.zx3,R.drawable.zx4,
    	R.drawable.zx5,R.drawable.zx6,R.drawable.zx7,R.drawable.zx8,
    	R.drawable.zx15,R.drawable.zx9,R.drawable.zx10,R.drawable.zx11,
    	R.drawable.zx12,R.drawable.zx13,R.drawable.zx14,R.drawable.zx16,
    };  
    /**
     * Indexed by screen type in sendInitRequest, so its 17 entries bound the valid types to 0–16.
     */
    public static int[] menu_topimage = {  
    	R.drawable.zxtop0,R.drawable.zxtop1,R.drawable.zxtop2,R.drawable.zxtop3,
    	R.drawable.zxtop4,R.drawable.zxtop5,R.drawable.zxtop6,R.drawable.zxtop7,
    	R.drawable.zxtop8,R.drawable.zxtop9,R.drawable.zxtop10,R.drawable.zxtop11,
    	R.drawable.zxtop12,R.drawable.zxtop13,R.drawable.zxtop14,R.drawable.zxtop15,R.drawable.zxtop16,
    }; 
    /**
     * Parallel to menu_image; getMenuAdapter reads menu_text at each image index, so the image
     * array it is given must have at most 16 entries.
     */
    public static String[] menu_text = {"新闻","股票","基金","期货",
    	"期指","黄金","外汇","债券","评论","理财","银行","保险","房产","汽车","科技","读书",};
    
    ///为popupmenu每一个item 添加图片和文字
    public SimpleAdapter getMenuAdapter(int[] menuImageArray) {   
            // Each map's keys match the from array below, binding itemImage to item_image and
            // item_text to item_text in the item_menu layout.
            ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();     
            for(int i=0;i<menuImageArray.length;i++){   
                    HashMap<String, Object> map = new HashMap<String, Object>();    
                    map.put("itemImage", menuImageArray[i]);   
                    map.put("item_text", menu_text[i]);   
                    data.add(map);   
            }     
            SimpleAdapter simperAdapter = new SimpleAdapter(activity, data, R.layout.item_menu,   
                            new String[] { "itemImage", "item_text" },   
                            new int[] { R.id.item_image,R.id.item_text });   
            return simperAdapter;   
    } 
    
    /**
     * Screens 4 and 5 send the same futures-code request, and the reply branch decides what to
     * draw from currentViewId; other types send nothing.
     */
    private void sendListRequest(int type){
    	switch(type){
    	case 3:
    		activity.addRequestToRequestCache(new ActivityRequestContext(0,R.string.COMMAND_FUND_CODES));
    		break;
    	case 4:
    		activity.addRequestToRequestCache(new ActivityRequestContext(0, R.string.COMMAND_FUTURES_CODES));
    		break;
    	case 5:
    		activity.addRequestToRequestCache(new ActivityRequestContext(0, R.string.COMMAND_FUTURES_CODES));
    		break;
    	}
    }
    
    /**
     * Screen switcher. type is the target screen 0–16; isInit true draws the screen's default
     * item, false draws innerCode; subType is the tab; isInSubView marks calls from tabs or
     * spinners and leaves the tab highlight alone; isSecendRequest suppresses clearing and the
     * news feed. A menu entry uses (type, "", true, 0, false, false).
     */
    public void sendInitRequest(int type,String innerCode,boolean isInit,int subType,boolean isInSubView,boolean isSecendRequest){
    			gridmenu.setBackgroundResource(menu_topimage[type]);
    			// For screens without tabs linebtn0 gets the highlight background, height 26 and
    			// width 140 for screen 12, 100 for 10 and 11, 80 otherwise; tab and spinner calls
    			// skip this.
    			if((type != 0 && type != 2 && type != 4 && type != 13) || isInSubView){
    				if(!isInSubView){
    					spinnerlistviewlayout.setVisibility(View.GONE);
    					linebtn0.setBackgroundResource(R.drawable.zxrightbtn);
    					linebtn0.setGravity(Gravity.CENTER);
    					if(type == 12){
    						Utils.setViewHW(linebtn0, 26, 140);
    					}else if(type != 10 && type != 11){
    						Utils.setViewHW(linebtn0, 26, 80);
    					}else{
    						Utils.setViewHW(linebtn0, 26, 100);
    					}
    					setUprightTitleColor(0);
    				}
    			}else{
    				// Entering a tabbed screen resets the highlight to the first tab; screen 13
    				// gets two tabs 90 wide, the others three tabs 70 wide.
    				spinnerlistviewlayout.setVisibility(View.GONE);
    				linebtn0.setBackgroundResource(R.drawable.zxrightbtn);
    				linebtn1.setBackgroundResource(0);
    				linebtn2.setBackgroundResource(0);
    				if(type == 13){
    					Utils.setViewHW(linebtn0, 26, 90);
    					Utils.setViewHW(linebtn1, 26, 90);
    				}else{
    					Utils.setViewHW(linebtn0, 26, 70);
    					Utils.setViewHW(linebtn1, 26, 70);
    					Utils.setViewHW(linebtn2, 26, 70);
    				}
    				linebtn0.setGravity(Gravity.CENTER);
    				setUprightTitleColor(0);
    			}
    			// Must run before currentViewId is updated below: leaving home puts the home icon
    			// on back, returning to home puts the other icon back.
    			if(type != 0 && currentViewId == 0){
    				back.setBackgroundResource(R.drawable.homebtn);
    			}else if(type == 0 && currentViewId != 0){
    				back.setBackgroundResource(R.drawable.zxq);
    			}
    			// Only a full entry clears the old data, relabels the screen, queues its news feed
    			// by newsid and shows the matching upper-right panel.
    			if(isInit && !isInSubView && !isSecendRequest){
    				clearData(type);
    				setCurrentView(type);
    				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS,newsid[type]);
    				activity.addRequestToRequestCache(requestContext);
    				setUpRightV(type);
    			}
    			// From here the new screen is current, for this switch and for every listener and
    			// reply that follows.
    			currentViewId = type;
    			switch(type){
    			case 0:
    				// Home falls through to screen 2's case after re-queuing the video list and
    				// starting shareViewUtil's thread, unless this is a second request.
    				if(!isSecendRequest){
    					requestContext = SystemRequestCommand.getVideoNewsListRequestContext(0,R.string.COMMAND_VIDEONEWS_LIST,"108405032");
    					currentCommand = R.string.COMMAND_VIDEONEWS_LIST;
    					activity.addRequestToRequestCache(requestContext);
    					shareViewUtil.startThread();
    				}
    				// 首页与股票共用大盘请求
    			case 2:
                    if(isInit){
                		// subType 0 and 1 pick one of two index codes; any other subType requests
                		// no chart.
                		switch(subType){
                		case 0:
                			imageUtil.requestData(0, R.string.COMMAND_LAYOUT_RT_ZS, "2318", activity);
                			Utils.showLog("request","Information request:大盘请求 上证........");
                			break;
    					case 1:
                			imageUtil.requestData(0, R.string.COMMAND_LAYOUT_RT_ZS, "2185", activity);
                			Utils.showLog("request","Information request:大盘请求 深证........");
                			break;
                		}
                    }
                		// Hides the spinner label and both spinner buttons.
                		setSpinner("", "", "");
                    break;
    			case 1:
    				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS_ZT,"131636126");
    				activity.addRequestToRequestCache(requestContext);
    				setSpinner("", "", "");
    				break;
    			case 3:
    				if(isInit){
    					// Fund list not loaded: request it and let the reply draw entry 0;
    					// otherwise draw entry 0 now.
    					if(fundCodeList == null || fundCodeList.size() == 0){
    						sendListRequest(type);
    					}else{
    						imageUtil.requestData(0, R.string.COMMAND_FUND_RT, fundCodeList.get(0).getCode(), activity);
    						Utils.showLog("request","Information request:基金请求........");
    						setSpinner("基金：",fundCodeList.get(0).getName(),"");
    					}
    				}else{
                        // innerCode here is "code,name" as built by spinner0listener, e.g.
                        // "123,ABC" draws code 123 and shows ABC; a value without a comma makes
                        // temp[1] throw.
                        String[] temp = innerCode.split(",");
                        imageUtil.requestData(0, R.string.COMMAND_FUND_RT, temp[0], activity);
                        Utils.showLog("request","Information request:基金请求........"+innerCode);
                        setSpinner("基金：",temp[1],"");
                    }
    				break;
    			case 4:
    				if(isInit){
    					// Futures codes not loaded yet: request them, and the reply calls back
    					// into this method with isSecendRequest true.
    					if(!isHaveFuturesMenuData){
    						sendListRequest(type);
    					}else{
    						// Each tab copies its exchange's groups into the current list and the
    						// first group's contracts into the contract list. Tab 0 draws the
    						// first DL contract itself; tabs 1 and 2 draw innerCode, which the tab
    						// listeners set to their first group's first contract.
    						switch(subType){
    						case 0:
    							FuturesMenuDataContextCurrent.clear();
    		    				FuturesDataContextTemp.clear();
    		    				FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextDL);
    		    				FuturesDataContextTemp.addAll(FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList());
    		    				imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_DLQH, FuturesMenuDataContextDL.get(0).getFuturesCodeDataContextList().get(0).getCode(),activity);
    		    				Utils.showLog("request","Information request:大连商品请求........"+innerCode);
    							break;
    						case 1:
    							FuturesMenuDataContextCurrent.clear();
    		    				FuturesDataContextTemp.clear();
    		    				FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextZZ);
    		    				FuturesDataContextTemp.addAll(FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList());
    		    				imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_ZZQH, innerCode,activity);
    		    				Utils.showLog("request","Information request:郑州商品请求........"+innerCode);
    							break;
    						case 2:
    							FuturesMenuDataContextCurrent.clear();
    		    				FuturesDataContextTemp.clear();
    		    				FuturesMenuDataContextCurrent.addAll(FuturesMenuDataContextSH);
    		    				FuturesDataContextTemp.addAll(FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList());
    		    				imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_SHQH, innerCode, activity);
    		    				Utils.showLog("request","Information request:上海期货请求........"+innerCode);
    							break;
    						}
    						// Labels the group spinner with group 0's name and the contract
    						// spinner with that group's first contract alias.
    						setSpinner("", FuturesMenuDataContextCurrent.get(0).getName(),FuturesMenuDataContextCurrent.get(0).getFuturesCodeDataContextList().get(0).getAlias());
    					}
    				}else{
    					// A chosen contract only needs a redraw; each branch calls startTimer
    					// itself and returns instead of reaching the final startTimer, leaving the
    					// labels the caller already set.
    					switch(subType){
						case 0:
	    					imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_DLQH, innerCode, activity);
	    					Utils.showLog("request","Information request:大连商品请求"+innerCode+"........");
	    					startTimer(currentViewId);
	    					return;
						case 1:
	    					imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_ZZQH, innerCode,activity);
	    					Utils.showLog("request","Information request:郑州商品请求"+innerCode+"........");
	    					startTimer(currentViewId);
	    					return;
						case 2:
	    					imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_SHQH, innerCode,activity);
	    					Utils.showLog("request","Information request:上海期货请求"+innerCode+"........");
	    					startTimer(currentViewId);
	    					return;
                        default:
	    					startTimer(currentViewId);
	    					return;
    					}
    				}
    				break;
    			case 5:
    				// Screen 5 mirrors screen 4 with the single index-futures list: entry 0 by
    				// default, or innerCode from the spinner.
    				if(isInit){
    					if(!isHaveFuturesMenuData){
    						sendListRequest(type);
    					}else{
    						imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_GZQH, FuturesDataContextGZ.get(0).getCode(), activity);
    						setSpinner("", FuturesDataContextGZ.get(0).getAlias(),"");
    					}
    				}else{
	    				imageUtil.requestData(0, R.string.COMMAND_FUTURE_RT_GZQH, innerCode, activity);
	    				Utils.showLog("request","Information request:股指期货请求"+innerCode+"........");
    				}
    				break;
    			case 6:
    				// Screens 6, 7 and 8 each draw one fixed chart and hide the spinner row.
    				imageUtil.requestData(0, R.string.COMMAND_AU_RT,"",activity);
    				Utils.showLog("request","Information request:黄金请求........");
    				setSpinner("", "", "");
    				break;
    			case 7:
    				imageUtil.requestData(0, R.string.COMMAND_FOREX_KL, "", activity);
    				Utils.showLog("request","Information request:美元指数请求........");
    				setSpinner("", "", "");
    				break;
    			case 8:
    				imageUtil.requestData(0, R.string.COMMAND_LAYOUT_RT_ZS, "2266", activity);
    				Utils.showLog("request","Information request:国债请求........");
    				setSpinner("", "", "");
    				break;
    			case 9:
    				// Screens 9, 14, 15 and 16 queue a news feed whose reply fills the upper-right
    				// list or, for 16, the book grid.
    				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS_TS,"101154299");
    				activity.addRequestToRequestCache(requestContext);
    				setSpinner("", "", "");
    				break;
    			case 10:
    				// Screens 10 and 12 queue table requests answered by the deposit-rate and
    				// house-sale branches of onDataRefeshHandle.
    				activity.addRequestToRequestCache(new ActivityRequestContext(0, R.string.COMMAND_DEPOSIT_RATE));
    				setSpinner("", "", "");
    				break;
    			case 11:
    				if(isInit){
    					// Screen 11 rebuilds its fixed four-entry list and draws entry 0; a
    					// spinner pick passes the chosen code as innerCode.
    					setStockDataContext();
    					imageUtil.requestData(0, R.string.COMMAND_LAYOUT_RT, StockDataContext.get(0).getCode(), activity);
    					setSpinner("", StockDataContext.get(0).getName(),"");
        				Utils.showLog("request","Information request:保险请求........");
    				}else{
        				imageUtil.requestData(0, R.string.COMMAND_LAYOUT_RT, innerCode, activity);
        				Utils.showLog("request","Information request:保险请求"+innerCode+"........");
    				}
    				break;
    			case 12:
    				activity.addRequestToRequestCache(new ActivityRequestContext(0, R.string.COMMAND_HOUSE_SALE));
    				setSpinner("", "", "");
    				break;
    			case 13:
    				if(isInit){
        				// Screen 13 requests a multi snapshot of a code list held in a string
        				// resource: carCodes by default and on tab 0, partCodes on tab 1.
        				requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(0, R.string.COMMAND_LAYOUT_ZXG,activity.getResources().getString(R.string.carCodes),0,1);
        				activity.addRequestToRequestCache(requestContext);
    				}else{
	    				if(subType==0){
	    					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(0, R.string.COMMAND_LAYOUT_ZXG,activity.getResources().getString(R.string.carCodes),0,1);
	    				}else if(subType==1){
	    					requestContext = SystemRequestCommand.getMultiSnapShotRequestContext(0, R.string.COMMAND_LAYOUT_ZXG,activity.getResources().getString(R.string.partCodes),0,1);
	    				}
	    				activity.addRequestToRequestCache(requestContext);
    				}
    				setSpinner("", "", "");
    				break;
    			case 14:
    				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS_PL,"100818475");
    				activity.addRequestToRequestCache(requestContext);
    				setSpinner("", "", "");
    				break;
    			case 15:
    				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS_MT,"100820208");
    				activity.addRequestToRequestCache(requestContext);
    				setSpinner("", "", "");
    				break;
    			case 16:
    				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWS_XS,"103149297");
    				activity.addRequestToRequestCache(requestContext);
    				setSpinner("", "", "");
    				break;
    			}
    		startTimer(currentViewId);
    }
    /**
     * Each newsbarname entry holds one or two comma lists separated by ";". The first gives the
     * three section titles; the second, if present, the tab labels, otherwise all tabs are hidden.
     * Example "A,B;X,Y": titles A, B and empty, tabs X and Y with linebtn2 hidden. A list of four
     * or more names matches no case and leaves all names empty; more than two lists change
     * nothing.
     */
    private void setCurrentView(int currentViewId){
    	String temp = activity.getResources().getStringArray(R.array.newsbarname)[currentViewId];
    	String[] temp0 = temp.split(";");
    	int length = temp0.length;
    	String[] item;
    	if(length == 1){
    		item = temp0[0].split(",");
    		subListName1="";
    		subListName2="";
    		subListName3="";
    		int itemLength = item.length;
    		// The cases fall through: three items fill all three names, two fill the first two,
    		// one fills only the first.
    		switch(itemLength){
    		case 3:
    		    subListName3=item[2];
    		case 2:
    		    subListName2=item[1];
    		case 1:
    		    subListName1=item[0];
    		    break;
    		}
    		// subListName1–subListName3 are static. After this method they hold the tab labels when a second
    		// group exists, and the section titles otherwise. getSubListName reads whichever set
    		// was written last.
    		setViewName(subListName1,subListName2,subListName3);
			setLineImageBtn("","","");
    	}else if(length == 2){
    		item = temp0[0].split(",");
    		subListName1="";
    		subListName2="";
    		subListName3="";
    		int itemLength = item.length;
    		switch(itemLength){
    		case 3:
    		    subListName3=item[2];
    		case 2:
    		    subListName2=item[1];
    		case 1:
    		    subListName1=item[0];
    		    break;
    		}
    		setViewName(subListName1,subListName2,subListName3);
    		item = temp0[1].split(",");
    		subListName1="";
    		subListName2="";
    		subListName3="";
    		itemLength = item.length;
    		switch(itemLength){
    		case 3:
    		    subListName3=item[2];
    		case 2:
    		    subListName2=item[1];
    		case 1:
    		    subListName1=item[0];
    		    break;
    		}
			setLineImageBtn(subListName1,subListName2,subListName3);
    	}
    }
	private void setViewName(String topnewsnametext,String leftlistviewnametext,String rightlistviewnametext){
		topnewsname.setText(topnewsnametext);
		leftlistviewname.setText(leftlistviewnametext);
		rightlistviewname.setText(rightlistviewnametext);
	}
	private void setLineImageBtn(String linebtn0text,String linebtn1text,String linebtn2text){
		// An empty label hides its button with GONE, so it takes no space in the row.
		if(linebtn0text.length() > 0){
			linebtn0.setVisibility(View.VISIBLE);
			linebtn0.setText(linebtn0text);
		}else{
			linebtn0.setVisibility(View.GONE);
		}
		if(linebtn1text.length()>0){
			linebtn1.setVisibility(View.VISIBLE);
			linebtn1.setText(linebtn1text);
		}else{
			linebtn1.setVisibility(View.GONE);
		}
		if(linebtn2text.length()>0){
			linebtn2.setVisibility(View.VISIBLE);
			linebtn2.setText(linebtn2text);
		}else{
			linebtn2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empty text hides the matching view. "remain" as s0text leaves spinner0's text and visibility
	 * unchanged; spinner1listener uses it so picking a contract keeps the group label.
	 */
	private void setSpinner(String stext,String s0text,String s1text){
		if(stext.length()>0){
			spinnertext.setVisibility(View.VISIBLE);
			spinnertext.setText(stext);
		}
		else{
			spinnertext.setVisibility(View.GONE);
		}
		if(s0text.length()>0){
			if(!"remain".equalsIgnoreCase(s0text)){
				spinner0.setVisibility(View.VISIBLE);
				spinner0.setText(s0text);
			}
		}
		else{
			spinner0.setVisibility(View.GONE);
		}
		if(s1text.length()>0){
			spinner1.setVisibility(View.VISIBLE);
			spinner1.setText(s1text);
		}
		else{
			spinner1.setVisibility(View.GONE);
		}
	}
	
	//保险栏目的股票列表
	private void setStockDataContext(){
		// Builds screen 11's fixed list of four code, name and alias entries; cleared first so
		// repeated entries into the screen do not duplicate it.
		StockDataContext.clear();
		FuturesCodeDataContext data = new FuturesCodeDataContext();
		data.setCode("2019");
		data.setName("中国人寿");
		data.setAlias("中国人寿");
		StockDataContext.add(data);
		FuturesCodeDataContext data1 = new FuturesCodeDataContext();
		data1.setCode("2016");
		data1.setName("中国太保");
		data1.setAlias("中国太保");
		StockDataContext.add(data1);
		FuturesCodeDataContext data2 = new FuturesCodeDataContext();
		data2.setCode("2006");
		data2.setName("中国平安");
		data2.setAlias("中国平安");
		StockDataContext.add(data2);
		FuturesCodeDataContext data3 = new FuturesCodeDataContext();
		data3.setCode("4416");
		data3.setName("新华保险");
		data3.setAlias("新华保险");
		StockDataContext.add(data3);
	}
	
	View.OnClickListener spinner0listener = new View.OnClickListener() {
		public void onClick(View v) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
    			// A second tap on the same spinner closes the dropdown; otherwise it opens and is
    			// filled for the current screen: funds on 3, the current exchange's groups on 4,
    			// index futures on 5, the fixed list on 11.
    			if(spinnerlistviewlayout.isShown() && spinner0IsShow){
    				spinner0IsShow = false;
    				Message m = new Message();
    				m.what = 2;
    				msgHandler.sendMessage(m);
    			}else{
    				spinner0IsShow = true;
    				spinner1IsShow = false;
    				spinnerlistviewlayout.setVisibility(View.VISIBLE);
    				switch(currentViewId){
    				case 3:
    					fundSpinnerAdapter = new FundSpinnerAdapter(activity, fundCodeList,spinnerlistview);
    					spinnerlistview.setAdapter(fundSpinnerAdapter);
    					break;
    				case 4:
    					futuresMainSpinnerAdapter = new FuturesMainSpinnerAdapter(activity, FuturesMenuDataContextCurrent,spinnerlistview);
    					spinnerlistview.setAdapter(futuresMainSpinnerAdapter);
    		    		break;
    				case 5:
                        futuresGZSpinnerAdapter=new FuturesGZSpinnerAdapter(activity,FuturesDataContextGZ,spinnerlistview);
                        spinnerlistview.setAdapter(futuresGZSpinnerAdapter);
                        break;
                    case 11:
                        BXSpinnerAdapter=new FuturesGZSpinnerAdapter(activity,StockDataContext,spinnerlistview);
                        spinnerlistview.setAdapter(BXSpinnerAdapter);
                        break;
    				}
    				// A new item listener replaces the old one on every open and reads
    				// currentViewId when an item is picked. Every pick is a non-init, sub-view,
    				// second request, so only the chart changes.
    				spinnerlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    						switch(currentViewId){
    						case 3:
    							FundCodeDataContext data = (FundCodeDataContext)parent.getItemAtPosition(position);
    							// Packs code and name as "code,name", which sendInitRequest's case
    							// 3 splits apart again.
    							String innerCodeAndName = data.getCode()+","+data.getName();
    							sendInitRequest(currentViewId,innerCodeAndName,false,0,true,true);
    							break;
    						case 4:
    							FuturesMenuDataContext dataqh = (FuturesMenuDataContext)parent.getItemAtPosition(position);
    							// Picking a group makes its contracts the content of the second
    							// spinner and draws its first contract on the current tab's
    							// exchange.
    							FuturesDataContextTemp.clear();
    							FuturesDataContextTemp.addAll(dataqh.getFuturesCodeDataContextList());
    							String innerCode = FuturesDataContextTemp.get(0).getCode();
    							setSpinner("", dataqh.getName(),dataqh.getFuturesCodeDataContextList().get(0).getAlias());
    							sendInitRequest(currentViewId,innerCode,false,currentSubViewId,true,true);
    							break;
    						case 5:
    							FuturesCodeDataContext dataqz = (FuturesCodeDataContext)parent.getItemAtPosition(position);
    							setSpinner("", dataqz.getAlias(),"");
    							sendInitRequest(currentViewId,dataqz.getCode(),false,0,true,true);
    							break;
    						case 11:
    							FuturesCodeDataContext databx = (FuturesCodeDataContext)parent.getItemAtPosition(position);
    							setSpinner("", databx.getName(),"");
    							sendInitRequest(currentViewId,databx.getCode(),false,0,true,true);
    							break;
    						}
    						spinner0IsShow = false;
    						spinnerlistviewlayout.setVisibility(View.GONE);
    					}
    				});
    			}
            }
		}
	};

	/**
	 * Video list items open NewsContentActivity with subtype "4" and viewid −100, stopping
	 * shareViewUtil's thread first.
	 */
	AdapterView.OnItemClickListener videolistener0 = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
            	NewsEntityData newsdata = (NewsEntityData) parent.getItemAtPosition(position);
				String newsid = newsdata.getId();
				Log.d("videoid",newsid);
				NewsTitleAdapter.currentNewsDetailID=newsid;
				stopThread();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", newsid);
				bundle.putString("subtype", "4");
				bundle.putInt("viewid",-100);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentActivity.class);
				activity.startActivity(intent);
            }
		}
    };

    View.OnClickListener videolistener = new View.OnClickListener() {
		public void onClick(View videoview) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
            	// The id comes from the clicked view's tag, so each of the four video views must
            	// carry one; unlike the list listener, no viewid is sent.
            	String id = videoview.getTag().toString();
				NewsTitleAdapter.currentNewsDetailID=id;
				stopThread();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("subtype", "4");
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentActivity.class);
				activity.startActivity(intent);
            }
		}
	};
	
	View.OnClickListener spinner1listener = new View.OnClickListener() {
		public void onClick(View v) {
		    if(activity.isShowSearchLayout()){
	            activity.hideSearchLayout();
            }else{
    			// Same toggle as spinner0 but always over FuturesDataContextTemp; the chosen
    			// contract keeps its group label through "remain" and is drawn on the current
    			// tab's exchange.
    			if(spinnerlistviewlayout.isShown() && spinner1IsShow){
    				spinner1IsShow = false;
    				spinnerlistviewlayout.setVisibility(View.GONE);
    			}else{
    				spinner1IsShow = true;
    				spinner0IsShow = false;
    				spinnerlistviewlayout.setVisibility(View.VISIBLE);
    				futuresSpinnerAdapter = new FuturesSpinnerAdapter(activity,FuturesDataContextTemp,spinnerlistview);
    				spinnerlistview.setAdapter(futuresSpinnerAdapter);
        			spinnerlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    						FuturesCodeDataContext dataqh = (FuturesCodeDataContext)parent.getItemAtPosition(position);
    						String innerCode = dataqh.getCode();
    						setSpinner("", "remain",dataqh.getAlias());
    						sendInitRequest(currentViewId,innerCode,false,currentSubViewId,true,true);
    						spinner1IsShow = false;
    						spinnerlistviewlayout.setVisibility(View.GONE);
        				}
        			});
    			}
			}
		}
	};
	private void getTimer(int index) {
	}
	private void startTimer(int index) {
	}
	/**
	 * Column-screen layout. In landscape the vertical space is height minus status bar, 2/7 minus
	 * 30 for the headline and 5/7 plus 30 for the left list, beside a 320-pixel right column.
	 * Example 1280×800 with a 40-pixel bar: 760·2/7 = 217 − 30 = 187, 760·5/7 = 542 + 30 = 572,
	 * left width 960, right list 800 − 40 − 300 = 460.
	 */
	public void setViewPropertyOnScreenChange(){
		if(popDialog!=null){
			popDialog.onScreenChnage();
		}
		topnewslayout0.setVisibility(View.VISIBLE);
		topnewslayout1.setVisibility(View.GONE);
		newshomeleftlayout.setVisibility(View.GONE);
		leftlistviewlayout.setVisibility(View.GONE);
		leftlistview.setVisibility(View.INVISIBLE);
		int twoThirds0=0;
		int oneThird=0;
		int topLayoutHeight=0;
		int leftWidth=0;
		int leftListHeight=0;
		int rightListHeight=0;
		int rightWidth=320;
		if(Utils.systemInfo.getCurrentOrientation()==0){
			twoThirds0=Utils.systemInfo.getSystemWidth()*2/3;
			oneThird=Utils.systemInfo.getSystemWidth()*1/3;
			topLayoutHeight=(Utils.systemInfo.getSystemHeight()-Utils.systemInfo.getStatusBarHeight())*2/7-30;
			leftListHeight=(Utils.systemInfo.getSystemHeight()-Utils.systemInfo.getStatusBarHeight())*5/7+30;
			leftWidth=Utils.systemInfo.getSystemWidth()-rightWidth;
			rightListHeight=Utils.systemInfo.getSystemHeight()-Utils.systemInfo.getStatusBarHeight()-300;
			Utils.setViewHW(leftlistviewlayout, leftListHeight, leftWidth);
			leftlistviewlayout.setVisibility(View.VISIBLE);
			if(popupWindow!=null)
				((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(8);
		}
		else{
			// Portrait reads the two system sizes the other way round and shifts 100 instead of 30
			// between headline and list.
			twoThirds0=Utils.systemInfo.getSystemHeight()*2/3;
			oneThird=Utils.systemInfo.getSystemHeight()*1/3;
			topLayoutHeight=(Utils.systemInfo.getSystemWidth()-Utils.systemInfo.getStatusBarHeight())*2/7-100;
			leftListHeight=(Utils.systemInfo.getSystemWidth()-Utils.systemInfo.getStatusBarHeight())*5/7+100;
			leftWidth=Utils.systemInfo.getSystemHeight()-rightWidth;
			rightListHeight=Utils.systemInfo.getSystemWidth()-Utils.systemInfo.getStatusBarHeight()-300;
			leftlistview.setVisibility(View.VISIBLE);
			if(popupWindow!=null)
				((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(4);			
		}
        Utils.setViewHW(leftlistview, leftListHeight,leftWidth);
        Utils.setViewHW(topnewslayout, topLayoutHeight,leftWidth);
		Utils.setViewHW(topnewsname,30,leftWidth);
		Utils.setViewHW(leftlistviewname,30,leftWidth);
		// Screens whose spinner row is shown (3, 4, 5, 11) get 20 extra pixels in upright;
		// currentViewIdtemp is tested because the grid menu calls this before currentViewId
		// changes.
		if(currentViewIdtemp==3 || currentViewIdtemp==4 || currentViewIdtemp==5 || currentViewIdtemp==11)
			Utils.setViewHW(upright, 295+20,rightWidth);
		else
			Utils.setViewHW(upright, 295,rightWidth);
		if(Utils.systemInfo.getCurrentOrientation()==0 && currentViewId!=0)
		{
    		leftlistview.setVisibility(View.INVISIBLE);
		}
		else
		{
			leftlistview.setVisibility(View.VISIBLE);
		}
        Utils.setViewHW(rightlistview, rightListHeight,rightWidth);
		setUpRightViewPropertyOnScreenChange(upright, currentViewId);
	}
	/**
	 * Pads the current screen's panel so its content starts just under uprighttopbtn: top padding
	 * is the button's on-screen y plus its height plus 5, e.g. y 100 and height 40 give 145.
	 * Screens not listed keep their padding.
	 */
	private void setUpRightViewPropertyOnScreenChange(RelativeLayout uprighttitle,int currentVId){
		int []location = new int[2]; 
		uprighttopbtn.getLocationOnScreen(location);
		int height = uprighttopbtn.getHeight()+5;
		int width = uprighttopbtn.getWidth();
		int x=location[0];
		int y=location[1];
    	if(currentVId==10){
    		bankuprightlayout.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==12){
    		houseuprightlayout.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==13){
    		caruprightlayout.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==1){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==9){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==14){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==15){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
		}
    	else if(currentVId==16){
    		newbooklayout.setPadding(0, y+height, 0, 0);
		}
	}
	/**
	 * Home layout. Landscape shows newshomeleftlayout and splits height minus status bar 3/7 to
	 * the headline and 4/7 to the left list, whose width also loses the 275-pixel left column: at
	 * 1280×800 with a 40-pixel bar, 325 and 434 high and 685 wide. Portrait halves the vertical
	 * space and takes 820 off the right list's height.
	 */
	public void setHomeViewPropertyOnScreenChange(int position){
		if(popDialog!=null){
			popDialog.onScreenChnage();
		}
		topnewslayout0.setVisibility(View.GONE);
		topnewslayout1.setVisibility(View.VISIBLE);
		leftlistviewlayout.setVisibility(View.GONE);
		leftlistview.setVisibility(View.VISIBLE);
		int twoThirds0=0;
		int oneThird=0;
		int topLayoutHeight=0;
		int leftWidth=0;
		int leftListHeight=0;
		int rightListHeight=0;
		int rightWidth=320;
			if(Utils.systemInfo.getCurrentOrientation()==0){
				newshomeleftlayout.setVisibility(View.VISIBLE);
				twoThirds0=Utils.systemInfo.getSystemWidth()*2/3;
				oneThird=Utils.systemInfo.getSystemWidth()*1/3;
				topLayoutHeight=(Utils.systemInfo.getSystemHeight()-Utils.systemInfo.getStatusBarHeight())*3/7;
				leftListHeight=(Utils.systemInfo.getSystemHeight()-Utils.systemInfo.getStatusBarHeight())*4/7;
				leftWidth=Utils.systemInfo.getSystemWidth()-rightWidth-newsHomeLeftWidth;
				rightListHeight=Utils.systemInfo.getSystemHeight()-Utils.systemInfo.getStatusBarHeight()-300;
				Utils.setViewHW(leftlistview, leftListHeight,leftWidth);
		        Utils.setViewHW(topnewslayout, topLayoutHeight,leftWidth);
		        if(popupWindow!=null)
		        	((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(8);
			}else{
				newshomeleftlayout.setVisibility(View.GONE);
				twoThirds0=Utils.systemInfo.getSystemHeight()*2/3;
				oneThird=Utils.systemInfo.getSystemHeight()*1/3;
				topLayoutHeight=(Utils.systemInfo.getSystemWidth()-Utils.systemInfo.getStatusBarHeight())*4/8;
				leftListHeight=(Utils.systemInfo.getSystemWidth()-Utils.systemInfo.getStatusBarHeight())*4/8;
				leftWidth=Utils.systemInfo.getSystemHeight()-rightWidth;
				rightListHeight=Utils.systemInfo.getSystemWidth()-Utils.systemInfo.getStatusBarHeight()-700-120;
				Utils.setViewHW(leftlistview, leftListHeight,leftWidth);
		        Utils.setViewHW(topnewslayout, topLayoutHeight,leftWidth);
		        if(popupWindow!=null)
		        	((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(4);
			}
		Utils.setViewHW(upright, 295,rightWidth);
		Utils.setViewHW(rightlistview, rightListHeight,rightWidth);
        Utils.setViewHW(topnewsname,30,leftWidth);
        Utils.setViewHW(leftlistviewname,30,leftWidth);
        setUpRightViewPropertyOnScreenChange(upright, currentViewId);
	}
	/**
	 * Hides all five optional upper-right panels and the chart, then shows and pads the one for
	 * the screen: bank for 10, house for 12, car for 13, the shared news list for 1, 9, 14 and 15,
	 * the book grid for 16. For other screens nothing is shown here; the chart returns when a
	 * chart reply calls showTimeImage.
	 */
	private void setUpRightV(int currentVId){
		int []location = new int[2]; 
		uprighttopbtn.getLocationOnScreen(location);
		int height = uprighttopbtn.getHeight()+5;
		int x=location[0];
		int y=location[1];
		bankuprightlayout.setVisibility(View.GONE);
		houseuprightlayout.setVisibility(View.GONE);
		caruprightlayout.setVisibility(View.GONE);
		uprightlayout2.setVisibility(View.GONE);
		newbooklayout.setVisibility(View.GONE);
		imageUtil.hideTimeImage();			
    	if(currentVId==10){
    		bankuprightlayout.setPadding(0, y+height, 0, 0);
    		bankuprightlayout.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==12){
    		houseuprightlayout.setPadding(0, y+height, 0, 0);
    		houseuprightlayout.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==13){
    		caruprightlayout.setPadding(0, y+height, 0, 0);
    		caruprightlayout.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==1){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
    		uprightlayout2.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==9){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
    		uprightlayout2.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==14){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
    		uprightlayout2.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==15){
    		uprightlayout2.setPadding(0, y+height, 0, 0);
    		uprightlayout2.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
    	else if(currentVId==16){
    		newbooklayout.setPadding(0, y+height, 0, 0);
    		newbooklayout.setVisibility(View.VISIBLE);
    		imageUtil.hideTimeImage();
		}
	}
	/**
	 * Rewrites long term labels into short ones in place. Tests run in order, so a loan label with
	 * 五年以上 and no 公积金 becomes 5年以上, while one holding both falls through to the last branch and
	 * gets the fund suffix. Labels matching nothing stay unchanged; a null label throws.
	 */
	private void cutBankList(ArrayList<BankDataContext> bankList){
		int length = bankList.size();
		for(int index = 0;index<length;index++){
			String temp = bankList.get(index).getDepositProject();
			if(temp.contains("活期")){
				bankList.get(index).setDepositProject("活期");
			}else if(temp.contains("三个月")){
				bankList.get(index).setDepositProject("3个月");
			}else if(temp.contains("半年")){
				bankList.get(index).setDepositProject("6个月");
			}else if(temp.contains("一年")){
				bankList.get(index).setDepositProject("1年");
			}else if(temp.contains("二年")){
				bankList.get(index).setDepositProject("2年");
			}else if(temp.contains("三年")){
				bankList.get(index).setDepositProject("3年");
			}else if(temp.contains("五年")){
				bankList.get(index).setDepositProject("5年");
			}
			temp = bankList.get(index).getLoanProject();
			if(temp.contains("六个月以内")){
				bankList.get(index).setLoanProject("6个月内");
			}else if(temp.contains("六个月至一年")){
				bankList.get(index).setLoanProject("6个月-1年");
			}else if(temp.contains("一至三")){
				bankList.get(index).setLoanProject("1年-3年");
			}else if(temp.contains("三至五")){
				bankList.get(index).setLoanProject("3年-5年");
			}else if(temp.contains("五年以上") && !temp.contains("公积金")){
				bankList.get(index).setLoanProject("5年以上");
			}else if(temp.contains("五年以下")){
				bankList.get(index).setLoanProject("5年以下\n（公积金）");
			}else if(temp.contains("五年以上")){
				bankList.get(index).setLoanProject("5年以上\n（公积金）");
			}
		}
	}
	/**
	 * place must be empty or an integer string; anything else makes Integer.valueOf throw. Empty
	 * becomes 3, which selects no name. Places 0, 1 and 2 return subListName1, subListName2 and subListName3 as last
	 * set by setCurrentView.
	 */
	public static String getSubListName(NewsEntityData newsdata)
	{
		String subListName;
		String place = newsdata.getPlace();
		int placeInt=3;
		if(!"".equalsIgnoreCase(place))
		{
			placeInt=Integer.valueOf(place);
		}
		subListName="";
		if(placeInt==0)
		{
			subListName=subListName1;
		}
		else if(placeInt==1)
		{
			subListName=subListName2;
		}
		else if(placeInt==2)
		{
			subListName=subListName3;
		}
		return subListName;
	}
	/**
	 * GetDataTask0, 1 and 4 serve the top, left and right list pulls, GetDataTask2 the grid
	 * header. doInBackground only turns the two integers (screen, pull type) into strings;
	 * onPostExecute parses them back and sends the refresh request.
	 */
	private class GetDataTask0 extends AsyncTask<Integer, Integer, String[]> {
		protected String[] doInBackground(Integer... type) {	
			String[] result0    = new String[2];
			result0[0]=String.valueOf(type[0]);
			result0[1]=String.valueOf(type[1]);
			return result0;//返回值传递给onPostExecute
		}
		@Override
		protected void onPostExecute(String[] result) {
			Integer[] results = new Integer[2];
			results[0]=Integer.valueOf(result[0]);
			results[1]=Integer.valueOf(result[1]);
			// onPostExecute runs on the UI thread, so the flag change and queued request happen
			// there.
			sendListViewRefreashRequest(results[0],results[1]);
			super.onPostExecute(result);
		}
	}
	/**
	 * Left-list pull, started with pull type 1.
	 */
	private class GetDataTask1 extends AsyncTask<Integer, Integer, String[]> {
		protected String[] doInBackground(Integer... type) {	
			String[] result0    = new String[2];
			result0[0]=String.valueOf(type[0]);
			result0[1]=String.valueOf(type[1]);
			return result0;//返回值传递给onPostExecute
		}
		@Override
		protected void onPostExecute(String[] result) {
			Integer[] results = new Integer[2];
			results[0]=Integer.valueOf(result[0]);
			results[1]=Integer.valueOf(result[1]);
			sendListViewRefreashRequest(results[0],results[1]);
			super.onPostExecute(result);
		}
	}
	/**
	 * Right-list pull, started with pull type 2.
	 */
	private class GetDataTask4 extends AsyncTask<Integer, Integer, String[]> {
		protected String[] doInBackground(Integer... type) {	
			String[] result0    = new String[2];
			result0[0]=String.valueOf(type[0]);
			result0[1]=String.valueOf(type[1]);
			return result0;//返回值传递给onPostExecute
		}
		@Override
		protected void onPostExecute(String[] result) {
			Integer[] results = new Integer[2];
			results[0]=Integer.valueOf(result[0]);
			results[1]=Integer.valueOf(result[1]);
			sendListViewRefreashRequest(results[0],results[1]);
			super.onPostExecute(result);
		}
	}
	/**
	 * Grid header pull, started by handler case 1 with pull type 10.
	 */
	private class GetDataTask2 extends AsyncTask<Integer, Integer, String[]> {
		protected String[] doInBackground(Integer... type) {	
			String[] result0    = new String[2];
			result0[0]=String.valueOf(type[0]);
			result0[1]=String.valueOf(type[1]);
			return result0;//返回值传递给onPostExecute
		}
		@Override
		protected void onPostExecute(String[] result) {
			Integer[] results = new Integer[2];
			results[0]=Integer.valueOf(result[0]);
			results[1]=Integer.valueOf(result[1]);
			sendListViewRefreashRequest(results[0],results[1]);
			super.onPostExecute(result);
		}
	}
	/**
	 * Same body as the other tasks.
	 */
	private class GetDataTask3 extends AsyncTask<Integer, Integer, String[]> {
		protected String[] doInBackground(Integer... type) {	
			String[] result0    = new String[2];
			result0[0]=String.valueOf(type[0]);
			result0[1]=String.valueOf(type[1]);
			return result0;//返回值传递给onPostExecute
		}
		@Override
		protected void onPostExecute(String[] result) {
			Integer[] results = new Integer[2];
			results[0]=Integer.valueOf(result[0]);
			results[1]=Integer.valueOf(result[1]);
			sendListViewRefreashRequest(results[0],results[1]);
			super.onPostExecute(result);
		}
	}
	@Override
	public void clear() {
		// Stops the share thread and empties the lists as for home; the grid menu calls this when
		// leaving home.
		super.clear();
		shareViewUtil.stopThread();
		clearInfomationData();
	}
	@Override
	public void onResume() {
		// Every resume returns to home: it lays out the home view, makes a full screen-0 entry and
		// resets the chart page index to 0.
		super.onResume();
		setHomeViewPropertyOnScreenChange(currentViewId);
		sendInitRequest(0,"",true,0,false,false);
		imageUtil.setPageIndex(0);
	}
	private void stopThread(){
		shareViewUtil.stopThread();
	}
	private void clearInfomationData(){
		clearData(0);
	}
	/**
	 * All tabs go black and the chosen one white; a type outside 0–2 leaves all three black.
	 */
	private void setUprightTitleColor(int type){
		linebtn0.setTextColor(Color.BLACK);
		linebtn1.setTextColor(Color.BLACK);
		linebtn2.setTextColor(Color.BLACK);
		switch(type){
		case 0:
			linebtn0.setTextColor(Color.WHITE);
			break;
		case 1:
			linebtn1.setTextColor(Color.WHITE);
			break;
		case 2:
			linebtn2.setTextColor(Color.WHITE);
			break;
		}
	}
    private void initBorderText(){
    	videoView.setText("  视频");
    	videoView.setGravity(Gravity.CENTER_VERTICAL);
    	videoView.setTextSize(18);
    	videoView.setTextColor(0xff353535);
    	videoView.setMinWidth(300);
    	videoView.setBackgroundResource(R.drawable.homepagetitle);
	}
    /**
     * Gives every adapter one shared new empty list and hides the three main lists until their
     * next reply; only type 0 also empties the top list. topNewsAdapter, leftNewsAdapter and
     * rightNewsAdapter must already exist (initAdapter), the others are skipped while null.
     * newsList and the estate, bank and car lists end up null.
     */
    private void clearData(int type){
    	Utils.showLog("clear","clear");
    	ArrayList<NewsEntityData> newsListTemp = new ArrayList<NewsEntityData>();
    	leftNewsAdapter.setitems(newsListTemp);
    	leftNewsAdapter.notifyDataSetChanged();
    	leftNewsAdapter.clear();
    	if(mNewsAdapter!=null){
    		mNewsAdapter.setitems(newsListTemp);
    	}
    	rightNewsAdapter.setitems(newsListTemp);
    	rightNewsAdapter.notifyDataSetChanged();
        leftlistview.setVisibility(View.INVISIBLE);      //直接隐藏
        rightlistview.setVisibility(View.INVISIBLE);
        toplistview.setVisibility(View.INVISIBLE);
    	if(bankAdapter!=null){
			bankAdapter.setitems(newsListTemp);
			bankAdapter.notifyDataSetChanged();
    	}
    	if(houseAdapter!=null){
			houseAdapter.setitems(newsListTemp);
			houseAdapter.notifyDataSetChanged();
    	}
    	if(carAdapter!=null){
			carAdapter.setitems(newsListTemp);
			carAdapter.notifyDataSetChanged();
    	}
    	if(upright2Adapter!=null){
			upright2Adapter.setitems(newsListTemp);
			upright2Adapter.notifyDataSetChanged();
    	}
    	if(newbookAdapter!=null){
			newbookAdapter.setitems(newsListTemp);
			newbookAdapter.notifyDataSetChanged();
    	}
    	if(type == 0){
    	    topNewsAdapter.setitems(newsListTemp);
    	    topNewsAdapter.notifyDataSetChanged();
    	}
	    if(estateList!=null){
	    	estateList.clear();
	    	estateList=null;
	    }
	    if(bankList!=null){
	    	bankList.clear();
	    	bankList=null;
	    }
	    if(carList!=null){
	    	carList.clear();
	    	carList=null;
	    }
	    if(newsList!=null){
	    	newsList.clear();
	    	newsList=null;
	    }
	    topnewstitle.setText("");
	    topnewsbrief.setText("");
	    topnewstime.setText("");
        topnewsimg.setBackgroundResource(0);
        topnewsimg.setVisibility(View.INVISIBLE);
    }
    /**
     * Lowers both spinner flags and hides the dropdown through msgHandler case 2, but only while
     * it is showing.
     */
    private void closeSpinnerList(){
    	if(spinnerlistviewlayout.isShown()){
			spinner0IsShow = false;
			spinner1IsShow = false;
			Message m = new Message();
			m.what = 2;
			msgHandler.sendMessage(m);
		}
    }
    /**
     * Home pulls all load the home feed under three commands, one per pulled list, so the reply
     * knows which list to finish. Other screens load page "1" of their feed: pull type 1 via
     * HOTNEWS_LIST0, 10 via LIST1, 11 via LIST2 and 2 via the latest list. Example: a left pull on
     * screen 3 raises isPullRefresh1, queues COMMAND_HOTNEWS_LIST0 for newsid[3], and its reply
     * ends in msgHandler case 5.
     */
    private void sendListViewRefreashRequest(int currentView,int requestType){
        initRefreashRequest(false,requestType);
        System.gc();
        if(currentView == 0){
	    	if(requestType==0)
	    	{
				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWSREFREASH0,"100234721");
	    	}
	    	else if(requestType==1)
	    	{
	    		requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWSREFREASH1,"100234721");
	    	}
	    	else if(requestType==2)
	    	{
				requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_NEWSREFREASH2,"100234721");
	    	}
	    	activity.addRequestToRequestCache(requestContext);
        }else{
        	if(requestType == 1)
        	{
        		requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_HOTNEWS_LIST0,newsid[currentView],"1");
        	}
        	else if(requestType == 10)
        	{
        		requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_HOTNEWS_LIST1,newsid[currentView],"1");
        	}
        	else if(requestType == 11)
        	{
        		requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_HOTNEWS_LIST2,newsid[currentView],"1");
        	}
        	else if(requestType == 2)
        	{
        		requestContext = SystemRequestCommand.getNewsRequestContext(0,R.string.COMMAND_LATESTNEWS_LIST,newsid[currentView],"1");
        	}
        	activity.addRequestToRequestCache(requestContext);
        }
    }
    /**
     * isInit true cancels every pull: all flags drop and the three lists end their refresh
     * animation. Otherwise only the flag for requestType is raised, and an unknown type raises
     * nothing.
     */
    private void initRefreashRequest(boolean isInit,int requestType){
    	if(isInit){
    		isPullRefresh0=false;
    		isPullRefresh1=false;
    		isPullRefresh10=false;
    		isPullRefresh11=false;
    		isPullRefresh2=false;
        	toplistview.onRefreshComplete();
            leftlistview.onRefreshComplete();
            rightlistview.onRefreshComplete();
    	}
    	if(!isInit){
    		switch(requestType){
    		case 0:
    			isPullRefresh0=true;
			break;
    		case 1:
			isPullRefresh1=true;
			break;
    		case 2:
			isPullRefresh2=true;
    		break;
    		case 10:
			isPullRefresh10=true;
    		break;
    		case 11:
			isPullRefresh11=true;
			break;
    		}
    	}
    }
    
    /**
     * Only a fling more horizontal than vertical counts. If the menu popup is already showing the
     * fling is just consumed; otherwise it opens the menu the same way gridMenuListener does.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener { 
        public boolean onDoubleTap(MotionEvent e) { 
        	return false; 
        } 
      
        public boolean onSingleTapConfirmed(MotionEvent e) { 
        	return false; 
        } 
    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { 
        	return false; 
        }
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean hasDispatcher = false;
            if(Math.abs(velocityX) > Math.abs(velocityY)){
                if(popupWindow!= null  && popupWindow.isShowing()){
                    hasDispatcher = true;
                }else{
                    closeSpinnerList();
                    System.gc();
                    if(gridmenuViewInit && currentViewId != 0){
                        if(Utils.systemInfo.getCurrentOrientation()==0){
                            ((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(8);
                        }else{
                            ((GridView)popupWindow.getContentView().findViewById(R.id.gridview)).setNumColumns(4);
                        }
                        popupWindow.showAtLocation(upright, Gravity.CENTER, 0,0);
                        popupWindow.update();
                    }else{
                        openPopupwin(R.layout.gridview_pop,upright,gridmenuView,R.id.gridview);
                    }
                    hasDispatcher = true;
                }
            }
            return hasDispatcher; 
        }
    }
    
    /**
     * An open search layout is closed and the touch consumed; otherwise a touch the gesture
     * detector does not handle goes to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
       if(activity.isShowSearchLayout()){
           activity.hideSearchLayout();
        }else{
           if(!mGestureDetector.onTouchEvent(ev)){
                return super.onTouchEvent(ev); 
        }
       }
    return true; 

    }
    /**
     * Grid with a pull-down loading header; handler cases 2–4 resize the header and msgHandler
     * case 55 hides it.
     */
    private GridViewBasicInfo mGridView;
    private RelativeLayout mTopLoadingView;
    private ImageView mLoadingArrow;
    private TextView mLoadingText;
    private RelativeLayout mScrollPlaceHolder;
    /** 滚动位移 */
    private static int moveLen = 0;    
	 /**
	  * Pull-header and title-image messages. Case 1 starts a grid refresh only while the header is
	  * visible; case 2 sets the header height to the pull distance in msg.obj and keeps the
	  * largest in moveLen; case 3 subtracts and hides the header once moveLen is 30 or less, e.g.
	  * 80 then 60 leaves 20 and hides it; case 4 fixes it at 40 while loading.
	  */
	 Handler handler=new Handler(){
	    @Override  
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	         case 0:
	        	// Case 0 comes from waverTitle and shows frame index of zxtop on the menu button.
	        	gridmenu.setBackgroundResource(zxtop[index]);
                break;
	        case 1:
	            if (mTopLoadingView .isShown()) {
	                  new GetDataTask2().execute(currentViewId,10);      
	            }
	            break;
	         case 2 :  
	             // msg.obj must be an Integer here and in case 3.
	             int len = (Integer) msg.obj;   
	             moveLen = moveLen > len ? moveLen : len;  
	             mTopLoadingView.setVisibility(View.VISIBLE);  
	             ViewGroup.LayoutParams params = mTopLoadingView.getLayoutParams();
	             params.height = len;
	             mTopLoadingView.setLayoutParams(params);
	             mLoadingArrow.setImageResource(R.drawable.arrow_down);  
	             mLoadingArrow.startAnimation(mFlipAnimation);  
	             mLoadingText.setText("松开可刷新...");  
	             break;  
	         case 3 :  
	             len = (Integer) msg.obj;  
	             moveLen = moveLen - len;  
	             mTopLoadingView.setVisibility(View.VISIBLE);  
	             params = mTopLoadingView.getLayoutParams();
	             if (moveLen > 30)  
	             {  
		             params.height = params.height - len;
		             mTopLoadingView.setLayoutParams(params);
	             }  
	             else  
	             {  
	                 mTopLoadingView.setVisibility(View.GONE);  
	             }  
	        	  
	             mLoadingArrow.setImageResource(R.drawable.arrow_up);  
	             mLoadingText.setText("下拉可刷新...");  
	             break;  
	         case 4 :  
	        	 params = mTopLoadingView.getLayoutParams();
	        	 params.height = 40;
	             mTopLoadingView.setLayoutParams(params);
	             mLoadingArrow.setImageResource(R.drawable.arrow_up);  
	             mLoadingArrow.startAnimation(mReverseFlipAnimation);  
	             mLoadingText.setText("加载中...");
	             break;  
	        }  
	        super.handleMessage(msg);  
    }};

    /**
     * Two menu-button frames alternated by waverTitle; index and count are written by its worker
     * thread, and index is read by handler case 0.
     */
    private int[] zxtop = {R.drawable.zxtop01,R.drawable.zxtop02};
    int index = 0; 
    int count = 0;
    
    /**
     * After 3 s, posts handler case 0 every 2 s, wrapping index at zxtop.length; count is tested
     * before it is incremented, so the loop sends eight messages, for count 0 to 7.
     */
    private void waverTitle(){
    	new Thread(new Runnable(){
        	public void run(){
        		try {
        			Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
	        	boolean boo=true;
	        	while(boo){
	        		if(index >= zxtop.length){
	        			index = 0;
	        		}
	        		Message msg = new Message();  
	                msg.what = 0;  
	                handler.sendMessage(msg);
	                if(count==7){
	                	boo=false;
	                }
	        		try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
	        		index ++;
	        		count ++;
	        	}
        	}
        }).start();
    }
    /**
     * Only home restarts shareViewUtil's thread, stopping it before starting it again.
     */
    public void restartThread(){
    	if(currentViewId == 0){
    		shareViewUtil.stopThread();
    		shareViewUtil.startThread();
    	}
    }
}
