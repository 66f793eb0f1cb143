/*
 * Shows one news or video article in a scrolling pane next to up to three side lists of headlines,
 * with the layout chosen from the launching intent's "subtype" and "viewid" extras.
 * setViewsProperty reads the extras, initView binds the lists that contentType() selects,
 * setViewPropertyOnScreenChange sizes them for the current orientation, and sendRequest queues the
 * article detail and list requests. Replies come back through onDataRefeshHandle, which stores
 * list data in fields and posts a numbered message so msgHandler rebuilds or refreshes the
 * adapters. Every sender shares the requestContext and currentCommand fields and queues work
 * through addRequestToRequestCache.
 */
package com.talrilia.newsHD.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SharedPreferencesManager;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.SystemViewGroupBasicActivity;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;
import com.talrilia.newsHD.data.resolver.impl.User;
import com.talrilia.newsHD.newsadapter.NewsTitleAdapter;
import com.talrilia.newsHD.util.LogUtils;
import com.talrilia.newsHD.util.LoginUtil;
import com.talrilia.newsHD.video.VideoActivity;
import com.talrilia.newsHD.view.control.InformationView;
import com.talrilia.newsHD.view.control.NewsContentView;
import com.talrilia.newsHD.view.control.VideoView;
import com.talrilia.newsHD.xmlpullhandler.Filter;
import com.talrilia.newsHD.xmlpullhandler.ListViewBasic;
import com.talrilia.newsHD.xmlpullhandler.NewsManager;
import com.talrilia.newsHD.xmlpullhandler.Utils;
import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsContentActivity extends SystemViewGroupBasicActivity {

	private ImageView img;
	private Button videostart;
	private TextView title;
	private TextView time;
	private TextView media;
	private TextView content;
	private Button btnshare;
	private Button hidebtn;
	private Button hidebtn1;
	private Button hidebtn2;

	private ProgressBar newsprogress;
	private TextView newsviewbottom;
	private FrameLayout newcontent0;

	private ListViewBasic listview0;// lefttop
	private LinearLayout toplayout;
	private TextView top;
	private TextView toptext;
	private LinearLayout list0layout;// lefttop
	private TextView list0text;// 原创
	private ListViewBasic listview1;// right
	private LinearLayout list1layout;
	private TextView list1text;// 最新
	private ListViewBasic listview2;// rightup
	private LinearLayout list2layout;
	private TextView list2text;// 精粹

	private NewsTitleAdapter leftNewsAdapter;
	private NewsTitleAdapter rightNewsAdapter;
	private NewsTitleAdapter upRightNewsAdapter;
	private ArrayList<NewsEntityData> leftNewsList = new ArrayList();
	private ArrayList<NewsEntityData> rightNewsList = new ArrayList();
	private ArrayList<NewsEntityData> upRightNewsList = new ArrayList();

	private ScrollView newsview;
	private Button bigf;
	private Button smallf;

	/**
	 * Category ids from R.array.newsid, indexed by viewid when list requests are built; index 0 is
	 * always used by the home refresh.
	 */
	private String[] newsid;
	/**
	 * Layout mode returned by contentType(): 0 home, 1 video, 3 ordinary category, 4 category with
	 * a third list. It also decides which lists initView binds, and it is a divisor in the list
	 * height formula.
	 */
	private int contentType;

	private RelativeLayout newsviewlist;
	private RelativeLayout newsviewlistlayout;

	private Button btnback;
	
	/**
	 * Holds only the most recently built request; every sender overwrites it before queuing, and
	 * sendRequestMore's log line reads it afterwards.
	 */
	private ActivityRequestContext requestContext;
	private int currentCommand;
	private NewsEntityData topNews;
	/**
	 * Static list holding the last detail or home reply; clearData empties it when the activity is
	 * destroyed.
	 */
	public static ArrayList<NewsEntityData> newsList;
	private String currentNewsID;
	private String subtype;
	private String subListName;
	/**
	 * Read from the extras, defaulting to -1. The code treats -100 as the video play list, 0 as
	 * home, and 9, 14 and 15 as the categories that fill the third list; other values index newsid
	 * directly.
	 */
	private int viewid;

	// 下拉刷新相关
	private boolean isPullRefresh = false;
	/**
	 * Set by the pull-to-refresh tasks before their request is queued and cleared by msgHandler
	 * once that list has been redrawn.
	 */
	private boolean isList1PullRefresh = false;
	private boolean isList2PullRefresh = false;

	// 分页加载相关
	private int NEWS_LIST_LIMIT = 20;
	/**
	 * Page-size rule used by listViewOnScrollListener: listview0 and listview1 ask for page n+1
	 * once lastItem reaches NEWS_LIST_LIMIT*n, e.g. 20 for the second page and 40 for the third;
	 * listview2 uses NEWS_LIST_LIMIT/2*n, i.e. 10, 20 and so on.
	 */
	private static boolean getMoreInProgress = false;
	private View listFoot;
	private View listFoot1;
	private View listFoot2;
	private RelativeLayout layoutFoot;
	private ProgressBar progressMore;
	/**
	 * Index of the last visible row, written by onScroll and read in onScrollStateChanged. A
	 * single field serves all three lists, so it always reflects whichever list scrolled last.
	 */
	private int lastItem;
	/**
	 * Page counters start at 1, are incremented before sendRequestMore sends them, so the first
	 * "more" request asks for page 2, and are reset to 1 whenever msgHandler rebuilds that list's
	 * adapter.
	 */
	private int morenewsn = 1;// listview0请求新闻列表更多数据的页数
	private int morenewsn1 = 1;// listview1请求新闻列表更多数据的页数
	private int morenewsn2 = 1;// listview2请求新闻列表更多数据的页数

	private NewsEntityData currentNewsContent;
	
	private int widthOfHideBtn = 37;//层隐藏按钮的宽度
	
	/**
	 * Static handle to the running instance, assigned in initView.
	 */
	public static SystemViewGroupBasicActivity activity0;

	@Override
	public String setRootLayoutName() {
		// Root layout name handed to the base activity, which inflates it.
		return "viewnewscontentlayoutcontrol_layout";
	}

	@Override
	public HashMap<String, String> setSubViewsLayoutName(
			HashMap<String, String> tempSubViewsLayoutNameHashMap) {
		// Registers a single sub-view, "newscontent_layout", under key "0" and pairs it with a
		// NewsContentView in setSubViewLayoutControl.
		tempSubViewsLayoutNameHashMap.put("0", "newscontent_layout");
		return tempSubViewsLayoutNameHashMap;
	}

	@Override
	public HashMap<String, Object> setSubViewLayoutControl(
			HashMap<String, Object> tempSubViewsLayoutControl) {
		tempSubViewsLayoutControl.put("newscontent_layout",
				new NewsContentView());
		return tempSubViewsLayoutControl;
	}

	@Override
	public int setMainScrollScreenDefaultCurrentScreen() {
		return 0;
	}

	@Override
	public int setChildScrollScreenDefaultCurrentScreen() {
		return 0;
	}

	@Override
	public HashMap<String, String> setMenuLayoutName(
			HashMap<String, String> tempMenuLayoutNameHashMap) {
		return null;
	}

	@Override
	public HashMap<String, Object> setMenuLayoutControl(
			HashMap<String, Object> tempMenuLayoutControlHashMap) {
		return null;
	}

	@Override
	public void setViewsProperty() {

		// The extras are read twice. The first pass only stores subtype, subListName and viewid.
		// The second pass runs after initView and setViewProperty have bound and sized the views,
		// because setLeftMenuName and sendRequest both write to those views.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		newsid = getResources().getStringArray(R.array.newsid);
		
		if (intent != null && bundle != null
				&& bundle.getString("id") != null
				&& bundle.getString("subtype") != null) {

			String id = bundle.getString("id");
			subtype = bundle.getString("subtype");
			subListName = bundle.getString("subListName");
			Utils.showLog("id" + id
					+ "subtype" + subtype);
			viewid = bundle.getInt("viewid", -1);
		}

		initView();

		setViewProperty();

		if (intent != null && bundle != null
				&& bundle.getString("id") != null
				&& bundle.getString("subtype") != null) {

			String id = bundle.getString("id");
			subtype = bundle.getString("subtype");
			subListName = bundle.getString("subListName");
			Utils.showLog("id" + id
					+ "subtype" + subtype);
			viewid = bundle.getInt("viewid", -1);
			setLeftMenuName(viewid);

			sendRequest(subtype,id ,viewid);

		}
		
		// topNews comes from the shared NewsManager.topNews. Message 0 makes msgHandler write its
		// title into toptext on the main thread; in the video layout toptext is never bound, and
		// the handler's catch-all absorbs the resulting exception.
		topNews = new NewsEntityData();
		topNews = NewsManager.topNews;
		Message msg = new Message();
		msg.what = 0;
		msgHandler.sendMessage(msg);

	}

	public void initView() {
		// Publishes this instance through the static activity0 before any view is bound.
		activity0 = this;
		
		initAmimation();
		
		btnback = (Button) findViewById(R.id.btnback);
		btnback.setOnClickListener(btnbacklistener);

		btnshare = (Button) findViewById(R.id.btnshare);
		btnshare.setOnClickListener(btnsharelistener);

		newsviewbottom = (TextView) findViewById(R.id.newsviewbottom);
		
		newsprogress = (ProgressBar) findViewById(R.id.newsprogress);
		newcontent0 = (FrameLayout) findViewById(R.id.newcontent0);

		newsview = (ScrollView) findViewById(R.id.newsview);
		title = (TextView) findViewById(R.id.newstitle);
		time = (TextView) findViewById(R.id.newstime);
		media = (TextView) findViewById(R.id.newsmedia);

		img = (ImageView) findViewById(R.id.img);
		videostart = (Button) findViewById(R.id.videostart);

		content = (TextView) findViewById(R.id.newstext);
		// The stored font size is a string, so it is parsed here; flistener later writes it back
		// in the same form.
		content.setTextSize(Integer.valueOf(Utility.getNewsFontSize(this)));

		newsviewlist = (RelativeLayout) findViewById(R.id.newsviewlist);
		bigf = (Button) findViewById(R.id.bigf);
		bigf.setTag("b");
		bigf.setOnClickListener(flistener);
		smallf = (Button) findViewById(R.id.smallf);
		smallf.setTag("s");
		smallf.setOnClickListener(flistener);
		hidebtn = (Button) findViewById(R.id.hidebtn);
		
		hidebtn1 = (Button) findViewById(R.id.hidebtn1);
		hidebtn2 = (Button) findViewById(R.id.hidebtn2);
		hidebtn1.setOnClickListener(btnlistlistener);
		hidebtn2.setOnClickListener(btnlistlistener);
		
		hidebtn.setOnClickListener(hidelistener);
		newsviewlistlayout = (RelativeLayout) findViewById(R.id.newsviewlistlayout);

		// contentType() also re-reads subtype and viewid from the intent, so those fields are set
		// before the switch below tests them.
		contentType = contentType();
		Utils.showLog("newscontent", "show :"+contentType);

		// The cases fall through on purpose. 0 and 4 bind listview2, then the toplayout and
		// listview1 of case 3, then listview0 of case 1. So contentType 3 yields listview1 and
		// listview0, while 1 (video) yields only listview0. Lists belonging to a case that is
		// never reached stay null, and later code null-checks them.
		switch (contentType) {
		case 0:

		case 4:
			list2layout = (LinearLayout) findViewById(R.id.list2layout);
			list2layout.setVisibility(View.VISIBLE);
			list2text = (TextView) findViewById(R.id.list2text);
			list2text.setOnClickListener(listtextlistener);
			list2text.setTag("2");

			listview2 = (ListViewBasic) findViewById(R.id.newsviewlist2);
			listview2.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetList2DataTask().execute();
				}
			});

			listview2.setOnItemClickListener(listviewlistener);
			// Paging footers are added only outside the home layout (contentType 0); home lists
			// are refreshed as a whole through sendNewsHomeRefreashRequest.
			if (contentType != 0) {
				setListViewFooter2(listview2);
			}

		case 3:
			toplayout = (LinearLayout) findViewById(R.id.toplayout);
			toplayout.setVisibility(View.VISIBLE);
			top = (TextView) findViewById(R.id.top);

			toptext = (TextView) findViewById(R.id.toptext);
			toptext.setOnClickListener(toptextlistener);

			list1layout = (LinearLayout) findViewById(R.id.list1layout);
			list1layout.setVisibility(View.VISIBLE);
			list1text = (TextView) findViewById(R.id.list1text);
			list1text.setOnClickListener(listtextlistener);
			list1text.setTag("1");

			listview1 = (ListViewBasic) findViewById(R.id.newsviewlist1);
			listview1.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetList1DataTask().execute();
				}
			});

			listview1.setOnItemClickListener(listviewlistener);
			if (contentType != 0) {
				setListViewFooter1(listview1);
			}
			
			// toplayout is made visible only long enough to bind top and toptext, then hidden
			// again.
			toplayout.setVisibility(View.GONE);

		case 1:
			list0layout = (LinearLayout) findViewById(R.id.list0layout);
			list0layout.setVisibility(View.VISIBLE);
			list0text = (TextView) findViewById(R.id.list0text);
			list0text.setOnClickListener(listtextlistener);
			list0text.setTag("0");

			listview0 = (ListViewBasic) findViewById(R.id.newsviewlist0);
			listview0.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetDataTask().execute();
				}
			});

			listview0.setOnItemClickListener(listviewlistener);
			if (contentType != 0) {
				// In the video layout listview0 gets a paging footer only for the play list
				// (viewid -100); other video lists are filled in one go from VideoView.newsList.
				if (subtype == null || !"4".equals(subtype) || viewid == -100) {

					setListViewFooter0(listview0);
				}
			}
			break;

		default:
			break;

		}

	}

	// 下拉刷新,AsyncTask
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * doInBackground does no work; the task exists only to run onPostExecute later on the main
		 * thread, where the refresh request is built and queued.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The reply comes back through onDataRefeshHandle under the same command id.
			// msgHandler case 1 then rebuilds listview0's adapter and resets morenewsn to 1. For
			// home, case 11 does the same for all three lists.
			isPullRefresh = true;

			if (viewid == 0) {
				sendNewsHomeRefreashRequest();
				super.onPostExecute(result);
			} else {
				// Video subtypes choose between the play-list command and the per-category video
				// list. Both replies are turned into message 1.
				if (subtype.equalsIgnoreCase("4")) {
					if (viewid == -100) {
						requestContext = SystemRequestCommand
								.getNewsRequestContext(0,
										R.string.COMMAND_VIDEONEWSTITLE_LIST,
										"108405032", "1");// 视频播放列表

						currentCommand = R.string.COMMAND_VIDEONEWSTITLE_LIST;

					} else {
						requestContext = SystemRequestCommand
								.getVideoNewsListRequestContext(3,
										R.string.COMMAND_VIDEONEWS_LIST, viewid
												+ "");// 视频新闻列表
						currentCommand = R.string.COMMAND_VIDEONEWS_LIST;
					}

				} else {
					requestContext = SystemRequestCommand
							.getNewsRequestContext(0,
									R.string.COMMAND_HOTNEWS_LIST,
									newsid[viewid], "1");
				}
				addRequestToRequestCache(requestContext);
				super.onPostExecute(result);
			}

		}

	}

	// 下拉刷新右边的list1
	private class GetList1DataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Refreshes the "latest" list of the current category, page 1. The reply is handled as
			// message 2.
			isList1PullRefresh = true;

			if (viewid == 0) {
				sendNewsHomeRefreashRequest();
				super.onPostExecute(result);
			} else {
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_LATESTNEWS_LIST, newsid[viewid], "1");// 最新新闻
				addRequestToRequestCache(requestContext);
				super.onPostExecute(result);
			}
		}

	}

	// 下拉刷新右边的list2
	private class GetList2DataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			isList2PullRefresh = true;

			// viewid picks the source id of the third list. Home returns early because
			// sendNewsHomeRefreashRequest refills all three lists. For any other viewid the switch
			// leaves requestContext as it was, and that last-built request is queued again.
			switch (viewid) {
			case 0:
				sendNewsHomeRefreashRequest();
				return;
			case 9:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST, "101154299", "1");// 理财案例

				break;
			case 15:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST, "100820208", "1");// 财经漫谈

				break;
			case 14:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST, "100818475", "1");// 深度评论

				break;

			default:
				break;
			}
			addRequestToRequestCache(requestContext);
			super.onPostExecute(result);
		}

	}

	// 分页加载
	private void setListViewFooter0(ListViewBasic listview) {
		// Only the listview0 footer keeps references to its layout and progress bar. All three
		// footers share one scroll listener, which tells the lists apart by view id.
		listFoot = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		listview.addFooterView(listFoot);
		layoutFoot = (RelativeLayout) listFoot
				.findViewById(R.id.layoutListFoot);
		progressMore = (ProgressBar) listFoot
				.findViewById(R.id.progressMore);

		progressMore.setVisibility(View.VISIBLE);
		listview.setOnScrollListener(listViewOnScrollListener);
	}
	private void setListViewFooter1(ListViewBasic listview) {
		listFoot1 = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		listview.addFooterView(listFoot1);
		listview.setOnScrollListener(listViewOnScrollListener);
	}
	private void setListViewFooter2(ListViewBasic listview) {
		listFoot2 = LayoutInflater.from(this).inflate(R.layout.list_foot, null);
		listview.addFooterView(listFoot2);
		listview.setOnScrollListener(listViewOnScrollListener);
	}
	
	private void showFooter(ListViewBasic listview) {
		// Always adds and shows listFoot, the footer created for listview0, whichever list is
		// passed. It adds the footer only when that list currently has no footer view.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(listFoot);
		}
		listFoot.setVisibility(View.VISIBLE);
		listview.setFooterDividersEnabled(true);
	}
	private void hideFooter(ListViewBasic listview) {
		// Like showFooter, acts on listFoot alone; the list argument only controls the footer
		// divider.
		listFoot.setVisibility(View.GONE);
		listview.setFooterDividersEnabled(false);
	}
	private void removeFooter(ListViewBasic listview) {
		listview.removeFooterView(listFoot);
	}

	/**
	 * Shared by every list that has a paging footer. onScroll records lastItem, and each
	 * scroll-state change checks it against the paging thresholds.
	 */
	private AbsListView.OnScrollListener listViewOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {
			
			// Example for a non-video listview0: with morenewsn 1, once lastItem reaches 20 the
			// counter becomes 2 and page 2 is requested. At 40, page 3 follows. Video lists stop
			// at 5 pages and the others at 10, because the counter is no longer incremented once
			// it reaches the cap.
			if (lastItem > 0) {
				if (view.getId() == listview0.getId()) {
					if (subtype.equalsIgnoreCase("4")) {// 视频
						if (morenewsn < 5
								&& lastItem >= NEWS_LIST_LIMIT
										* morenewsn ) {
							morenewsn += 1;
							Utils.showLog("more",
									"listview0sendRequestMore"
											+ "morenewsn:" + morenewsn);
							sendRequestMore(0);
							showFooter((ListViewBasic) view);
							return;
						}
					} else {
						if (morenewsn < 10
								&& lastItem >= NEWS_LIST_LIMIT
										* morenewsn ) {
							morenewsn += 1;
							Utils.showLog("more",
									"listview0sendRequestMore"
											+ "morenewsn:" + morenewsn);
							sendRequestMore(0);
							showFooter((ListViewBasic) view);
							return;

						}
					}
				}

				else{
					if (listview1 != null
							&& view.getId() == listview1.getId()) {
						if (morenewsn1 < 10
								&& lastItem >= NEWS_LIST_LIMIT
										* morenewsn1 ) {
							morenewsn1 += 1;
							Utils.showLog("more",
									"listview1sendRequestMore"
											+ "morenewsn1:" + morenewsn1);
							sendRequestMore(1);
							showFooter((ListViewBasic) view);
							return;
						}

					} else {
						if (listview2 != null
								&& view.getId() == listview2.getId()) {
							if (morenewsn2 < 10
									&& lastItem >= NEWS_LIST_LIMIT / 2
											* morenewsn2 ) {
								morenewsn2 += 1;
								Utils.showLog("more",
										"listview2sendRequestMore"
												+ "morenewsn2:" + morenewsn2);
								
								sendRequestMore(2);
				
								showFooter((ListViewBasic) view);
								return;

							}
						}

					}
				}
			}

			// Reached when no new page was requested. Once a list's counter has hit its cap and
			// the list still has a footer, a message (8, 9 or 10) is posted so the footer is
			// removed on the handler.
			if (view.getId() == listview0.getId()) {
				if (subtype.equalsIgnoreCase("4")) {// 视频
					if (morenewsn == 5) {
						if (listview0.getFooterViewsCount()!=0) {
						Utils.showLog("more",														
								"StopRequestMore.......................listview0hideFooter");
								Message msg=new Message();
								msg.what=8;
								msgHandler.sendMessage(msg);
						}
					}
				} else {
					if (morenewsn == 10) {
						if (listview0.getFooterViewsCount()!=0) {
							
						Utils.showLog("more",														
							"StopRequestMore.......................listview0hideFooter");
							Message msg=new Message();
							msg.what=8;
							msgHandler.sendMessage(msg);
							
						}
					}
				}
			} else if (listview1 != null
					&& view.getId() == listview1.getId()) {
				if (morenewsn1 == 10) {
					if (listview1.getFooterViewsCount()!=0) {
						
						Utils.showLog("more",														
							"StopRequestMore.......................listview1hideFooter");
									
						Message msg=new Message();
						msg.what=9;
						msgHandler.sendMessage(msg);
						
					 }	
				}
			} else if (listview2 != null
					&& view.getId() == listview2.getId()) {
				if (morenewsn2 == 10) {
					if (listview2.getFooterViewsCount()!=0) {
						
					Utils.showLog("more",
							"StopRequestMore.......................listview2hideFooter");
					Message msg=new Message();
					msg.what=10;
					msgHandler.sendMessage(msg);

					}
				}
			}

		}

		@Override
		public void onScroll(final AbsListView view,
				final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount) {
			// Last visible position = first visible + visible count - 1. For example, rows 12 to
			// 21 on screen give 21.
			lastItem = firstVisibleItem + visibleItemCount -1 ;
		}
	};
	
	View.OnClickListener imgListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the video URL that the video-detail branch of onDataRefeshHandle set
			// on both img and videostart. It is passed to VideoActivity together with an "id" of
			// 200.
			String murl = v.getTag().toString();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("id", 200);
			bundle.putString("videourl", murl);
			Utils.showLog("murl"+ ":" + murl);
			intent.putExtras(bundle);
			intent.setClass(NewsContentActivity.this,
					VideoActivity.class);
			startActivity(intent);

		}

	};
	
	/**
	 * All adapter work runs here on the main thread. Codes 1-3 build new adapters after a first
	 * load or refresh and reset the page counter. Codes 4-7 push appended pages into the existing
	 * adapters. Codes 8-10 remove paging footers. Code 11 fills all three home lists. The
	 * catch-all means a message aimed at a list this layout never bound does nothing visible.
	 */
	Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					toptext.setText(topNews.getTitle());
					break;

				case 1:
					listview0.onRefreshComplete();
					morenewsn = 1;// 初始化
					leftNewsAdapter = new NewsTitleAdapter(NewsContentActivity.this,
							leftNewsList, listview0);
					listview0.setAdapter(leftNewsAdapter);
					isPullRefresh = false;
					break;
				case 2:
					listview1.onRefreshComplete();
					morenewsn1 = 1;
					rightNewsAdapter = new NewsTitleAdapter(NewsContentActivity.this, rightNewsList,
							listview1);
					listview1.setAdapter(rightNewsAdapter);
					isList1PullRefresh = false;

					break;
				case 3:
					listview2.onRefreshComplete();
					morenewsn2 = 1;
					upRightNewsAdapter = new NewsTitleAdapter(NewsContentActivity.this,
							upRightNewsList, listview2);
					listview2.setAdapter(upRightNewsAdapter);
					isList2PullRefresh = false;
				break;
				
				case 4:
					listview0.onRefreshComplete();
					// Cases 4 to 7 reuse the adapter created by case 1, 2 or 3, so they assume a
					// first page has already been shown.
					leftNewsAdapter.setitems(leftNewsList);
					leftNewsAdapter.notifyDataSetChanged();
					isPullRefresh = false;
					break;
				case 5:
					listview1.onRefreshComplete();
					rightNewsAdapter.setitems(rightNewsList);
					rightNewsAdapter.notifyDataSetChanged();
					isList1PullRefresh = false;

					break;
				case 6:
					listview2.onRefreshComplete();
					upRightNewsAdapter.setitems(upRightNewsList);
					upRightNewsAdapter.notifyDataSetChanged();
					isList2PullRefresh = false;
				break;
				case 7:
					listview0.onRefreshComplete();

					leftNewsAdapter.setitems(leftNewsList);
					leftNewsAdapter.notifyDataSetChanged();
					isPullRefresh = false;
					break;
				case 8:
					listview0.removeFooterView(listFoot);
					break;
				case 9:
					listview1.removeFooterView(listFoot1);
					break;
				case 10:
					listview2.removeFooterView(listFoot2);
					break;
				case 11:
					listview0.onRefreshComplete();
					morenewsn = 1;// 初始化
					// Home lists come from NewsManager's three split lists, each filtered by
					// flitUrlNewsHomeList, not from this activity's fields.
					leftNewsAdapter = new NewsTitleAdapter(NewsContentActivity.this,
							NewsManager.flitUrlNewsHomeList(NewsManager.topNewsList),
							listview0);
					listview0.setAdapter(leftNewsAdapter);
					isPullRefresh = false;

					listview1.onRefreshComplete();
					morenewsn1 = 1;
					rightNewsAdapter = new NewsTitleAdapter(NewsContentActivity.this,
							NewsManager.flitUrlNewsHomeList(NewsManager.leftNewsList), listview1);
					listview1.setAdapter(rightNewsAdapter);
					isList1PullRefresh = false;

					listview2.onRefreshComplete();
					morenewsn2 = 1;
					upRightNewsAdapter = new NewsTitleAdapter(NewsContentActivity.this,
							NewsManager.flitUrlNewsHomeList(NewsManager.rightNewsList), listview2);
					listview2.setAdapter(upRightNewsAdapter);
					isList2PullRefresh = false;
					break;

				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	AdapterView.OnItemClickListener listviewlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The item comes from the parent adapter, so a footer row or an empty position gives
			// null and the click is ignored.
			NewsEntityData currentNewsContent = (NewsEntityData) parent.getItemAtPosition(position);

			if (currentNewsContent != null) {
				NewsContentActivity.this.currentNewsContent = currentNewsContent;
				// The static currentNewsDetailID is shared with NewsTitleAdapter. refreashOnClick
				// then re-sets and notifies every adapter so all lists redraw with the new
				// selection.
				NewsTitleAdapter.currentNewsDetailID = currentNewsContent.getId();
				
				resetNewsDetail();
				refreashOnClick();
				if (toptext != null) {
					toptext.setTextColor(0xff861517);
				}
				// requestType "0" is not read by sendNewsContentRequest; subtype alone picks the
				// detail command.
				sendNewsContentRequest("0", currentNewsContent.getId());
				
				Utils.showLog("clear", currentNewsContent.getId());
				// In portrait (orientation other than 0) the list panel is hidden after a pick so
				// the article takes the screen, and hidebtn2 is shown so the panel can be
				// reopened.
				if (Utils.systemInfo.getCurrentOrientation() != 0) {
					newsviewlistlayout.setVisibility(View.INVISIBLE);
					hidebtn1.setVisibility(View.GONE);
					hidebtn2.setVisibility(View.VISIBLE);

				}

				subListName = getSubListName(view);
			}

		}
	};	
	View.OnClickListener toptextlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Treats the top headline like a list pick and requests its detail. Its own text
			// colour is set here, while a normal list pick sets toptext to a different colour.
			currentNewsContent = topNews;
			NewsTitleAdapter.currentNewsDetailID = topNews.getId();
			
			resetNewsDetail();
			refreashOnClick();
			toptext.setTextColor(0xff4a4a4a);
			sendNewsContentRequest("0", topNews.getId());
			subListName = getSubListName(v);
		}
	};

	View.OnClickListener hidelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Landscape toggle for the list panel. Example: with a screen width of 1280 the
			// article pane becomes 1280*2/3+100-2 = 951 wide while the panel shows, and 1280 when
			// it hides. The height is the screen height minus the status bar, plus 18, minus 45 in
			// both cases.
			if (newsviewlist.getVisibility() == View.GONE) {
				newsviewlist.setVisibility(View.VISIBLE);
				Utils.setViewHW(
						newsview,
						Utils.systemInfo.getSystemHeight()
								- Utils.systemInfo.getStatusBarHeight()
								+ 18
								- 45,
						Utils.systemInfo.getSystemWidth() * 2 / 3 + 100 - 2);
				hidebtn.setBackgroundResource(R.drawable.shadowleft);
			} else {
				Utils.setViewHW(
						newsview,
						Utils.systemInfo.getSystemHeight()
								- Utils.systemInfo.getStatusBarHeight()
								+ 18
								- 45,
						Utils.systemInfo.getSystemWidth());
				newsviewlist.setVisibility(View.GONE);
				hidebtn.setBackgroundResource(R.drawable.shadowright);
			}
		}
	};

	View.OnClickListener btnbacklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};
	View.OnClickListener flistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The bigger and smaller buttons are told apart by their tags "b" and "s". The new
			// size is saved under "text_size" before it is applied, so later article screens open
			// with it.
			int size = Integer.valueOf(Utility.getNewsFontSize(NewsContentActivity.this));

			if ("b".equalsIgnoreCase(v.getTag().toString())) {
				size = getFondSize(size, true);
				Utility.storeSetInfo(NewsContentActivity.this, "text_size", String.valueOf(size));
				content.setTextSize(size);

			} else if ("s".equalsIgnoreCase(v.getTag().toString())) {
				size = getFondSize(size, false);
				Utility.storeSetInfo(NewsContentActivity.this, "text_size", String.valueOf(size));
				content.setTextSize(size);
			}
		}
	};

	View.OnClickListener btnsharelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does nothing until an article has been opened. When the user is not logged in, the
			// login popup is shown instead, and the COMMAND_LOGIN reply in onDataRefeshHandle
			// resumes the share once the login succeeds.
			if (currentNewsContent != null) {
				SharedPreferencesManager sm = new SharedPreferencesManager();
				sm.readSharedPreferences("user_info");
				if (sm.isLogin()) {
					Utility.popToastView(getApplicationContext(),
							"正分享到和讯微博...", Toast.LENGTH_SHORT);

					String newsTitle = currentNewsContent.getTitle();
					String newsUrl = currentNewsContent.getUrl();
					// The shared text is the title directly followed by the URL, with no
					// separator.
					requestContext = SystemRequestCommand.getShareNewsContext(0,
							R.string.COMMAND_SHARE_NEWS, newsTitle + newsUrl,
							null, null);
					addRequestToRequestCache(requestContext);
				} else {
					Utils.showLog("login", "no Login");
					LoginUtil.popLoginView(R.string.COMMAND_LOGIN, 0,
							NewsContentActivity.this, false);
				}

			}

		}
	};

	View.OnClickListener btnlistlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Portrait toggle for the list panel. hidebtn1 and hidebtn2 swap so that exactly one
			// of them is visible.
			if (newsviewlistlayout.getVisibility() == View.VISIBLE) {
				newsviewlistlayout.setVisibility(View.INVISIBLE);
				hidebtn1.setVisibility(View.GONE);
				hidebtn2.setVisibility(View.VISIBLE);
				
			} else {
				newsviewlistlayout.setPadding(0, 0, 0, 0);
				newsviewlist.setVisibility(View.VISIBLE);
				newsviewlistlayout.setVisibility(View.VISIBLE);
				hidebtn1.setVisibility(View.VISIBLE);
				hidebtn2.setVisibility(View.GONE);
            }
		}
	};

	View.OnClickListener listtextlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag set in initView ("0", "1" or "2") selects the list to show.
			showLeftList(Integer.valueOf(v.getTag().toString()));
		}
	};

	@Override
	public String SetViewOnClickAndTouchAndSwitchListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Two independent dispatches run on each reply. The if-chain handles content and list
	 * commands: detail replies fill the views directly, while list replies replace or append the
	 * field lists and post a msgHandler code. The switch below handles account, feedback and share
	 * replies.
	 */
	@Override
	public void onDataRefeshHandle(int screenIndex, int requestID, int state,
			ArrayList<?> dataList) {

			if (R.string.NEWSCONTENT_SETTINGSIZE_RETURN == requestID) {
				// Re-applies the stored font size after a settings change.
				content.setTextSize(Integer.valueOf(Utility.getNewsFontSize(this)));

			}
			if (R.string.COMMAND_NEWS_DETAIL == requestID) {
				if (dataList != null) {
					newsList = ((NewsDataContext) dataList.get(0))
							.getNewsList();
					currentNewsContent = newsList.get(0);
					
					// The full filtered title is kept in the title's tag, so
					// setViewPropertyOnScreenChange can re-cut it to 35 characters in landscape or
					// 25 in portrait after a rotation.
					String titletext = Filter.htmlFilter(Filter
							.groupPICFilter(newsList.get(0).getTitle()));
					if (Utils.systemInfo.getCurrentOrientation() == 0) {
						title.setText(Filter.cutNewsTitleTo35(titletext));
					} else {
						title.setText(Filter.cutNewsTitleTo25(titletext));
					}
					title.setTag(titletext);
					media.setText("来源：" + newsList.get(0).getMedia());
					time.setText("发布日期：" + newsList.get(0).getCreatetime());
					content.setText(Filter.htmlFilter(newsList.get(0)
							.getContent())
							+ "\n\n");
					// A body whose filtered text has 2 or fewer characters is shown empty. Under
					// 35 characters it is centred, otherwise left-aligned.
					if(Filter.htmlFilter(newsList.get(0)
							.getContent()).length()<=2){
						content.setText("");						
					}
					if (Filter.htmlFilter(newsList.get(0).getContent())
							.length() < 35) {
						content.setGravity(Gravity.CENTER_HORIZONTAL);
					} else {
						content.setGravity(Gravity.LEFT);
					}
					String imgurl = newsList.get(0).getPicture();
					img.setImageBitmap(null);
					if (imgurl != null
							&& imgurl.length() != 0
							) {
						Utils.showLog("imgurl" + ":" + imgurl);
						// The picture field may list several URLs separated by "|"; only the first
						// is loaded, and the bitmap is fetched by Utils.getUrlBitmap on this
						// call's thread.
						imgurl = CommonUtils.split(imgurl, "|")[0];
						img.setImageBitmap(Utils.getUrlBitmap(imgurl));
						img.setVisibility(View.VISIBLE);
					} else {
						img.setVisibility(View.GONE);
					}					
					// The scroll position goes back to the top and the progress bar shown by
					// resetNewsDetail is hidden only once a detail reply has arrived.
					newsview.scrollTo(0, 0);
					newsprogress.setVisibility(View.INVISIBLE);				
				}
			} else if (R.string.COMMAND_VIDEONEWS_DETAIL == requestID) {
				if (dataList != null) {
					newsList = ((NewsDataContext) dataList.get(0))
							.getNewsList();
					currentNewsContent = newsList.get(0);
					
					String titletext = Filter.htmlFilter(Filter
							.groupPICFilter(newsList.get(0).getTitle()));
					if (Utils.systemInfo.getCurrentOrientation() == 0) {
						title.setText(Filter.cutNewsTitleTo35(titletext));
					} else {
						title.setText(Filter.cutNewsTitleTo25(titletext));
					}
					title.setTag(titletext);
					time.setText("发布日期：" + newsList.get(0).getDate());
					media.setText("来源：" + newsList.get(0).getMedianame());
					// Video detail shows the background picture with a mark from
					// addMarkToImageMap. Both the picture and the start button carry the mobile
					// video URL for imgListener. Without a picture, the image is hidden and the
					// start button stays as resetNewsDetail left it.
					if (newsList.get(0).getBgpic() != null
							&& newsList.get(0).getBgpic().length() != 0
							 ) {
						img.setImageBitmap(Utils
								.addMarkToImageMap(Utils.getUrlBitmap(newsList
										.get(0).getBgpic()), 0, 0));
						img.setTag(newsList.get(0).getMvideourl());
						videostart.setTag(newsList.get(0).getMvideourl());
						img.setOnClickListener(imgListener);
						videostart.setOnClickListener(imgListener);
						img.setVisibility(View.VISIBLE);
						videostart.setVisibility(View.VISIBLE);
					} else {
						img.setVisibility(View.GONE);
					}
					if (Filter
							.htmlFilter(newsList.get(0).getContent()).length() < 35) {
						content.setGravity(Gravity.CENTER_HORIZONTAL);
					} else {
						content.setGravity(Gravity.LEFT);
					}
					content.setText(Filter.htmlFilter(newsList.get(0)
							.getContent())
							+ "\n\n");				
						newsview.scrollTo(0, 0);
						
						newsprogress.setVisibility(View.INVISIBLE);
						
				}
			} else if (R.string.COMMAND_LATESTNEWS_LIST == requestID) {
				if (dataList != null) {
					// The reply's list replaces the field, and message 2 builds a new adapter
					// around it.
					rightNewsList = ((NewsDataContext) dataList.get(0))
							.getNewsList();
					Message msg = new Message();
					msg.what = 2;
					msgHandler.sendMessage(msg);

				}
			} else if (R.string.COMMAND_HOTNEWS_LIST == requestID) {
				if (dataList != null) {
					leftNewsList = ((NewsDataContext) dataList.get(0))
							.getNewsList();
					Message msg = new Message();
					// "+1" is just 1: a hot-list reply rebuilds listview0 through case 1.
					msg.what = +1;
					msgHandler.sendMessage(msg);

				}
			} else if (R.string.COMMAND_VIDEONEWS_LIST == requestID) {
				if (dataList != null) {
					leftNewsList = ((NewsDataContext) dataList.get(0)).getNewsList();
					Message msg = new Message();
					msg.what = +1;
					msgHandler.sendMessage(msg);
				}

			} else if (R.string.COMMAND_VIDEONEWSTITLE_LIST == requestID) {
				leftNewsList = ((NewsDataContext) dataList.get(0)).getNewsList();
				Message msg = new Message();
				msg.what = +1;
				msgHandler.sendMessage(msg);

			} else if (R.string.COMMAND_NEWSUPRIGHT_LIST == requestID) {
				upRightNewsList = ((NewsDataContext) dataList.get(0))
						.getNewsList();
				Message msg = new Message();
				msg.what = 3;
				msgHandler.sendMessage(msg);

			} else if (R.string.COMMAND_HOTNEWS_LIST_MORE == requestID) {
				if (dataList != null) {
					// "More" replies append to the existing field list, and messages 4 to 7 hand
					// the grown list to the current adapter.
					leftNewsList.addAll(((NewsDataContext) dataList.get(0))
							.getNewsList());
					Message msg = new Message();
					msg.what = 4;
					msgHandler.sendMessage(msg);
				}
			} else if (R.string.COMMAND_LATESTNEWS_LIST_MORE == requestID) {
				if (dataList != null) {
					rightNewsList.addAll(((NewsDataContext) dataList.get(0))
							.getNewsList());
					Message msg = new Message();
					msg.what = 5;
					msgHandler.sendMessage(msg);
				}
			} else if (R.string.COMMAND_NEWSUPRIGHT_LIST_MORE == requestID) {
				if (dataList != null) {
					upRightNewsList.addAll(((NewsDataContext) dataList.get(0))
							.getNewsList());
					Message msg = new Message();
					msg.what = 6;
					msgHandler.sendMessage(msg);
				}
			} else if (R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE == requestID) {
				if (dataList != null) {
					leftNewsList.addAll(((NewsDataContext) dataList.get(0))
							.getNewsList());
					Message msg = new Message();
					msg.what = 7;
					msgHandler.sendMessage(msg);
				}
			} else if (R.string.COMMAND_NEWS == requestID) {
				if (dataList != null) {
					newsList = ((NewsDataContext) dataList.get(0)).getNewsList();
					// splitNewsHomeList fills NewsManager's three home lists, which message 11
					// then reads.
					NewsManager.splitNewsHomeList(newsList);
					Message msg = new Message();
					msg.what = 11;
					msgHandler.sendMessage(msg);

				}
			}
			
		switch (requestID) {
		case R.string.COMMAND_LOGIN:
			ArrayList<User> userInfo = (ArrayList<User>) dataList;

			if (userInfo != null && userInfo.size() > 0) {

				Utility.userinfo = userInfo.get(0);
				// A state of -1 is reported as wrong credentials. Otherwise a non-empty username
				// counts as a successful login and is stored.
				if (-1 == Utility.userinfo.getState()) {
					Utility.popToastView(this, "账号或密码错误，请重新输入!", Toast.LENGTH_SHORT);
				} else {
					if (!TextUtils.isEmpty(Utility.userinfo.getUsername())) {
						LoginUtil.storeLoginInfo();
                        // When the login was not started on its own, it came from the share
                        // button, so the share of currentNewsContent is sent now.
                        if (LoginUtil.isJustLogin) {
                            Utility.popToastView(this, "登录成功!", Toast.LENGTH_SHORT);
                        } else {
                            Utility.popToastView(this, "登录成功,正在分享到和讯微博...", Toast.LENGTH_SHORT);
                            String newsTitle = currentNewsContent.getTitle();
                            String newsUrl = currentNewsContent.getUrl();
                            requestContext = SystemRequestCommand.getShareNewsContext(0,
                                    R.string.COMMAND_SHARE_NEWS, newsTitle + newsUrl, null, null);
                            addRequestToRequestCache(requestContext);
                        }
                    }
				}

			} else {
				Utility.popToastView(this, "登录失败!", Toast.LENGTH_SHORT);
			}
			break;
		case R.string.COMMAND_REG:
			// 注册返回
			ArrayList<User> registResult = (ArrayList<User>) dataList;
			if (registResult != null && registResult.size() > 0) {
				Utility.userinfo = registResult.get(0);
				LoginUtil.parseRegistInfo(getApplicationContext(), Utility.userinfo.getState());
			}
			break;
		case R.string.COMMAND_FEEDBACK:
			ArrayList<String> responseData = (ArrayList<String>) dataList;
			// Feedback succeeds only when the first element is exactly "success".
			String resultData = responseData.get(0);
			if ("success".equals(resultData)) {
				Utility.popToastView(this, "反馈成功!", Toast.LENGTH_SHORT);
				LoginUtil.clearFeedbackEdit(this);
			} else {
				Utility.popToastView(this, "反馈失败!", Toast.LENGTH_SHORT);
			}
			break;
		case R.string.COMMAND_SHARE_NEWS:
			ArrayList<String> result = (ArrayList<String>) dataList;
			// "1" in the first element means success. Otherwise the second element carries a
			// warning code; a missing article id is also shown as a successful share.
			String resultCode = result.get(0);
			if ("1".equals(resultCode)) {
                LoginUtil.popShareSuccess(this);
			} else {
				String resultCode1 = result.get(1);
				if (resultCode1 != null && "WARNING_ARTICLE_DUPLATION".equals(resultCode1)) {
					Utility.popToastView(this, "分享失败,您已经分享过一次!", Toast.LENGTH_LONG);
				} else if ("WARNING_CAN_NOT_FIND_ARTICLE_ID".equals(resultCode1)) {
                    LoginUtil.popShareSuccess(this);
				} else if ("WARNING_USER_IS_NOT_ACTIVE".equals(resultCode1)) {
					Utility.popToastView(this, "分享失败,请先到和讯网站激活该帐号!", Toast.LENGTH_SHORT);
				} else if ("WARNING_USER_NOT_REALNAME_CHECK".equals(resultCode1)) {
					Utility.popToastView(this, "分享失败，请先进入和讯微博进行实名认证!",
							Toast.LENGTH_SHORT);
				} else {
					Utility.popToastView(this, "分享失败!", Toast.LENGTH_LONG);
				}
			}
			break;
		default:
			break;

		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so the analytics session covers exactly the time the screen is in the
		// foreground.
		MobclickAgent.onResume(this);					
	}

	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	private int contentType() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Also stores subtype and viewid as a side effect, because initView calls this method
		// before setViewsProperty's second pass.
		if (intent != null && bundle != null && bundle.getString("id") != null
				 && bundle.getString("subtype") != null) {

			String id = bundle.getString("id");
			subtype = bundle.getString("subtype");
			viewid = bundle.getInt("viewid", -1);
		}

		// Example: subtype "4" gives 1 whatever the viewid; otherwise viewid 9, 14 or 15 gives 4,
		// 0 gives 0, and anything else gives 3.
		if (subtype.equalsIgnoreCase("4")) {// 视频新闻
			return 1;
		}
		if (viewid == 9 || viewid == 15 || viewid == 14) {// 理财案例、财经漫谈、深度评论
			return 4;
		}
		if (viewid == 0) {
			return 0;

		} else {
			return 3;
		}
	}	

	private void refreashOnClick() {
		// The home (non-video) lists are reloaded from NewsManager's shared lists, and every other
		// layout from this activity's fields. Each bound list is expected to have its adapter
		// already.
		if (viewid == 0 && !"4".equalsIgnoreCase(subtype)) {
			if (listview0 != null) {
				leftNewsAdapter.setitems(NewsManager.flitUrlNewsHomeList(NewsManager.topNewsList));
				leftNewsAdapter.notifyDataSetChanged();
			}
			if (listview1 != null) {
				rightNewsAdapter.setitems(NewsManager.flitUrlNewsHomeList(NewsManager.leftNewsList));
				rightNewsAdapter.notifyDataSetChanged();
			}
			if (listview2 != null) {
				upRightNewsAdapter.setitems(NewsManager.flitUrlNewsHomeList(NewsManager.rightNewsList));
				upRightNewsAdapter.notifyDataSetChanged();
			}
		} else {
			if (listview0 != null) {
				leftNewsAdapter.setitems(leftNewsList);
				leftNewsAdapter.notifyDataSetChanged();
			}
			if (listview1 != null) {
				rightNewsAdapter.setitems(rightNewsList);
				rightNewsAdapter.notifyDataSetChanged();
			}
			if (listview2 != null) {
				upRightNewsAdapter.setitems(upRightNewsList);
				upRightNewsAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Steps between 18, 20 and 22 and stops at both ends: 20 bigger gives 22, 22 bigger stays 22,
	 * 18 smaller stays 18. Any size outside these three falls back to 18.
	 */
	private int getFondSize(int size, boolean add) {
		if (add) {
			switch (size) {
			case 18:
				return 20;
			case 20:
				return 22;
			case 22:
				return 22;
			}
		} else {
			switch (size) {
			case 18:
				return 18;
			case 20:
				return 18;
			case 22:
				return 20;
			}
		}
		return 18;
	}

	private void showLeftList(int listtext) {
		
		if (listview0 != null) {
			// Video layouts have only listview0, so switching lists is skipped entirely.
			if ("4".equalsIgnoreCase(subtype)) {
				return;
			}
			listview0.setVisibility(View.GONE);
		}		
		if (listview1 != null) {			
			listview1.setVisibility(View.GONE);
		}		
		if (listview2 != null) {			
			listview2.setVisibility(View.GONE);
		}
		switch (listtext) {

		case 0:
			listview0.setVisibility(View.VISIBLE);
			// A short list is sized 40 per entry (for example, 6 entries give 240). From 10
			// entries on, the height is fixed at 500, or 460 for listview2. The width is a third
			// of the screen minus 100.
			if (listview0.getCount() < 10) {
				Utils.setViewHW(listview0,
						(listview0.getCount()) * 40,
						Utils.systemInfo.getSystemWidth() * 1 / 3 - 100);
			} else {
				Utils.setViewHW(listview0,
						500,
						Utils.systemInfo.getSystemWidth() * 1 / 3 - 100);
			}

			break;

		case 1:
			listview1.setVisibility(View.VISIBLE);
			if (listview1.getCount() < 10) {
				Utils.setViewHW(listview1,
						(listview1.getCount()) * 40,
						Utils.systemInfo.getSystemWidth() * 1 / 3 - 100);
			} else {
				Utils.setViewHW(listview1,
						500,
						Utils.systemInfo.getSystemWidth() * 1 / 3 - 100);
			}

			break;

		case 2:
			listview2.setVisibility(View.VISIBLE);
			if (listview2.getCount() < 10) {
				Utils.setViewHW(listview2,
						(listview2.getCount()) * 40,
						Utils.systemInfo.getSystemWidth() * 1 / 3 - 100);
			} else {
				Utils.setViewHW(listview2,
						460,
						Utils.systemInfo.getSystemWidth() * 1 / 3 - 100);
			}

			break;

		default:
			break;
		}
	}

public String getSubListName(View v) {
		
		String placeName = "";
		// Matches the view id against toptext and the three lists, returning the InformationView
		// name for that source. listview2, or any view that matches none of them, yields an empty
		// string.
		if (toptext!=null&&v.getId() == toptext.getId()) {
			placeName = InformationView.subListName1;
			
		} else if (listview0!=null&&v.getId() == listview0.getId()) {
			placeName = InformationView.subListName2;
			
		} else if (listview1!=null&&v.getId() == listview1.getId()) {
			placeName = InformationView.subListName3;
			
		} else if (listview2!=null&&v.getId() == listview2.getId()) {
			// listview2 keeps an empty place name
		} 
		
		return placeName;
		
	}

	@Override 
	protected void onDestroy() { 
	try {
		// Tells InformationView's activity that this screen is closing before the base class tears
		// down, then clears the lists.
		dataRefreshHandlerProxy();
	} catch (ApplicationException e) {
		e.printStackTrace();
	}
	super.onDestroy(); 
	clearData();
	} 

	private void clearData(){
		// newsList is static, so clearing it empties the list for every holder of that reference,
		// not only this instance.
		if (newsList!=null) {
			newsList.clear();
		}
		if (leftNewsList!=null) {
			leftNewsList.clear();
		}
		if (rightNewsList!=null) {
			rightNewsList.clear();
		}	
		if (upRightNewsList!=null) {
			upRightNewsList.clear();
		}		
		
	}
	
	private void initAmimation(){		
		
	}

		private void dataRefreshHandlerProxy() throws ApplicationException {
		// 利用java反射机制进行代理，以实现各个类的数据处理 
		String methodName = "onDataRefeshHandle";

		// 首先得到Class 

		try {
			// getMethod finds only public methods, with the exact parameter types (int, int, int,
			// ArrayList). The call passes INFORMATION_NEWSCONTENT_RETURN and a null list. Any
			// failure, including a null activity0, is logged and swallowed, so the declared
			// exception is never thrown from here.
			Method objMethod = InformationView.activity0.getClass()
					.getMethod(methodName, int.class, int.class, int.class, ArrayList.class);

			try {
				// 代理处理各个类的数据刷新
				objMethod.invoke(InformationView.activity0, 0,
						R.string.INFORMATION_NEWSCONTENT_RETURN, 0, null);
			} catch (Exception e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}

		} catch (Exception e) {
			LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
		}
	}
	
	
	public void sendRequestMore(int listN) {
		switch (listN) {
		case 0:
			
			// The counter has already been incremented by the scroll listener, so it is sent as
			// the next page number. A video list other than the play list uses viewid itself as
			// the list id.
			if (subtype.equalsIgnoreCase("4")) {// 视频
			
			if (viewid==-100) {
				requestContext = SystemRequestCommand
						.getNewsRequestContext(
								0,
								R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE,
								"108405032", morenewsn + "");// 视频播放列表
				addRequestToRequestCache(requestContext);
			}else {
		
					requestContext = SystemRequestCommand
								.getNewsRequestContext(
										0,
										R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE,
										viewid+"", morenewsn + "");// 视频新闻列表
					addRequestToRequestCache(requestContext);
			}
			} else {
				requestContext = SystemRequestCommand
						.getNewsRequestContext(0,
								R.string.COMMAND_HOTNEWS_LIST_MORE,
								newsid[viewid], morenewsn + "");
				addRequestToRequestCache(requestContext);
			}
			
			break;
		case 1:// 最新
			requestContext = SystemRequestCommand.getNewsRequestContext(0,
					R.string.COMMAND_LATESTNEWS_LIST_MORE, newsid[viewid],
					morenewsn1 + "");
			addRequestToRequestCache(requestContext);
			break;
		case 2:// 精粹
			// For a viewid outside 9, 14 and 15 no new request is built, so the previous
			// requestContext is queued again.
			switch (viewid) {
			case 9:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST_MORE, "101154299",
						morenewsn2 + "");// 理财案例
				break;
			case 15:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST_MORE, "100820208",
						morenewsn2 + "");// 财经漫谈
				break;
			case 14:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST_MORE, "100818475",
						morenewsn2 + "");// 深度评论
				break;
			default:
				break;
			}
			addRequestToRequestCache(requestContext);
			break;

		default:
			break;
		}
		// Logs whatever requestContext holds, which for an unknown listN is the last request built
		// anywhere.
		Utils.showLog("more", "request newslist more----" + "id:"
				+ requestContext.getNewsId() + "pn:" + requestContext.getPn());
	}

	public void sendRequest(String requestType, String newsID, int viewid) {

		// The viewid parameter shadows the field of the same name. Video: the detail is requested
		// first. The play list (-100) is then requested from the server, and any other video
		// category copies VideoView.newsList into leftNewsList and shows it at once through
		// message 1, returning without a list request. If that list is empty, no list is shown.
		if (requestType.equalsIgnoreCase("4")) {
			listview0.setTag("video");
			requestContext = SystemRequestCommand.getNewsRequestContext(0,
					R.string.COMMAND_VIDEONEWS_DETAIL, newsID);// 视频新闻内容
			currentCommand = R.string.COMMAND_VIDEONEWS_DETAIL;
			addRequestToRequestCache(requestContext);
			if (viewid==-100) {
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_VIDEONEWSTITLE_LIST, "108405032", "1");// 视频播放列表
				addRequestToRequestCache(requestContext);
				}else {
			if (VideoView.newsList!=null&&VideoView.newsList.size()>0) {
				for (NewsEntityData m : VideoView.newsList) {
					leftNewsList.add(m);
				}			
				Message msg = new Message();
				msg.what = 1;
				msgHandler.sendMessage(msg);
			
			return;
			}
		}
		} else {
			// Each bound list is tagged "news"; video mode tags listview0 "video" above.
			if (listview0 != null) {
				listview0.setTag("news");
			}
			if (listview1 != null) {
				listview1.setTag("news");
			}
			if (listview2 != null) {
				listview2.setTag("news");
			}
			requestContext = SystemRequestCommand.getNewsRequestContext(0,
					R.string.COMMAND_NEWS_DETAIL, newsID);// 新闻内容
			currentCommand = R.string.COMMAND_NEWS_DETAIL;
			addRequestToRequestCache(requestContext);
			
			// Home needs no list requests, because message 11 reads NewsManager's already loaded
			// lists. Other categories queue the third list, "latest" and "hot" after the detail;
			// each reply is routed by its own command id, whatever order the replies arrive in.
			if (viewid==0) {

				Message msg = new Message();
				msg.what = 11;
				msgHandler.sendMessage(msg);
			} else {
				
			switch (viewid) {
			case 9:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST, "101154299", "1");// 理财案例

				break;
			case 15:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST, "100820208", "1");// 财经漫谈

				break;
			case 14:
				requestContext = SystemRequestCommand.getNewsRequestContext(0,
						R.string.COMMAND_NEWSUPRIGHT_LIST, "100818475", "1");// 深度评论

				break;

			default:
				requestContext = null;
				break;
			}
			addRequestToRequestCache(requestContext);

			requestContext = SystemRequestCommand.getNewsRequestContext(0,
					R.string.COMMAND_LATESTNEWS_LIST, newsid[viewid],
					"1");// 右1 最新新闻
			addRequestToRequestCache(requestContext);

			requestContext = SystemRequestCommand.getNewsRequestContext(0,
					R.string.COMMAND_HOTNEWS_LIST, newsid[viewid], "1");
			addRequestToRequestCache(requestContext);
		}
				
		}

	}
	// 请求新闻内容
	public void sendNewsContentRequest(String requestType, String newsID) {
		// The command follows subtype, not requestType, and is kept in currentCommand.
		if (subtype.equalsIgnoreCase("4")) {
			currentCommand = R.string.COMMAND_VIDEONEWS_DETAIL;
		} else {
			currentCommand = R.string.COMMAND_NEWS_DETAIL;
		}
		requestContext = SystemRequestCommand.getNewsRequestContext(0,
				currentCommand, newsID);
		addRequestToRequestCache(requestContext);
	}

	// 请求新闻列表
	private void sendNewsHomeRefreashRequest() {

		// One COMMAND_NEWS request with the first category id refills all three home lists through
		// NewsManager.splitNewsHomeList and message 11.
		requestContext = SystemRequestCommand.getNewsRequestContext(0,
				R.string.COMMAND_NEWS, newsid[0]);
		addRequestToRequestCache(requestContext);


	}

	public void setViewProperty() {
		setViewPropertyOnScreenChange();
	}

	/**
	 * Orientation 0 is landscape, as set in onConfigurationChanged. Landscape example: height 800,
	 * status bar 50 → newsViewHeight 768, btnHeight 768/21+10 = 46. contentType 3 gives
	 * (768-138)/3 = 210 per list, and 4 gives (768-184)/4 = 146. Video gives 768-46-110 = 612
	 * because newsHeaderHeight stays 0. The list views get 50 added when sized.
	 */
	public void setViewPropertyOnScreenChange() {
		int btnHeight;
		int newsHeaderHeight = 0;
		
		int listName0Height;
		int listName1Height;
		int listName2Height = 0;
		
		int newsViewWidth = 0;
		int newsViewHeight = 0;
		int listNameWidth = 0;
		int titleHeight = 0;
		
		if (Utils.systemInfo.getCurrentOrientation() == 0) {
			
			if (title != null
					&& title.getTag() != null) {
				title.setText(Filter.cutNewsTitleTo35(title.getTag()
						.toString().trim()));
			}			
			newsViewWidth = Utils.systemInfo.getSystemWidth() * 2 / 3 + 100 - 2;
			listNameWidth = Utils.systemInfo.getSystemWidth() * 1 / 3 + 2
					- 100;			
			newsViewHeight = Utils.systemInfo.getSystemHeight() -
					Utils.systemInfo.getStatusBarHeight() + 18;
			btnHeight = newsViewHeight / 21 + 10;
				
			if (contentType != 1) {
				titleHeight = btnHeight;
				newsHeaderHeight = newsViewHeight * 1 / 10;			
				if (contentType == 0) {
					// The home layout divides by 4 rather than by contentType, which would be 0
					// there.
					listName2Height = listName0Height = listName1Height = (newsViewHeight - ( btnHeight * 4))/ 4;
				} else {
					listName2Height = listName0Height = listName1Height = (newsViewHeight - (contentType * btnHeight))/ contentType;
				}
			} else {
				titleHeight = btnHeight;
				listName2Height = listName0Height = listName1Height = newsViewHeight- titleHeight - newsHeaderHeight - 110;
			}
			
			hidebtn.setVisibility(View.VISIBLE);
			// The article pane is narrower while the list panel shows. When the panel is hidden it
			// takes the full width, and its height skips the status-bar and +18 adjustments.
			if (newsviewlist.getVisibility() == View.VISIBLE) {
				Utils.setViewHW(
						newsview,
						Utils.systemInfo.getSystemHeight()
								- Utils.systemInfo.getStatusBarHeight()
								+ 18
								- 45,
						Utils.systemInfo.getSystemWidth() * 2 / 3 + 100 - 2);
			} else {
				Utils.setViewHW(
						newsview,
						Utils.systemInfo.getSystemHeight()
								- 45,
						Utils.systemInfo.getSystemWidth());

			}
			hidebtn2.setVisibility(View.GONE);
			hidebtn1.setVisibility(View.GONE);
			newsviewlistlayout.setPadding(0, 0, 0, 0);
			newsviewlistlayout.setVisibility(View.VISIBLE);

		} else {
			if (title != null
					&& title.getTag() != null) {
				title.setText(Filter.cutNewsTitleTo25(title.getTag()
						.toString().trim()));
			}
			// In portrait the list heights use screen height minus the status bar. newsViewHeight
			// is then recomputed from the screen width for the article pane, which is sized with
			// the screen height as its width.
			newsViewWidth = Utils.systemInfo.getSystemHeight();
			listNameWidth = Utils.systemInfo.getSystemWidth() * 1 / 3 + 2
					- 100;
			
			newsViewHeight = Utils.systemInfo.getSystemHeight()  -
					Utils.systemInfo.getStatusBarHeight() ;
			btnHeight = newsViewHeight / 21 + 10;
			if (contentType != 1) {
				titleHeight = btnHeight;

				newsHeaderHeight = newsViewHeight * 1 / 10;
				if (contentType == 0) {
					listName2Height = listName0Height = listName1Height = (newsViewHeight - ( btnHeight * 4))/ 4;
				} else {
					listName2Height = listName0Height = listName1Height = (newsViewHeight - (contentType * btnHeight))/ contentType;
				}
			} else {
				titleHeight = btnHeight;
				listName2Height = listName0Height = listName1Height = newsViewHeight- titleHeight - newsHeaderHeight;
			}
			newsViewHeight = Utils.systemInfo.getSystemWidth() -
					Utils.systemInfo.getStatusBarHeight() + 18;
			
			hidebtn.setVisibility(View.INVISIBLE);
			hidebtn1.setVisibility(View.GONE);
			hidebtn2.setVisibility(View.VISIBLE);
			Utils.setViewHW(newsview, newsViewHeight - 45, newsViewWidth);
			// Portrait always starts with the list panel hidden; hidebtn2 opens it through
			// btnlistlistener.
			newsviewlistlayout.setVisibility(View.INVISIBLE);
		}

		if (Utils.systemInfo.getCurrentOrientation() == 0) {

			// Falls through like initView, so only the views bound for this contentType are sized;
			// video (1) sizes listview0 alone.
			switch (contentType) {
			case 0:
			case 4:
				Utils.setViewHW(listview2, listName2Height, listNameWidth);
				Utils.setViewHW(list2text, btnHeight, listNameWidth);
			case 3:
				Utils.setViewHW(listview1, listName1Height + 50, listNameWidth);
				Utils.setViewHW(list1text, btnHeight, listNameWidth);
				Utils.setViewHW(top, btnHeight, listNameWidth);
				Utils.setViewHW(toptext, newsHeaderHeight, listNameWidth);				
			
			case 1:
				Utils.setViewHW(listview0, listName0Height+ 50, listNameWidth);
				Utils.setViewHW(list0text, btnHeight, listNameWidth);
				Utils.setViewHW(newsviewbottom, -1, listNameWidth);
				break;
			}
		} else {

			switch (contentType) {
			case 0:
			case 4:
				Utils.setViewHW(listview2, listName2Height, listNameWidth);
				Utils.setViewHW(list2text, btnHeight, listNameWidth);
			case 3:
				Utils.setViewHW(listview1, listName1Height + 50, listNameWidth);
				Utils.setViewHW(list1text, btnHeight, listNameWidth);
				Utils.setViewHW(top, btnHeight, listNameWidth);
				Utils.setViewHW(toptext, newsHeaderHeight, listNameWidth);				
			
			case 1:
				Utils.setViewHW(listview0, listName0Height+ 50, listNameWidth);
				Utils.setViewHW(list0text, btnHeight, listNameWidth);
				Utils.setViewHW(newsviewbottom, -1, listNameWidth);
				break;
			}
			
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Stores the orientation in the shared Utils.systemInfo (0 landscape, 1 portrait) before
		// re-laying out, because the layout code reads it from there. Any other orientation
		// changes nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Utils.showLog("NewsContent横屏" + newConfig.orientation);
			Utils.systemInfo.setCurrentOrientation(0);
			setViewPropertyOnScreenChange();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Utils.showLog("NewsContent竖屏" + newConfig.orientation);
			Utils.systemInfo.setCurrentOrientation(1);
			setViewPropertyOnScreenChange();
		}
	}
	
	private void resetNewsDetail(){
	
				// Clears the previous article and shows the progress bar until the next detail
				// reply hides it.
				title.setText("");
				time.setText("");
				media.setText("");
				img.setVisibility(View.GONE);
				content.setText("");	
				newsprogress.setVisibility(View.VISIBLE);
				videostart.setVisibility(View.GONE);
	}
	private void setLeftMenuName(int viewid){
		if (subtype.equalsIgnoreCase("4")) {// 视频
			
			// The play list gets a fixed label. Other video categories take the title of the
			// InformationView.menuVideo entry whose id equals viewid; setting i to length ends the
			// loop at the first match. The loop bound comes from videoNewsList's size.
			if (viewid==-100) {
				setName("", "视频播放列表",
						"", "");
			}else {
			
			int length =InformationView.videoNewsList.size();
			for (int i = 0; i < length; i++) {
				if (String.valueOf(viewid).equals(InformationView.menuVideo.get(i).getId())) {
					setName("", InformationView.menuVideo.get(i).getTitle(),
							"", "");
					i=length;
				}						
			}
			}
		} else {
			
			// Picks entry viewid of R.array.newsbarname, keeps the part before the first ";", and
			// splits it on ",". At least three names are expected. Home shifts them one slot
			// because it has no top label. Categories 9, 14 and 15 also get a fixed fourth label
			// for the third list.
			String[] temp = getResources().getStringArray(R.array.newsbarname)[viewid]
					.toString().split(";");
			String[] name = temp[0].split(",");
			
			if (viewid == 0) {
				setName("", name[0],
						name[1], name[2]);
			} else if (viewid == 9) {
				setName(name[0], name[1],
						name[2], "理财案例");
			}else if (viewid == 14) {
				setName(name[0], name[1],
						name[2], "深度评论");
			}else if (viewid == 15) {
				setName(name[0], name[1],
						name[2], "财经漫谈");
			} else {
				setName(name[0], name[1],
						name[2], "");
			}
		}
	}
	private void setName(String name0 ,String name1, String name2, String name3){
		
		// Each label is null-checked because only the views bound for the current contentType
		// exist.
		if(top!=null)top.setText(name0);
		if (list0text != null)
			list0text.setText(name1);
		if (list1text != null)
			list1text.setText(name2);
		if (list2text != null)
			list2text.setText(name3);
		
	}

}
