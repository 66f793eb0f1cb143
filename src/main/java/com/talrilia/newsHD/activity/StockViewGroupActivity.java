/*
 * Runs the app's main screen: a scrolling container of five sub-views (information, stock, market,
 * video, photo), keyed by screen index and layout name, with a bottom menu whose icons follow the
 * current screen. setViewsProperty wires up the stock search panel and checks connectivity. When a
 * network exists, it starts background threads that probe the connection, check for an update and
 * refresh stock base info. The update thread hands its result to the UI thread through msgHandler,
 * and the search TextWatcher does the same through searchHandler. Jumps between modules (toRT,
 * toMarket, search clicks) highlight menu 1 or 2, clear the sub-view being left, then scroll to
 * that screen.
 */
package com.talrilia.newsHD.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.CustomeDialog;
import com.talrilia.newsHD.activity.basic.GuiderActivity;
import com.talrilia.newsHD.activity.basic.LocalSearchFilter;
import com.talrilia.newsHD.activity.basic.SharedPreferencesManager;
import com.talrilia.newsHD.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.SystemViewGroupBasicActivity;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ApplicationDialogUtils;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.network.CheckNetwork;
import com.talrilia.newsHD.photo.basic.CacheManager;
import com.talrilia.newsHD.photo.basic.CacheManagerDetail;
import com.talrilia.newsHD.video.VideoImgCacheManager;
import com.talrilia.newsHD.view.basic.LocalSearchAdapter;
import com.talrilia.newsHD.view.control.InformationView;
import com.talrilia.newsHD.view.control.MarketView;
import com.talrilia.newsHD.view.control.PhotoView;
import com.talrilia.newsHD.view.control.StockMenuViewControl;
import com.talrilia.newsHD.view.control.StockView;
import com.talrilia.newsHD.view.control.VideoView;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockViewGroupActivity extends SystemViewGroupBasicActivity {

	/**
	 * 显示资讯模块的控件类
	 */
	private InformationView infoView;
	/**
	 * 显示市场模块的控件类
	 */
	private MarketView marketView;
	
	/**
	 * Kept as a field because toRT and the search click both forward the chosen stock to it.
	 */
	private StockView stockView;
	/**存储搜索的商品*/
	private List<String> searchList = new ArrayList<String>();
	/**存储搜索商品的控件*/
	private ListView searchlistView ;
	/**存储适配器的类*/
	private LocalSearchAdapter searchAdapter;
	/**显示搜索布局的控件*/
	private RelativeLayout searchLayout;
	/**显示搜索内容的控件*/
	private EditText searchEditView;
	/**当前搜索的文本*/
	public String searchText="";
	/**
	 * Passed to checkNetwork so it can read the mobile network type when the active connection is
	 * not WIFI.
	 */
	private TelephonyManager phoneMgr;
	/**
	 * A single toast is reused for every keystroke, so a new "no such code" message replaces the
	 * one on screen instead of queuing behind it.
	 */
	private Toast toast;
	private boolean isCheckNetwork;
	/**
	 * Written by checkUpdate on a background thread and read later by positiveButtonListener, once
	 * the user confirms the update dialog.
	 */
	private String updateUrl;

	@Override
	public String setRootLayoutName() {
		// The recent-stock list is loaded here under the key "ZXG", the same key onStop saves it
		// under.
		Utility.initStockRecent(this, Utility.shareStockRecent, "ZXG");
		return "viewgroupscrolllayoutcontrol_layout";
	}

	@Override
	public HashMap<String, String> setSubViewsLayoutName(HashMap<String, String> tempSubViewsLayoutNameHashMap) {
		
		// The keys are screen indexes, and their order matches viewIds, menus and menuSelecteds.
		// toRT relies on index 1 being the stock screen, and toMarket relies on index 2 being the
		// market screen.
		tempSubViewsLayoutNameHashMap.put("0", "information_layout");
		tempSubViewsLayoutNameHashMap.put("1", "stock_layout");
		tempSubViewsLayoutNameHashMap.put("2", "market_layout");
		tempSubViewsLayoutNameHashMap.put("3", "video_layout");
		tempSubViewsLayoutNameHashMap.put("4", "photo_layout");
		return tempSubViewsLayoutNameHashMap;
	}

	@Override
	public HashMap<String, Object> setSubViewLayoutControl(HashMap<String, Object> tempSubViewsLayoutControl) {
		
		// The map keys must equal the layout names returned by setSubViewsLayoutName. Only the
		// information, stock and market controls are kept in fields, because only they are called
		// directly later.
		infoView = new InformationView();
		tempSubViewsLayoutControl.put("information_layout", infoView);
		stockView = new StockView();
		tempSubViewsLayoutControl.put("stock_layout", stockView);
		marketView = new MarketView();
		tempSubViewsLayoutControl.put("market_layout", marketView);
		tempSubViewsLayoutControl.put("video_layout",new  VideoView());
		tempSubViewsLayoutControl.put("photo_layout",new  PhotoView());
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

	/**
	 * 初始化控件属性，检测网络并启动后台任务
	 */

	@Override
	public void setViewsProperty() {
		// VERSIONNAME is stored globally because checkUpdate parses it. If the package lookup
		// fails, it keeps whatever value it already had.
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			Utility.VERSIONNAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			
		}

		try {
			// Removes a regular file named newsHD.apk from the external storage root on every
			// start. A failure is only printed.
			delSDFile("newsHD.apk");
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}
		/**添加搜索布局*/
		searchLayout=(RelativeLayout)viewHashMapObj.get("searchLayout1");//StockView的搜索面板
		/**添加搜索的商品控件*/
		searchlistView = (ListView)viewHashMapObj.get("searchListView1");//Stock的搜索的下拉
		searchEditView = (EditText)viewHashMapObj.get("stockSearchEdit1");
		searchEditView.addTextChangedListener(searchtextwatcher);
		// The adapter receives the same searchList instance that afterTextChanged fills, so
		// refreshing the adapter is enough to show new results.
		searchAdapter = new LocalSearchAdapter(this,searchList,searchlistView);
		searchAdapter.setItemListener(addStockListener);
		searchlistView.setAdapter(searchAdapter);
		searchlistView.setOnItemClickListener(searchListener);
		
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		/**
		 * 网络连接判断类
		 */
		phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// checkNetwork also sets Utility.systemConnection as a side effect. It returns false only
		// when there is no active, available network.
		isCheckNetwork = checkNetwork(this,phoneMgr);
		
		
		// With no network, none of the background threads start and the screen-size and
		// first-launch check below is skipped.
		if(!isCheckNetwork){
			CustomeDialog.showInfo("当前没有可用网络,请检查网络设置!",CustomeDialog.NONETWORK_DIALOG);
		}else{

		new Thread(new Runnable() {
			// A value of -1 comes from checkNetwork when a 2G link has no recognised APN. The
			// connection is then probed, and a warning is shown only if the probe has finished and
			// the value is still -1.
			public void run() { if (Utility.systemConnection==-1){
				CheckNetwork cnw = new CheckNetwork();
				cnw.startCheckNetwork();
				if (cnw.isOver() && Utility.systemConnection==-1 ){
					CustomeDialog.showInfo("当前网络不稳定，请稍后再试",CustomeDialog.NONETWORK_DIALOG);
				} }
			 
			}
		}).start();
		// The update check runs off the UI thread. Its result reaches the screen only through
		// msgHandler.
		new Thread(new Runnable(){
			@Override
			public void run() {
				checkUpdate();
			}}).start();		
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// init is called before updateStockBaseInfoFromService. Any exception is
					// printed, so the app keeps running with the stock list it already has.
					StockBaseInfoTableUtil stockBaseInfo = new StockBaseInfoTableUtil();
					stockBaseInfo.init();
					stockBaseInfo.updateStockBaseInfoFromService();
				}catch(Exception e){
					e.printStackTrace();
				}
			}}).start();	
			
			/**分辨率小于1280*800时，首次启动提示退出应用*/
			if((Utility.screenHeight >= 800 && Utility.screenWidth >= 1280)|| (Utility.screenWidth >= 800 && Utility.screenHeight >= 1280) || !isFirstAccessApp()){
				if(isFirstAccessApp()){
					startActivity(new Intent(this, GuiderActivity.class));
				}
			}else {
				CustomeDialog.showInfo(getString(R.string.exitInfo), CustomeDialog.EXIT_DIALOG);
			}
		}
	}
	
	/**
	 * 方法说明：资讯中跳转到行情
	 * @param stockName
	 * @param stockCode
	 * @param innerCode
	 */
	public void toRT(String stockName,String stockCode,String innerCode){
		//变更菜单到行情
		menuSelected(1);
		// toRT is called from the information module, so screen 0 is cleared before scrolling to
		// the stock screen.
		getSubViewContorl(0).clear();
		scrollLayout.setToScreen(1);
		//向行情发送请求
		ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext
		(1, R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
		// Queues a snapshot request for the saved recent-stock list, so the stock screen has data
		// when it appears.
		addRequestToRequestCache(requestContext);
		searchLayout.setVisibility(View.GONE);
		// The stock view is told to open the chosen stock after the search panel is hidden.
		stockView.toRT(stockName, stockCode, innerCode);
		
	}
	
	/**
	 * Same pattern as toRT, but aimed at the market screen, index 2. The id is passed to
	 * marketView.setTitle.
	 */
	public void toMarket(int id){
		menuSelected(2);
		getSubViewContorl(0).clear();
		scrollLayout.setToScreen(2);
		marketView.setTitle(id);		
	}

	/**
	 * 处理搜索的点击事件
	 */
	private AdapterView.OnItemClickListener searchListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                int i, long l) {
			String[] searchResults = ((String) searchAdapter.getItem(i)).split(",");
			//获得当前屏幕索引，判断是否在行情模块，false时首先变更模块
			if(scrollLayout.getCurScreen()!=1){
				//变更菜单到行情
				menuSelected(1);//底部选中样式
				//如果之前已经加载过其他子模块，将其清空
				getSubViewContorl(scrollLayout.getCurScreen()).clear();
				//到行情子模块
				scrollLayout.setToScreen(1);
			}else{
				//向行情发送请求
				ActivityRequestContext requestContext = SystemRequestCommand.getMultiSnapShotRequestContext
				(1, R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
				// A request is sent only when the stock screen is already current. When the screen
				// changes, only the menu, clear and scroll steps run.
				addRequestToRequestCache(requestContext);
			}
			//关闭搜索布局
			searchLayout.setVisibility(View.GONE);
			//发送到详情界面
			stockView.toRT(searchResults[3], searchResults[1], searchResults[0]);
			//清理搜索结果
			clearSearchData();
		}
	};

	
	
	/**
	 * Clears, refilters and refreshes the list on every edit. The text is trimmed and uppercased,
	 * so " abc " is searched as "ABC". Empty text leaves the list empty and cancels the toast.
	 */
	private TextWatcher searchtextwatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }
        
        @Override
        public void afterTextChanged(Editable s) {
        	/**清理控件内容*/
			searchList.clear();			
				/**获取到文本的值*/
				searchText=s.toString().trim().toUpperCase();
			if(!"".equals(searchText)){
				LocalSearchFilter.filter(StockBaseInfoTableUtil.stockList, searchList, searchText);
			}
			if(!"".equals(searchText) && searchList.size()<1){
				toast.setText("无此商品代码");
				toast.show();
			}else{
				toast.cancel();
			} 
			// The adapter gets the current search text before the refresh message is posted.
			searchAdapter.setSearchText(searchText);
			// The adapter refresh goes through searchHandler, so it runs as a separate message on
			// the main looper.
			Message m = new Message();
	        m.what = 0;
	        searchHandler.sendMessage(m);		
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {


        }
    };
	
    /**
     * Created as a field initializer, so it is bound to the activity's main looper. Exceptions
     * thrown during the refresh are swallowed.
     */
    Handler searchHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 0:
                	searchAdapter.setitems(searchList);
    				searchAdapter.notifyDataSetChanged();		
                    break;

                default:
                    break;
                }
                
            } catch (Exception ex) {

            }

            super.handleMessage(msg);
        }
    };
    
	/**
	 * 搜索商品下拉中加入自选股的点击事件
	 */
	private View.OnClickListener addStockListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button's tag carries the stock's inner code. Only the exact reply "添加成功" swaps
			// in the success icon and disables the button, which blocks a second add from the same
			// row.
			String innerCode = v.getTag().toString();
			String message = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
			if("添加成功".equals(message)){
				((ImageView)v).setImageResource(R.drawable.addsuccess);
				v.setEnabled(false);
			}
		}
	};
	
	
	//////////////////////底部切换添加上图标/////////////////////////////////
	//底部菜单id
	private int[] viewIds = new int[]{R.id.informationBtn,R.id.stockBtn,R.id.marketBtn,R.id.videoBtn,R.id.photoBtn};
	//底部菜单
	private int[] menus = new int[]{R.drawable.menunews,R.drawable.menustock,R.drawable.menumarket,R.drawable.menuvideo
			,R.drawable.menuphoto};
	//底部菜单选中状态
	private int[] menuSelecteds = new int[]{R.drawable.menunews2,R.drawable.menustock2,R.drawable.menumarket2
			,R.drawable.menuvideo2,R.drawable.menuphoto2};
	
	
	/**
	 * Dismisses the dialog and starts the download from updateUrl, which checkUpdate filled in
	 * before posting the dialog message.
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
			dialogUtils.showDownLoadProgressDialog(StockViewGroupActivity.this, updateUrl);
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
		return true;
	}
	
	@Override
	public HashMap<String, String> setMenuLayoutName(HashMap<String, String> tempMenuLayoutNameHashMap) {
		// A single menu layout, "menu_layout" under key "0", is bound to StockMenuViewControl.
		tempMenuLayoutNameHashMap.put("0", "menu_layout");
		return tempMenuLayoutNameHashMap;
	}

	@Override
	public HashMap<String, Object> setMenuLayoutControl(HashMap<String, Object> tempMenuLayoutControlHashMap) {
		tempMenuLayoutControlHashMap.put("menu_layout", new StockMenuViewControl());
		
		return tempMenuLayoutControlHashMap;
	}	
	@Override					//是否退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and never reaches super. The app closes only through the
		// quit dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			CustomeDialog.showInfo("是否退出",CustomeDialog.QUIT_DIALOG);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 菜单切换时选中当前的菜单
	 * @param index 当前选中的菜单索引
	 */
	public void menuSelected(int index){
		// Every button is reset to its normal icon except the one at index. An index outside 0 to
		// 4 leaves all five unselected.
		for(int ii = 0;ii<menus.length;ii++){
			if(ii == index){
				((ImageView)findViewById(viewIds[ii])).setImageResource(menuSelecteds[ii]);
				continue;
			}
			((ImageView)findViewById(viewIds[ii])).setImageResource(menus[ii]);
			
			continue;
		}
	}
	
	/**
	 * 判断是否为第一次启动应用
	 * @return true:是
	 * 			false:否
	 */
	private boolean isFirstAccessApp(){
		// Reads "isFirst" from "app_info", defaulting to true, and on that read immediately stores
		// false. Only the first call in the app's stored lifetime returns true.
		boolean isFirst;
		SharedPreferences preference = getSharedPreferences("app_info", Context.MODE_PRIVATE);
		isFirst = preference.getBoolean("isFirst", true);
		if(isFirst){
			SharedPreferences.Editor editor = preference.edit();
			editor.putBoolean("isFirst", false);
			editor.commit();
		}
		return isFirst;
	}
	
	/**
	 * 检测网络并设置连接方式
	 * @return true:有可用网络;false:网络未连接
	 */

	public static boolean checkNetwork(Activity activity,TelephonyManager phoneMgr) {
		// flag is never changed, so every path that finds an available network returns true. Only
		// the value of systemConnection differs between paths.
		boolean flag = true;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info == null || !info.isAvailable())
			return false;
		String typeName = info.getTypeName();
		// WIFI, in any letter case, selects plain HTTP without consulting the telephony manager.
		if(typeName.equalsIgnoreCase("WIFI")) {
			Utility.systemConnection = Utility.OPTION_NET_HTTP;
			return flag;
		}
		int netType = phoneMgr.getNetworkType();
		String extraInfo = info.getExtraInfo();
		switch (netType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:{
			// On 2G types, an APN of "cmwap" or "3gwap" (any case) selects the proxy mode. An
			// empty or other APN leaves -1, which makes setViewsProperty start the connection
			// probe.
			if(extraInfo == null || "".equals(extraInfo))
				Utility.systemConnection = -1;
			else if("cmwap".equalsIgnoreCase(extraInfo)){
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;}
			else if("3gwap".equalsIgnoreCase(extraInfo)){
				Utility.systemConnection = Utility.OPTION_NET_CMWAP_PROXY;}
			else
				Utility.systemConnection = -1;
			return flag;}
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:{
			// 3G types and every unlisted type select plain HTTP.
			Utility.systemConnection = Utility.OPTION_NET_HTTP;
			return flag;}
		
		default:{
			Utility.systemConnection = Utility.OPTION_NET_HTTP;			
				
			return flag;}
			
		}
		
	}
	
 
	protected void dialog(String versionName, String versionCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only versionName appears in the message. Confirm leads to positiveButtonListener, and
        // cancel just dismisses.
        builder.setMessage("新版示例财经新闻HD客户端"+versionName+"已上线，请及时更新！");
        builder.setTitle("提示");
        builder.setPositiveButton("确 定", positiveButtonListener);
        builder.setNegativeButton("取 消", negativeButtonListener);
        builder.create().show();
    }
	  
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};	
	
     Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
        	// The version strings are read from the Bundle before the switch. Only what == 1, as
        	// posted by checkUpdate, shows the dialog.
        	Bundle data = msg.getData();      	
        	String versionName = data.getString("VersionName");
        	String versionCode=data.getString("VersionCode");
            try {
                switch (msg.what) {
                case 1:
                	dialog(versionName, versionCode);
                	break;			
                default:
                    break;
                }
                
            } catch (Exception ex) {

            }
            super.handleMessage(msg);
        }
    };
    
	private void checkUpdate() {
		try {
		String updateResult= Utility.getSoftUpdateData(this);
		// The literal string "null" means no update data. Otherwise the fields are split on "$|",
		// with index 0 the version, 2 the download path and 3 the name shown to the user.
		if(!"null".equals(updateResult)){
		String updateStr[]=CommonUtils.split(updateResult, "$|");//0:软件版本 2:下载路径 3:版本名称
		// Versions are compared as integers after removing the dots. For example, "1.2.3" becomes
		// 123 and "1.3.0" becomes 130, so an update is offered. A non-numeric part or too few
		// fields ends in the catch, which only prints the exception.
		int version = Integer.parseInt(Utility.VERSIONNAME.replace(".", ""));
		int newversion = Integer.parseInt(updateStr[0].replace(".", ""));
		updateUrl = updateStr[2];
			if(version<newversion && (updateUrl != null)) {
				Message m = new Message();
		        m.what = 1;
		        Bundle data = new Bundle();
				data.putString("VersionName", updateStr[3]);
				data.putString("VersionCode", updateStr[0]);
				m.setData(data);
		        msgHandler.sendMessage(m);	
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	private void addSelfShortcut() {
		// A launcher shortcut is built only when the stored flag reads false. The flag is written
		// after the broadcast is sent.
		boolean isFirst = SharedPreferencesManager.readSharedPreferences(this);
        if(!isFirst) {
        	Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 指定Splash为快捷方式启动的对象
            ComponentName comp = new ComponentName(
            		this.getPackageName(),
            		new StringBuilder(this.getPackageName()).append(".Splash").toString()
            		);
            
            Intent intent2 = new Intent(Intent.ACTION_MAIN).setComponent(comp);
            // 快捷方式的动作
            intent2.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
            // 快捷方式的图标
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                            this, 					
                            R.drawable.logo);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconResource);
            sendBroadcast(shortcutintent);
            SharedPreferencesManager.writeSharedPreferences(this);
        }
        
	}
	
	public InformationView getInfoView() {
		return infoView;
	}

	/**
	 * 清理图片内存缓存
	 */
	private void clearImageCache(){
		// Clears the memory caches of both photo cache managers. Called from onDestroy.
		CacheManager.getInstance().clearFromMemory();
		CacheManagerDetail.getInstance().clearFromMemory();
	}
	
	/**
	 * 清理资讯内存缓存
	 */
	private void clearInfoCache(){
		VideoImgCacheManager.getInstance().clearFromMemory();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On the information screen, touches go to onTouchEvent first, and a true result consumes
		// them. This is skipped while the search panel is shown and the touch falls where x >
		// screenWidth-300 and 40 < y < 390. For example, at width 1280 a touch at (1100, 200) goes
		// straight to normal dispatch.
		if(scrollLayout.getCurScreen()==0){
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if(!(searchLayout.isShown() && x>Utility.screenWidth-300 && y>40 && y<390)){
				if (onTouchEvent(ev)){
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean delSDFile(String fileName){
		boolean tag=false;
		File sk=Environment.getExternalStorageDirectory();
		// The path is the external storage root plus "/" plus the file name. Only an existing
		// regular file is deleted.
		File file=new File(sk.getPath()+"/"+fileName);
		if (file != null) {
		    if (file.exists() && !file.isDirectory()) {
		      file.delete();
		      // Returns true once the file existed, whatever file.delete() returns.
		      tag=true;
		    }
		}
		return tag;
	}
	/**
	 * 更新搜索界面
	 */
	public void updateSearchLayout(){
		// Toggles the panel. Hiding it clears the search first, and showing it focuses the edit
		// box and toggles the soft keyboard.
		if(searchLayout.isShown()){
			clearSearchData();
			searchLayout.setVisibility(View.GONE);
		}else{
			searchLayout.setVisibility(View.VISIBLE);
			searchEditView.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
	
	/**
	 * 是否显示搜索界面
	 * @return
	 */
	public boolean isShowSearchLayout(){
		return searchLayout.isShown();
	}
	
	/**
	 * 隐藏搜索界面
	 */
	public void hideSearchLayout(){
		if(searchLayout.isShown()){
			clearSearchData();
			searchLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 清理搜索界面数据
	 */
	private void clearSearchData(){
		searchList.clear();
		// Setting empty text fires afterTextChanged, which empties the list, cancels the toast and
		// refreshes the adapter through searchHandler.
		searchEditView.setText("");
		// The keyboard is hidden only when the window has a focused view to supply a token.
		if(getWindow()!=null && getWindow().getCurrentFocus()!=null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics onResume and onPause calls are paired across the two lifecycle methods.
		MobclickAgent.onResume(this);
		// The information thread is restarted only when the information screen is the current one.
		if(scrollLayout.getCurScreen()==0){
			infoView.restartThread();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The recent-stock list is saved on every stop under "ZXG", so changes from the search
		// panel outlive the process.
		Utility.saveStockRecent(this, "ZXG", Utility.getStockRecent(Utility.shareStockRecent));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the global ISCONNECTED flag to true, then clears the image and video memory
		// caches.
		Utility.ISCONNECTED = true;
		//清理非资讯界面的图片缓存
		clearImageCache();
		//清理资讯界面的内存缓存
		clearInfoCache();
	}
	
}
