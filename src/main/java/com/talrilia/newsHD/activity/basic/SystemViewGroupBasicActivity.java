/*
 * Abstract base Activity that builds its screen from resource names, not fixed ids. The subclass
 * gives a root name: the part before the first "_" picks the layout, and a string resource with
 * the full name lists comma-separated view ids, which are resolved into viewHashMapObj keyed by
 * name. Subclass-filled maps of screen index, layout name and control drive a
 * SystemSubViewsSwitchControl attached to the scroll layout. Clicks go by view tag, through
 * reflection, to "onClick…" methods on the owning control. Data requests wait in requestCache
 * until a bound local service can take them, tagged with this activity's own broadcast action.
 */
package com.talrilia.newsHD.activity.basic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrilia.common.MisUserAnalysis;
import com.talrilia.newsHD.R;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.newsHD.service.basic.SystemBasicLocalDataService;
import com.talrilia.newsHD.util.LogUtils;
import com.talrilia.newsHD.util.LoginUtil;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;
import com.talrilia.newsHD.view.basic.SystemSubViewsSwitchControl;
import com.talrilia.newsHD.view.basic.ViewGroupScrollLayoutControl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class SystemViewGroupBasicActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	public HashMap<String, Object> viewHashMapObj = null;
	/**
	 * Keys are screen indexes as strings ("0", "1", …), as getSubViewContorl and
	 * initSubViewLayoutObject read them; values are layout names.
	 */
	public HashMap<String, String> subViewsLayoutNameHashMap = new HashMap<String ,String>();//存储当前ViewGroup下子view xml文件名
	/**
	 * Keyed by layout name, not index; getSubViewContorl casts the values to
	 * SystemSubViewBasicControl.
	 */
	public HashMap<String, Object> subViewsLayoutControl = new HashMap<String, Object>();//存储当前ViewGroup下子view xml对象
	private HashMap<String,String> menuLayoutNameHashMap = new HashMap<String,String>();//存储当前ViewGroup下子view xml文件名
	private HashMap<String,Object> menuLayoutControlHashMap = new HashMap<String,Object>();//存储当前ViewGroup下子view xml对象
	
	public HashMap<String, Object> subTopBarViewHashMapObj;
	private HashMap<String, Object> subViewHashMapObj;
	/**
	 * Key is the whole comma-separated view-name list passed to
	 * SetViewOnClickAndTouchListenerUtils; onClick finds it by substring match on a view's tag.
	 */
	private HashMap<String, String> viewClickAndTouchEventHashMap = new HashMap<String, String>();//存储click touch事件点击view与子view 视图名对应
	/**
	 * Filled by initSubViewLayoutObject; only the first map built for a layout name is kept.
	 */
	private HashMap<String, Object> subViewForLayoutHashMap = new HashMap<String, Object>();//存储click touch事件点击view与子view xml 视图对象对应
	protected ViewGroupScrollLayoutControl scrollLayout = null;
	
	public static final int Process_Dialog = 0;
	
	public static final String MENUCOMMONLAYOUTINDEX = "101";
	public static final String TOPBARCOMMONLAYOUTINDEX = "100";
	public static final int PROGRESSBARLAYOUTINDEX = 200;
	
	private static final String SystemScrollLayoutName = "ViewGroupScrollLayoutControl";
	public static final String SystemChildScrollLayoutName = "ChildViewGroupScrollLayoutControl";
	
	public static int splashTag = 0;
	
	private Object eventInterfaceObj = null;
	
	private int DEFAULTCURRENTSCREEN = 0;
	
	/**
	 * Both this and DEFAULTCURRENTSCREEN change only through initDefaultCurrentScreen, and only
	 * for an index in range.
	 */
	private int oldScreen = DEFAULTCURRENTSCREEN;
    
	public static final String SLIDINGDRAWER = "slidingdrawer";

	public Object getEventHandlerInterface(){
		return eventInterfaceObj;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The steps below depend on their order: the window feature must be requested before
    	// setContentView, views can be looked up only after it, and scrollLayout must be set
    	// before initDefaultCurrentScreen reads its child count. Any exception is logged and skips
    	// every later step.
    	super.onCreate(savedInstanceState);
    	String rootLayoutName = this.setRootLayoutName();
    	LogUtils.d(rootLayoutName, "onCreate");
    	ResourceManagerUtils.setAppContext(getApplicationContext());
    	LogUtils.d(rootLayoutName, "begin init activity");
    	try{
    		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
    		    		
    		// Screen size is kept in static fields; onConfigurationChanged refreshes them after
    		// rotation.
    		Utility.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
            Utility.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
            Utility.initProperty();
            Utility.DEVICEID = android.provider.Settings.Secure.getString(
    				this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    		Utility.DEVICE = android.os.Build.MODEL;
            
            // For example a root name "main_view" loads layout "main", while "main_view" itself
            // names the string resource that lists the views.
            int layoutResID = getResourceId("layout",  this.getLayoutRoot(rootLayoutName));
            this.setContentView(layoutResID);
            LogUtils.d(rootLayoutName, "begin get RootView in layout");
			
			viewHashMapObj = this.getViewInLayout(rootLayoutName);
			this.setScrollLayout((ViewGroupScrollLayoutControl)viewHashMapObj.get(this.SystemScrollLayoutName));
			
			LogUtils.d(rootLayoutName, "begin get first subView in layout");
			this.setSubViewsLayoutName(this.subViewsLayoutNameHashMap);
			this.setSubViewLayoutControl(this.subViewsLayoutControl);
			
			this.setMenuLayoutName(this.menuLayoutNameHashMap);
			this.setMenuLayoutControl(this.menuLayoutControlHashMap);
			// The menu gets its own switch control initialised at index 0, separate from the
			// scroll layout's control.
			this.initStockMenuSubView(this.menuLayoutNameHashMap,
					                  this.menuLayoutControlHashMap);

			
			this.setSubViewScrollSwitchControl(SystemScrollLayoutName,this.subViewsLayoutNameHashMap,this.subViewsLayoutControl,this);
			this.setSwitchSubViewEventHandlerObj(SystemScrollLayoutName);
			this.initDefaultCurrentScreen(this.setMainScrollScreenDefaultCurrentScreen());
			
            LoginUtil.initLocalUserInfo();
            
            // Object.toString gives class name plus hash code, so this action string is normally
            // distinct per instance; both the receiver filter and sendRequest use it, so it must
            // be set before registerDataRefreshBroadcast.
            intentAction = this.toString();
            eventInterfaceObj = setEventHandlerInterface();
            // Lets any code that receives this map reach the activity.
            viewHashMapObj.put("activity", this);
            
            LogUtils.d(setRootLayoutName(), "begin to init first subview");
			
			// Set when the starting intent came from moveNextActivity with a request context;
			// otherwise innerCode and stockCode stay null.
			this.initRequest = this.getInitIntentRequestBundler();
			if(initRequest != null){
				innerCode = this.initRequest.getInnerCode();
				stockCode = this.initRequest.getStockCode();
			}
			
			if(isRegisterReceiver()){
				registerDataRefreshBroadcast();
            }
			
			// Only the main activity binds; its connection callback stores the service in
			// ResourceManagerUtils.
			if(isMainActivity()){
				this.bindService();
			}
			
			// Other activities reuse the service stored by the main activity; if none is stored
			// yet, hasBindService stays false and queued requests are not flushed by
			// addRequestToRequestCache.
			if(isNeedBindService()){
				this.localService = ResourceManagerUtils.getLocalService();
				if (this.localService != null) {
            		this.hasBindService = true;
            	}
			}
			
			LogUtils.d(setRootLayoutName(), "begin set rootView property");
			CustomeDialog.setActivity(this);
			this.setViewsProperty();
			
			// The root layout name has no entry in subViewForLayoutHashMap, so listeners are
			// looked up in viewHashMapObj.
			this.SetViewOnClickAndTouchListenerUtils(this.SetViewOnClickAndTouchAndSwitchListener(), rootLayoutName);
			
			Utility.displayMetrics = this.getResources().getDisplayMetrics();
    	}
    	catch(Exception e){
    		LogUtils.e(this.getClass().getSimpleName()+" OnCreate", e.getMessage());
    	}
        LogUtils.d(setRootLayoutName(), "activity Root View init success");
    }
    @Override
    protected void onStart() {
    	super.onStart();
    }
    @Override
	protected void onResume() {
		super.onResume();
		MisUserAnalysis.onResume(this, Utility.systemConnection,false);
		CustomeDialog.setActivity(this);
	}
    @Override
    protected void onPause() {
    	super.onPause();
    	MisUserAnalysis.onPause(this, Utility.systemConnection, false);
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	this.unregisterDataRefreshBroadcast();
    	this.unbindService();
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    
    /*获取R文件对应ID*/
    protected final int getResourceId(String innerClass, String fieldName)
			throws Exception {
		// Stays -1 when R has no inner class with that name; a missing field inside a found class
		// throws instead.
		int id = -1;
		Class[] classInR = R.class.getClasses();
		String innerClassName = R.class.getPackage().getName() + ".R$"
				+ innerClass;
		for (int ii = 0, numClassInR = classInR.length; ii < numClassInR; ii++) {
			Class<?> tempClass = classInR[ii];
			if (tempClass.getName().equals(innerClassName)) {
				try {
					// The field is static, so the argument to getInt is ignored.
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "."
							+ fieldName);
				}
			}
		}

		return id;
	}
    
    private String getLayoutRoot(String layoutName){
    	String layoutRoot = layoutName;
    	// Keeps the text before the first underscore, e.g. "news_list" becomes "news"; a name
    	// without "_" is returned whole.
    	return layoutRoot.split("_")[0];
    }
    
    /**
     * Builds a fresh view map for the layout registered at this screen index and caches it for
     * click routing. Returns null if the lookup throws; a second call returns a new map while the
     * cache keeps the first.
     */
    public HashMap<String, Object> initSubViewLayoutObject(int currentSubViewIndex){
    	String subViewLayOutName = this.subViewsLayoutNameHashMap.get(String.valueOf(currentSubViewIndex));
    	
    	HashMap<String, Object> tempSubViewObjectHashMap = null;
    	try {
			tempSubViewObjectHashMap = this.getViewInLayout(subViewLayOutName);
			tempSubViewObjectHashMap.put("activity",this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(subViewForLayoutHashMap.get(subViewLayOutName) == null){
			subViewForLayoutHashMap.put(subViewLayOutName, tempSubViewObjectHashMap);
		}
    	return tempSubViewObjectHashMap;
    }
    
    private String intentAction;
    
    /**
	 * 获取Context内字符串对应的控件信息
	 * 
	 * @param layoutName控件名称
	 * @return
	 */
    protected final HashMap<String, Object> getViewInLayout(String layoutName) throws Exception {
		// The string resource holds comma-separated id names; each name becomes a map key, and its
		// view is tagged with that name so onClick and onTouch can identify it later. A repeated
		// name overwrites the earlier entry.
		int viewNameValue = getResourceId("string", layoutName);
		int[] viewIdArray = {viewNameValue};
		ArrayList viewName = ResourceManagerUtils
				.getMultResourceObject(viewIdArray);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		HashMap viewNameMap = new HashMap();
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
			ArrayList tempList = ResourceManagerUtils
			.getMultResourceObjectToAcvity(tempId,this);
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}
    
    private void setSwitchSubViewEventHandlerObj(String viewName) throws ApplicationException {
		// The cast fails if the root layout has no view under that name.
		ViewGroupScrollLayoutControl scrollLayout = (ViewGroupScrollLayoutControl) viewHashMapObj.get(viewName);
		scrollLayout.setSwitchViewEventHandlerObj(this);
	}
    
    private void setSubViewScrollSwitchControl(String viewGroupScrollLayoutName,
    		HashMap<String, String> subViewsLayoutNameHashMap,HashMap<String, Object> subViewsLayoutControlHashMap,Activity parentActivity){
    	Object obj = viewHashMapObj.get(viewGroupScrollLayoutName);
    	SystemSubViewsSwitchControl systemSubViewsSwitchControl = new SystemSubViewsSwitchControl(subViewsLayoutNameHashMap, subViewsLayoutControlHashMap, parentActivity);
    	// If the named view is not a ViewGroupScrollLayoutControl, the switch control is created
    	// but attached to nothing.
    	if(obj instanceof ViewGroupScrollLayoutControl){
    		((ViewGroupScrollLayoutControl)obj).setSystemSubViewsSwitchControl(systemSubViewsSwitchControl);
    	}
    }
    
    private void initStockMenuSubView(HashMap<String, String> stockMenuLayoutNameHashMap,HashMap<String, Object> stockMenuLayoutControlHashMap){
    	this.initSubViewHandle(stockMenuLayoutNameHashMap, stockMenuLayoutControlHashMap, 0);
    }
    
    private void initSubViewHandle(HashMap<String, String> subViewLayoutNameHashMap,HashMap<String, Object> subViewLayoutControlHashMap, int currentSubViewIndex){
    	SystemSubViewsSwitchControl systemSubViewsSwitchControl = new SystemSubViewsSwitchControl(subViewLayoutNameHashMap, subViewLayoutControlHashMap, this);
    	systemSubViewsSwitchControl.initCurrentScreen(currentSubViewIndex);
    }
    
    private void initDefaultCurrentScreen(int mcurrentScreenIndex) {
		// An out-of-range index is ignored, so with three children an index of 3 leaves the
		// default screen at 0.
		if (mcurrentScreenIndex >= 0
				&& mcurrentScreenIndex < scrollLayout.getChildCount()) {
			DEFAULTCURRENTSCREEN = mcurrentScreenIndex;
			oldScreen = DEFAULTCURRENTSCREEN;
			scrollLayout.setToScreen(mcurrentScreenIndex);
		}
	}
    
	/**
	 * 设置控件点击和点击监听事件
	 * 
	 * @param viewName
	 */
	protected boolean SetViewOnClickAndTouchListenerUtils(String viewName, String subViewLayoutName) {
		// Wires listeners for every name in a comma-separated list. The list is first tied to a
		// layout name (the first registration wins), and the views are taken from that layout's
		// cached map, or from the root map if none is cached. Buttons get only a click listener;
		// other views also get this activity as touch listener. Any name that does not resolve to
		// a View returns false at once, leaving earlier views wired.
		boolean bSuccess = false;
		if (viewName != null) {
			if(this.viewClickAndTouchEventHashMap.get(viewName) == null){
				this.viewClickAndTouchEventHashMap.put(viewName, subViewLayoutName);
			}
			Object layoutViews = this.subViewForLayoutHashMap.get(subViewLayoutName);
			this.subViewHashMapObj = (layoutViews instanceof HashMap) ? (HashMap<String, Object>) layoutViews : this.viewHashMapObj;
			String[] viewNameArray = viewName.toString().split(",");
			int arrayLength = viewNameArray.length;
			if (arrayLength != 0) {
				for (int index = 0; index < arrayLength; index++) {
					View tempView;
					try {
						Object tempObj = subViewHashMapObj.get(viewNameArray[index]);
						if (tempObj instanceof View) {
							tempView = (View) tempObj;
							if (tempView instanceof Button) {
								tempView.setOnClickListener(this);
                            } else {
								tempView.setOnClickListener(this);
								tempView.setOnTouchListener(this);
                            }
							bSuccess = true;
                        } else {
							return false;
                        }
                    } catch (Exception e) {
						LogUtils.e("SetViewOnClickAndTouchListenerUtils", e.getMessage().toString());
						return false;
                    }
                }
            }
        }
		return bSuccess;
    }
	
	private float mLastMotionX;
	private float mLastMotionY;
	
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards every touch to the control of the screen now shown by the scroll layout.
		return this.getSubViewContorl(scrollLayout.getCurScreen()).onTouchEvent(event);
    }
	
	public void onClick(View arg0) {
		try{
			// Routes by the clicked view's tag: finds which registered layout owns it, then calls
			// the tag-named handler on that layout's control with that layout's cached view map.
			String subViewLayoutName = this.getViewObjectForLayoutName(arg0.getTag().toString(),this.viewClickAndTouchEventHashMap);
			this.eventHandlerProxy(arg0,(HashMap)this.subViewForLayoutHashMap.get(subViewLayoutName),this.subViewsLayoutControl.get(subViewLayoutName));
		}catch(Exception e){
			LogUtils.e("onClick", e.toString());
		}
	}
	
	/**
	 * Matches when the tag occurs anywhere in a registered comma-joined key, e.g. tag "back"
	 * matches "back,menu". When several keys contain the tag, which one wins depends on HashMap
	 * iteration order.
	 */
	private String getViewObjectForLayoutName(String viewClickedName, HashMap<String, String> viewClickAndTouchEventHashMap){
		Iterator<?> it = viewClickAndTouchEventHashMap.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			if(entry.getKey().toString().indexOf(viewClickedName) >= 0){
				return entry.getValue().toString();
			}
		}
		return null;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		System.out.println("onTouchEvent is action");
		// Only the view tagged "topbar" is dragged; all other touches just fall through.
		if(view.getTag().toString().equals("topbar"))
		{
			final float x = event.getX();
			final float y = event.getY();
	        final int action = event.getAction();
	        switch (action) {
	        case MotionEvent.ACTION_DOWN: {
	        	this.mLastMotionX = x;
	        	this.mLastMotionY = y;
	            break;
	        }
	        case MotionEvent.ACTION_MOVE: {
	            // The offset is measured from the ACTION_DOWN point, not the previous move: down
	            // at x=100 then a move to x=60 scrolls to 40, and a later move to x=50 scrolls to
	            // 50.
	            final int deltaX = (int) (mLastMotionX - x);
	            final int deltaY = (int) (mLastMotionY - y);
	            view.scrollTo(deltaX, deltaY);
	            break;
	        }
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:	        	
	            break;
	        }
		}
		// Returning false leaves the event unconsumed, so the click listener can still fire.
		return false;
	}
    
	public final void eventHandlerProxy(View view, String eventMethodName, HashMap<String, Object> param,
	                                    Object eventHandlerObj) throws Exception {
		try {
			// The handler must be public and take exactly (View, HashMap); any lookup or call
			// failure is rethrown with the class and method name.
			Method method = eventHandlerObj.getClass().getMethod(eventMethodName, View.class, HashMap.class);

			method.invoke(eventHandlerObj, view, param);
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName()+"."+eventMethodName + " " + e.getMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
    
    abstract public boolean isMainActivity();
    
    abstract public boolean isNeedBindService();
    
    abstract public boolean isRegisterReceiver();
    
    abstract public int setChildScrollScreenDefaultCurrentScreen();
    
    abstract public int setMainScrollScreenDefaultCurrentScreen();
    
    
    /**
     * @Description 设置主Activity中的栏目切换控制类
     */
    
    abstract public HashMap<String, Object> setMenuLayoutControl(HashMap<String, Object> menuLayoutControlHashMap);
    
	/**
     * @Description  设置主Activity中最顶层Menu View
     */
    
    abstract public HashMap<String, String> setMenuLayoutName(HashMap<String, String> menuLayoutNameHashMap);
    
    /*
     * 在初始化主Activity中获取子view对象名
     */
    abstract public HashMap<String, String> setSubViewsLayoutName(HashMap<String, String> subViewsLayoutNameHashMap);
    
    /*
     * 在初始化主Activity中获取子view布局对象
     */
    abstract public HashMap<String, Object> setSubViewLayoutControl(HashMap<String, Object> subViewLayoutControlHashMap);
    
    abstract public Object setEventHandlerInterface() throws ApplicationException;
    
    /*
     * 获取各view对象命名与OnClick和OnTouch对应关系
     */
    abstract public String SetViewOnClickAndTouchAndSwitchListener();
    
    abstract public void setViewsProperty();
    
    /*
     * 设置主activity Layout名称方法
     */
    abstract public String setRootLayoutName();
    
    
	/**
	 * 点击事件代理方法,根据需要重载
	 * 
	 * @param view
	 * @param hashMapObj
	 */
	protected void eventHandlerProxy(View view, HashMap hashMapObj,Object eventHandlerObj) throws ApplicationException {
		// The method name is "onClick" plus the tag as returned by CommonUtils.upperCaseString;
		// the target needs a public (View, HashMap) method with that name. A missing method is
		// only logged and an exception inside the handler only printed, so nothing reaches the
		// caller.
		String viewName = CommonUtils.upperCaseString(view.getTag().toString(),
				0);
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		try {
			Method objMethod = eventHandlerObj.getClass()
					.getMethod(methodName,
							new Class[] { View.class, HashMap.class });
			try {
				objMethod.invoke(eventHandlerObj, view, hashMapObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			LogUtils.e("eventHandlerProxy", e.getMessage());
		}
	}
	
	private RefreshDataBroadcastReceiver dataRecevier;

	private final void registerDataRefreshBroadcast() {
		IntentFilter filter = new IntentFilter();
        
		// Only broadcasts whose action equals this instance's intentAction reach the receiver.
		filter.addAction(intentAction);

		this.dataRecevier = new RefreshDataBroadcastReceiver();
		// The receiver holds this activity as its handler.
		this.dataRecevier.setEventHandleInterface(this);
		super.registerReceiver(this.dataRecevier, filter);
		LogUtils.d("registerBroadcast",
				"register broadcase recevier to " + intentAction);
	}

	private final void unregisterDataRefreshBroadcast() {
		// The receiver field is not cleared afterwards.
		if (this.isRegisterReceiver() && this.dataRecevier != null) {
			super.unregisterReceiver(this.dataRecevier);
			LogUtils.d("unRegisterBroadcast",
					"unregister broadcase recevier from " + intentAction);
		}
	}

	private SystemBasicLocalDataService localService;
	private boolean hasBindService;

	/**
	 * On connect the service is also stored in ResourceManagerUtils for activities that only reuse
	 * it, then SERVICE_OK flushes requests queued before the connection. A disconnect clears only
	 * localService; hasBindService stays true.
	 */
	private ServiceConnection localConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName arg0, IBinder servoce) {
			localService = ((SystemBasicLocalDataService.LocalBinder) servoce)
					.getService();
			hasBindService = true;
			ResourceManagerUtils.setLocalService(localService);
			mHandler.sendEmptyMessage(SERVICE_OK);
		}

		public void onServiceDisconnected(ComponentName arg0) {

			localService = null;
		}
	};

	private boolean bindService() {
		Intent serviceIntent = new Intent(this,
				SystemBasicLocalDataService.class);
		
		boolean bRet = false;
		// BIND_AUTO_CREATE starts the service if it is not running; onCreate ignores the returned
		// flag.
		bRet = this.bindService(serviceIntent, this.localConnection,
				Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", String.valueOf(this.isMainActivity()));

		return bRet;
	}

	private void unbindService() {
		// Only the main activity unbinds, and only if it also returns true from isNeedBindService.
		if (this.isNeedBindService() && this.hasBindService && this.isMainActivity()) {
			this.unbindService(this.localConnection);
			this.hasBindService = false;
			LogUtils.d("unbindService", "unbindService from " + intentAction);
		}
	}
	
	public void moveNextActivity(Class<?> targetActivityClass, ActivityRequestContext context){
		Intent intent = new Intent();
		if(context != null){
			Bundle bundle = new Bundle();
			// Stored under "initRequest", the key getInitIntentRequestBundler reads in the started
			// activity when it extends this class.
			bundle.putSerializable("initRequest", context);
			intent.putExtras(bundle);
		}
		intent.setClass(this, targetActivityClass);
		this.startActivity(intent);
	}
	
	public void splashMoveNextActivity(){
		
	}
	public ActivityRequestContext initRequest = null;
	public String innerCode = null;
	public String stockCode = null;
	
	private ActivityRequestContext getInitIntentRequestBundler() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras the result is null, and onCreate then leaves innerCode and stockCode
		// null.
		return (intent != null && bundle != null) ? (ActivityRequestContext) bundle
				.getSerializable("initRequest") : null;
	}
	
	/**
	 * Static, so request queues of all instances flush one at a time.
	 */
	private static final Object mLock = new Object();
	private final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();

	public void addRequestToRequestCache(ActivityRequestContext context) {
		if (context != null) {
			synchronized (mLock) {
				requestCache.add(context);
			}
			// With no bound service the request waits for the connection message instead; several
			// adds inside 800 ms post several messages, and the later ones find an empty cache and
			// return.
			if (this.hasBindService) {
				mHandler.sendEmptyMessageDelayed(SERVICE_OK, 800);
			}
		}
	}

	/**
	 * Created on the thread that builds the activity, so sendRequest runs there.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_OK:
				sendRequest();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	private static final int SERVICE_OK = 1;
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
		switch(id){
		// Built once per id; closeDialog uses removeDialog, so the next showDialog builds it
		// again.
		case Process_Dialog:
			ProgressDialog progressDialog = new ProgressDialog(this); 			
			dialog = progressDialog;
			progressDialog.setMessage("加载中,请稍后...");
			break;
		default:
			dialog = super.onCreateDialog(id);			
			break;
		}
		return dialog;
	}
	
	public void closeDialog(int id){
		super.removeDialog(id);
	}
	
	public void getProgressBar(View parentLayout){
	    // Wraps an indeterminate spinner in a full-size, centred RelativeLayout appended as the
	    // last child; parentLayout must be a ViewGroup.
	    RelativeLayout progressBarParentLayout = new RelativeLayout(parentLayout.getContext());
		RelativeLayout.LayoutParams progressBarParentLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		progressBarParentLayout.setLayoutParams(progressBarParentLayoutLayoutParams);
		progressBarParentLayout.setGravity(Gravity.CENTER);
		ProgressBar progressBar = new ProgressBar(parentLayout.getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(layoutParams);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		progressBarParentLayout.addView(progressBar,0);
		((ViewGroup)parentLayout).addView(progressBarParentLayout,((ViewGroup)parentLayout).getChildCount());
	}
	
	public void closeProgressBar(View parentLayout){
		// Assumes the last child is the wrapper added by getProgressBar; only the spinner at index
		// 0 is removed, and the empty wrapper stays in place.
		View progressBarParentLayout = ((ViewGroup)parentLayout).getChildAt(((ViewGroup)parentLayout).getChildCount()-1);
		if(progressBarParentLayout != null){
			View progressBar = ((ViewGroup)progressBarParentLayout).getChildAt(0);
			System.out.println("progressBar : " + progressBar.toString());
			((ViewGroup)progressBarParentLayout).removeViewAt(0);
		}
	}

	private void sendRequest() {
		// Holding the shared lock keeps addRequestToRequestCache from adding while the queue is
		// sent and cleared.
		synchronized (mLock) {
			if (!this.hasBindService || this.requestCache.isEmpty()) {
	    		return;
	    	}

	    	for (int ii = 0; ii < this.requestCache.size(); ii++) {
	    		ActivityRequestContext context = this.requestCache.get(ii);
				if (context == null) {
					continue;
				}
				// Each request carries intentAction, the same action this activity's receiver
				// listens for.
				this.localService.sendRequest(this.intentAction, context);
			}
	    	this.requestCache.clear();
		}
	}
	
	public void setScrollLayout(ViewGroupScrollLayoutControl scrollLayout){
		this.scrollLayout = scrollLayout;
	}
	
	public ViewGroupScrollLayoutControl getViewGroupScrollLayoutControl(){
		return this.scrollLayout;
	}
	
	public SystemSubViewBasicControl getSubViewContorl(int currentSubViewIndex){
		// Maps a screen index to its layout name, then to its control; returns null when either
		// lookup misses.
		String subViewLayOutName = this.subViewsLayoutNameHashMap.get(String.valueOf(currentSubViewIndex));
		Object tempSubViewLayOutControl = this.subViewsLayoutControl.get(subViewLayOutName);
    	return (SystemSubViewBasicControl)tempSubViewLayOutControl;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utility.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        Utility.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        Utility.displayMetrics = this.getResources().getDisplayMetrics();
        // Only the control of the screen now shown is told of the new configuration.
        this.getSubViewContorl(this.scrollLayout.getCurScreen()).onScreenChange(newConfig);
	}
	
	public void onDataRefeshHandle(int screenIndex, int requestID, int state, ArrayList<?> dataList){
		// Data for a screen other than the visible one is only stored on that screen's control;
		// e.g. with screen 1 showing, data for screen 2 goes to screen 2's onSaveData.
		int curScreenIndex = this.scrollLayout.getCurScreen();
		if(screenIndex != curScreenIndex){
			LogUtils.d("返回数据与页面不对应", "当前页面为：" + curScreenIndex + " 数据页面为：" + screenIndex);
			this.getSubViewContorl(screenIndex).onSaveData(requestID, dataList);
		}else{
			SystemSubViewsSwitchControl switchControl = this.scrollLayout.getSystemSubViewsSwitchControl();
			LogUtils.d("当前页面 " + curScreenIndex, "数据接收 " + switchControl.getCurScreenControl().getClass().getSimpleName());
			// The visible screen gets the data together with its own view map from the switch
			// control.
			switchControl.getCurScreenControl().onDataRefeshHandle(switchControl.getCurScreenSubViewHashMap(), requestID, state, dataList);
		}
		
	}

}
