/*
 * Loads an activity's layout and its named views from resources, attaches click and touch
 * listeners, and sends each click by reflection to a handler object that the subclass supplies.
 * onCreate runs the steps in order: content view, view map, broadcast action, handler object,
 * receiver registration, service binding, extracting the incoming request, subclass view setup,
 * then listeners. Requests for the local data service wait in requestCache and are sent on
 * mHandler once a service reference is held, whether from this activity's own binding or from one
 * shared through ResourceManagerUtils. onDestroy removes the receiver and, for an activity that
 * bound the service, the binding.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.service.basic.RefreshDataBroadcastReceiver;
import com.talrilia.newsHD.service.basic.SystemBasicLocalDataService;
import com.talrilia.newsHD.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public abstract class SystemBasicActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Dialog id that getInitBundle passes to showDialog and that onCreateDialog turns into a
	 * progress dialog; closeDialog(Process_Dialog) removes it.
	 */
	public static final int		Process_Dialog		= 0x0;
	/**
	 * Message code posted to mHandler when queued requests may be sent: on service connection, and
	 * when a request is queued while a service is already held.
	 */
	private static final int	SERVICE_OK			= 0x01;
	
	/**
	 * Set once a service reference is held, either from onServiceConnected or from the instance
	 * stored in ResourceManagerUtils; sendRequest does nothing until it is true.
	 */
	private boolean				hasBindService;
	/**
	 * True when a non-main activity issued its own bind because no shared service existed yet; it
	 * lets unbindService release that binding.
	 */
	private boolean				selfBound;
	/**
	 * Shared by all instances; when it is 1 at the end of onCreate, splashMoveNextActivity runs
	 * and the value goes back to 0.
	 */
	public static int           splashTag           = 0;
	

	private SystemBasicLocalDataService		localService;
	/**
	 * Maps each view name to its view object, built from the layout's string resource; onCreate
	 * also adds the activity under the key activity, and every click handler receives this map.
	 */
	protected HashMap<String, Object>		viewHashMapObj		= null;
	private Object			eventInterfaceObj	= null;

	// 广播接收器
	private RefreshDataBroadcastReceiver dataRecevier;
	// 接收广播的过滤器
	private String intentAction;
		
	 
	private ServiceConnection localConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// Stores the bound instance in ResourceManagerUtils so later activities can reuse it
			// instead of binding, then posts SERVICE_OK so requests queued before the connection
			// get sent.
			localService = ((SystemBasicLocalDataService.LocalBinder) service).getService();
			hasBindService = true;

			ResourceManagerUtils.setLocalService(localService);
			mHandler.sendEmptyMessage(SERVICE_OK);
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);
		}

		public void onServiceDisconnected(ComponentName className)
		{
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from" + intentAction);
		}
	};

	public Object getEventHandlerInterface() {
		
		return this.eventInterfaceObj;
		
		
	}
	

	// Activity需要实现的方法
	public abstract String setLayoutName();

	public abstract void setViewsProperty();

	/**
	 * Returns the comma-separated names of the views that get listeners; each name must be a key
	 * in viewHashMapObj.
	 */
	public abstract String SetViewOnClickListener();

	public abstract Object setEventHandlerInterface() throws ApplicationException;

	public abstract boolean isNeedBindService();

	public abstract boolean isRegisterReceiver();

	//activity unbind service确认是不是主页面.
	public abstract boolean isMainActivity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		LogUtils.d(setLayoutName(), "onCreate");
		
		//初始化资源管理器
		ResourceManagerUtils.setAppContext(this.getApplicationContext());
		
		
		LogUtils.d(setLayoutName(), "begin init activity");
		// Any exception from here on is only logged, so the setup steps after the failing one are
		// skipped, while the splash check below still runs.
		try {
			//设置无标题 并加载layout
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The layout resource is the part of setLayoutName() before its first underscore, so
			// main_news loads R.layout.main, while the full name is used below as the string
			// resource that lists the view names. requestWindowFeature must come before
			// setContentView.
			int id = this.getResourceId("layout", this.getLayoutRoot(setLayoutName()));
			LogUtils.d("getLayoutRoot(setLayoutName()):",this.getLayoutRoot(setLayoutName()));
			  LogUtils.d("layoutResID:", String.valueOf(id));
			
			this.setContentView(id);
			
			LogUtils.d(setLayoutName(), "begin get view in layout");
			
			System.out.println(this.setLayoutName());
			//取layout中的view
			viewHashMapObj =  this.getViewsMulsLayout(this.setLayoutName());
			
			//接收广播所用的action
			intentAction = this.toString();

			// intentAction is now this instance's toString(), which serves both as the broadcast
			// filter action and as the key passed with each service request. The handler object
			// must exist before registerDataRefreshBroadcast, which hands it to the receiver.
			eventInterfaceObj = this.setEventHandlerInterface();
			
			// 注册数据刷新成功的广播
			if(this.isRegisterReceiver()){
				this.registerDataRefreshBroadcast();
			}
			
			//绑定服务
			if(this.isMainActivity()){
				// The main activity always binds. The connection arrives asynchronously, and only
				// then does hasBindService become true for it.
				this.bindService();
			}
			// A non-main activity reuses the service already stored by an earlier connection and
			// binds only when none exists; a main activity never takes the selfBound path because
			// it bound above.
			if(this.isNeedBindService()){
				//是否进行绑定service
				localService = ResourceManagerUtils.getLocalService();
				if(localService != null){
					hasBindService = true;
				}else if(!this.isMainActivity()){
					selfBound = this.bindService();
				}
			}
			
			LogUtils.d(setLayoutName(),"begin set view property");
			// Runs before setViewsProperty so subclasses can read initRequest and innerCode there;
			// it may also show the progress dialog and queue the request.
			this.getInitBundle();
			// 设置相关view的属性
			this.setViewsProperty();
			
			//设置onclick事件
			this.SetViewOnClickAndTouchListenerUtils(this.SetViewOnClickListener());
			
			// Added after the listeners are set, but handlers receive this same map, so they can
			// reach the activity under the key activity.
			this.viewHashMapObj.put("activity", this);
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(getClass().getSimpleName() + " OnCreate", e.getMessage());
		}
		
		LogUtils.d(setLayoutName(), "activity init success");
		if (splashTag == 1) {
			this.splashMoveNextActivity();
			splashTag = 0;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
		
	@Override
	protected void onDestroy() {
		// Releases the receiver and, where this activity bound it, the service connection.
		super.onDestroy();
		
		//注销广播
		this.unregisterDataRefreshBroadcast();
		
		//解除绑定服务
		this.unbindService();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 
	 *@Description 取指定路径层的资源ID
	 * @param innerClass
	 * @param fieldname
	 * @return
	 * @throws Exception
	 */
	protected final int getResourceId(String innerClass, String fieldname)
			throws Exception {

		// Searches R's nested classes for R$innerClass and reads its static int field named
		// fieldname, so (layout, main) reads R.layout.main. Returns -1 when no nested class
		// matches, and throws when the class exists but lacks the field.
		int nResId = -1;
		final Class[] classZ = R.class.getClasses();

		final String strClassR =  R.class.getPackage().getName() +
				".R$" + innerClass;
		int i = 0;

		for (int j = classZ.length; i < j; i++) {
			final Class<?> classR = classZ[i];
			if (classR.getName().equals(strClassR))
				try {
					// For a static field, getInt ignores the object passed to it.
					nResId = classR.getField(fieldname).getInt(fieldname);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "." + fieldname);
				}
		}

		return nResId;
	}
	
	private String getLayoutRoot(String layoutName){
		// Reads setLayoutName() and keeps the text before the first underscore; a name without an
		// underscore is returned whole.
		return this.setLayoutName().split("_")[0];
	}
	
	/**
	 * 
	 *@Description 取指定layout下面的view 存入hashmap
	 * @param strLayoutNames
	 * @return HashMap<String, Object>
	 * @throws Exception
	 */
	private HashMap<String, Object> getViewsMulsLayout(String strLayoutNames)
			throws Exception {
			HashMap<String, Object> tmpViewNameMap = new HashMap<String,Object>();
				// A list such as news,menu is split, and the views of every listed layout go into
				// one map, later names overwriting earlier ones with the same key.
				if(strLayoutNames.indexOf(",")>0){
				String[] tmpLayoutNames = strLayoutNames.split(",");
				for(int i=0,imax = tmpLayoutNames.length;i<imax;i++){
					tmpViewNameMap=getViewObjLayout(tmpLayoutNames[i],tmpViewNameMap);
				}				
				}
				else{
					getViewObjLayout(strLayoutNames,tmpViewNameMap);
				}
				return tmpViewNameMap;			
			}
	
	private HashMap<String, Object> getViewObjLayout(String strLayoutName,HashMap<String, Object> viewNameMap) throws Exception{
		// The string resource named after the layout holds comma-separated view names. Each name
		// is resolved as an R.id entry, fetched from this activity and tagged with its own name,
		// and onClick later uses that tag to pick the handler method. A result that is not a View
		// fails the cast.
		int LAYOUT = this.getResourceId("string", strLayoutName);
		int[] tmpIDs = new int[]{LAYOUT};
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(tmpIDs);
		//control name array
		String[] cViewName = viewName.get(0).toString().split(",");
		for(int i = 0,imax = cViewName.length;i<imax;i++){
			tmpIDs = new int[]{this.getResourceId("id", cViewName[i])};
			ArrayList tmpViews = ResourceManagerUtils.getMultResourceObjectToAcvity(tmpIDs, this);
			
			System.out.println("HashMap: "+cViewName[i]+tmpViews.get(0));
			//add tag
			((View)tmpViews.get(0)).setTag(cViewName[i]);
			viewNameMap.put(cViewName[i], tmpViews.get(0));
		}	
		return viewNameMap;
	}
	
	/**
	 * 
	 *@Description 取指定layout下面的view 存入hashmap
	 * @param strLayout
	 * @return HashMap<String, Object>
	 * @throws Exception
	 */
	protected final HashMap<String, Object> getViewInLayout(String strLayout)
			throws Exception {
		// layout资源ID
		int LAYOUT = this.getResourceId("string", strLayout);
		// Same lookup as getViewObjLayout but into a new map, so other layouts' views can be
		// loaded without changing viewHashMapObj.
		int[] tmpIDs = new int[]{LAYOUT};
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(tmpIDs);
		//control name array
		String[] cViewName = viewName.get(0).toString().split(",");
		//hashMap<viewname,view>
		HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
		for(int i = 0,imax = cViewName.length;i<imax;i++){
			tmpIDs = new int[]{this.getResourceId("id", cViewName[i])};
			ArrayList tmpViews = ResourceManagerUtils.getMultResourceObjectToAcvity(tmpIDs, this);
			//add tag
			((View)tmpViews.get(0)).setTag(cViewName[i]);
			viewNameMap.put(cViewName[i], tmpViews.get(0));
		}		
		
		return viewNameMap;
	}
	
	/**
	 * 
	 *@Description 统一设置view的onclickListener事件
	 * @param strBtns  设置onclick事件的控件名称列表，用逗号（,）分隔！
	 * @return boolean
	 */
	protected boolean SetViewOnClickAndTouchListenerUtils(String strBtns) {
		 // Returns false for null input, and stops at the first name whose map entry is not a
		 // View, leaving earlier views wired. An empty string splits into one empty name that maps
		 // to nothing, so it also returns false. Buttons get only the click listener; other views
		 // also get the touch listener.
		 boolean bSuccess = false;
		 if(strBtns != null){
			 String[] tmparrBtnId = strBtns.toString().split(",");
			 int max = tmparrBtnId.length;
			 if(max!=0){
				 try{
				 for(int i=0;i<max;i++){
						Object  tmpTrans = viewHashMapObj.get(tmparrBtnId[i]); 	
					
						if(tmpTrans instanceof View){
							View tmpBtn = (View)tmpTrans;
							if(tmpBtn instanceof Button){
								tmpBtn.setOnClickListener(this);
							}
							else{
								tmpBtn.setOnClickListener(this);
								tmpBtn.setOnTouchListener(this);
							}
						}
						else{	
							return bSuccess;
						}
						
					}
					bSuccess = true;					
				
				}catch(Exception ex){
					LogUtils.e("SetViewOnClickAndTouchListenerUtils", ex.getMessage().toString());
				}
			 }
			 
		 }
			return bSuccess;

	}
	
	public void onClick(View v)
	{
		/**根据不同的事件进行响应**/

		try{
			
			// Whatever the tag, control reaches eventHandlerProxy; a view without a tag throws
			// here and the click is only logged.
			if(this.isMenuBtn(v.getTag().toString())){
			}else if ("volBtn,kdjBtn,macdBtn,rsiBtn,m5Btn,m15Btn,m30Btn,m60Btn,dayBtn,weekBtn,monthBtn".indexOf(v.getTag().toString())>0) {
				
			}
			//调用该activity 对应的event handler interface
			this.eventHandlerProxy(v, this.viewHashMapObj, this.getEventHandlerInterface());
		}catch(Exception ex){
			LogUtils.e("onClick", ex.toString());
		}
	}
	
	private boolean isMenuBtn(String strTag){
		boolean isMenuBtn = false;
		String commonMenuBtn = "btnsy,btnzx,btndp,btnpm,btnyyg,back,search";
		if(commonMenuBtn.indexOf(strTag)>0){
			isMenuBtn  = true;
		}
		return isMenuBtn;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{
		    //按下
			case MotionEvent.ACTION_DOWN:

	            break;
	        //释放
			case MotionEvent.ACTION_UP:
				
			    break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it and its click
		// listener fires.
		return false;
	}
	
	/**
	 * 
	 *@Description 统一的eventHandler function
	 * @param view
	 * @param eventMethodName
	 * @param param
	 * @param eventHandlerObj
	 * @throws Exception
	 */
	protected final void eventHandlerProxy( 
					    View	view,String   eventMethodName, 
					    HashMap<String, Object>	param,		
					    Object  eventHandlerObj)  throws Exception  {

		// Any lookup or invocation failure is rethrown as a plain Exception that names the handler
		// class and method.
		try{	
			
			// 取接口内的方法
			Method eventHandlerMethod =eventHandlerObj.getClass().getMethod(eventMethodName, new Class[] { View.class,HashMap.class });
			
			eventHandlerMethod.invoke(eventHandlerObj, new Object[] { view,param });
			
		}catch(Exception ex){
			throw new Exception(eventHandlerObj.getClass().getName()+"."+eventMethodName + " " + ex.getMessage());
		} 
	}
	
	/**
	 * 
	 *@Description 统一的eventHandler function
	 * @param view
	 * @param hashMapObj
	 * @param eventHandlerObj
	 * @throws ApplicationException 
	 */
	protected void eventHandlerProxy(View	view,HashMap	hashMapObj,Object  eventHandlerObj) throws ApplicationException {
			// The handler method is onClick plus the tag after CommonUtils.upperCaseString(tag,
			// 0); it must be public and take (View, HashMap). Lookup and invocation failures are
			// only logged, so a missing handler makes the click do nothing.
			String strViewName =  view.getTag().toString();
			// View 首字母 大写
			strViewName = CommonUtils.upperCaseString(strViewName, 0);
			String methodName = "onClick" + strViewName;
			
			LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
			// 取接口内的方法
			try {
				Method m =eventHandlerObj.getClass().getMethod(methodName, new Class[] { View.class,HashMap.class });
				try {
					m.invoke(eventHandlerObj, new Object[] { view,hashMapObj });
				} catch (Exception e) {
					LogUtils.e("eventHandlerProxy", e.getMessage()); 
				}
			} catch (Exception e) {
				LogUtils.e("eventHandlerProxy", e.getMessage());
			}
	}
	

	/**
	 * 注册广播
	 */
	private final void registerDataRefreshBroadcast() {

		// 加入广播接收器
		IntentFilter filter = new IntentFilter();
		// Filtering on this instance's own action string means the receiver gets only broadcasts
		// sent with that action.
		filter.addAction(intentAction);
		dataRecevier = new RefreshDataBroadcastReceiver();
		// 设置广播接收的消息处理接口
		dataRecevier.setEventHandleInterface(this.getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);
		
		LogUtils.d("registerBroadcast", "register broadcase recevier to " + intentAction);
	}

	/**
	 * 取消注册
	 */
	private final void unregisterDataRefreshBroadcast() {

		// 解除注册接收广播
		if(this.isRegisterReceiver()){
			
			// Null when registration was skipped or did not happen in onCreate; then nothing is
			// unregistered.
			if(dataRecevier != null){
				super.unregisterReceiver(dataRecevier);
				LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from " + intentAction);
			}
		}
	}
	
	private boolean bindService() {
		
		// 绑定本地服务
		Intent aidl = new Intent(this,SystemBasicLocalDataService.class);
		// BIND_AUTO_CREATE creates the service if needed; the returned flag only says the bind was
		// accepted, and the service reference arrives later in localConnection.
		boolean result = this.bindService(aidl, localConnection,
				Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService",String.valueOf(this.isMainActivity()));

		return result;
	}

	private void unbindService() {

		// 解除绑定服务
		if (this.isNeedBindService() && (hasBindService || selfBound)) {
			
			//绑定主页面被释放
			if(this.isMainActivity() || selfBound){
				// Only an activity that issued a bind releases it, that is the main activity or
				// one marked selfBound; activities that reused the shared service leave it bound.
				this.unbindService(localConnection);
				hasBindService = false;
				selfBound = false;
				
				LogUtils.d("unbindService", "unbindService from " + intentAction);
			}

		}
	}
	
	/**
	 * 带参数的界面切换
	 * 
	 * @param nextActivity
	 *            新页面
	 * @param context
	 *            启动新页面的request
	 */
	public void moveNextActivity(Class<?> nextActivity,
			ActivityRequestContext context) {

		// The request travels under the key initRequest, which getInitBundle in the started
		// activity reads back; a null context starts it without extras.
		Intent in = new Intent();
		if(context != null){
			Bundle bundl = new Bundle();
			bundl.putSerializable("initRequest", context);
			in.putExtras(bundl);
		}
		in.setClass(this, nextActivity);
		this.startActivity(in);
	}
	
	/**
	 * 包装启动activity的request
	 */

	protected ActivityRequestContext initRequest = null;

	/**
	 * Copied from initRequest in getInitBundle; null when the activity was started without a
	 * request.
	 */
	protected String innerCode = null;

	/**
	 * 得到activity初始化的bundle
	 */
	private void getInitBundle() {

		Intent tmpIntent = this.getIntent();
		if(tmpIntent != null){
			Bundle extrasBundles = tmpIntent.getExtras();
			if(extrasBundles != null){
				//提取request
				initRequest = (ActivityRequestContext) extrasBundles.getSerializable("initRequest");
				// A request from the starting activity shows the progress dialog and is queued, so
				// it is sent once a service is held.
				if (initRequest != null) {
					innerCode = initRequest.getInnerCode();
					this.showDialog(Process_Dialog); // 显示等待对话框
					this.addRequestToRequestCache(initRequest);
				}
			}
		}
	}
	
	// 同步的requestCache存储
	private final Vector<ActivityRequestContext> requestCache = new Vector<ActivityRequestContext>();
	/**
	 * Static, so one lock is shared by every instance while each keeps its own requestCache.
	 */
	private static final Object sync = new Object();

	/**
	 * 添加Request请求到缓存池
	 * 
	 * @param request
	 */
	public void addRequestToRequestCache(ActivityRequestContext request) {

		// Null requests are dropped. When a service is already held, SERVICE_OK is posted so the
		// queue is drained on mHandler; otherwise the request waits until onServiceConnected posts
		// it.
		if (request != null) {
			synchronized (sync) {
				requestCache.add(request);
			}

			if (hasBindService) {
				mHandler.sendEmptyMessage(SERVICE_OK);
			}
		}
	}

	
	/**
	 * 
	 * 初始化显示进度条
	 * 
	 * @param id
	 * @return Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case Process_Dialog: // 等待对话框提示
			// Built the first time showDialog(Process_Dialog) runs; other ids fall back to the
			// platform default.
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中，请稍候...");
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;

	}
	
/**
	 * 关闭进度条显示
	 * 
	 */
	public void closeDialog(int diagId) {
		// removeDialog also discards the cached dialog, so the next showDialog builds a new one.
		super.removeDialog(diagId);
	}
	
	/**
	 * 发送数据请求 
	 */
	private void sendRequest() {

		// Each cached request is sent with intentAction, the same string the receiver filters on,
		// and the cache is then emptied; with no service held the queue stays for a later
		// SERVICE_OK.
		synchronized (sync) {
			// 对本地service进行请求操作
			if (hasBindService && !requestCache.isEmpty()) {

				for (int i = 0; i < requestCache.size(); i++) {

					ActivityRequestContext request = (ActivityRequestContext) requestCache.get(i);
					if (request != null) {
						localService.sendRequest(intentAction, request);
					}
				}

				requestCache.clear();
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity; the service callback and addRequestToRequestCache only post to it, and the
	 * sending happens here.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SERVICE_OK:
				SystemBasicActivity.this.sendRequest();
				break;

			default:

				super.handleMessage(msg);

				break;
			}
		}

	};
	 
	
	/**
	 * 启动下一个Activity
	 */
	public void splashMoveNextActivity() {
	}

}
