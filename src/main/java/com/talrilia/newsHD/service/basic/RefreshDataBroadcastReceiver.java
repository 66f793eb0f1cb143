/*
 * Unpacks a data-refresh broadcast's extras (screen index, request ID, state and a parcelable
 * "content" list) and forwards them by reflection to a handler object's public
 * onDataRefeshHandle(int, int, int, ArrayList) method. setEventHandleInterface must be called
 * before a broadcast arrives. The method is looked up by name on every receive, so any class with
 * that public signature can be the handler without sharing an interface. Lookup and invocation
 * errors are written through LogUtils and never reach the caller.
 */
package com.talrilia.newsHD.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class RefreshDataBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Target of every forwarded refresh; null until setEventHandleInterface is called.
		 */
		private Object eventHandleInterface=null;
		
		public void setEventHandleInterface(Object eventHandleInterface){
			this.eventHandleInterface = eventHandleInterface;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle dataBundle = intent.getExtras();
			// Keys match the ones SystemBasicLocalDataService.sendBroadCast writes; getInt yields
			// 0 for a missing key.
			int screenIndex = dataBundle.getInt("screenIndex");
			int requestID = dataBundle.getInt("requestID");
			int state = dataBundle.getInt("state");
			// Can be null when no list was stored under "content"; the debug line below records
			// whether it is.
			ArrayList<?> dataList = dataBundle
					.getParcelableArrayList("content");
			        LogUtils.d("BroadcastReceiver 0x"
			                        + Integer.toHexString(requestID),
			                        "dataList is null " + (dataList == null)
			                        );
			try {
				dataRefreshHandlerProxy(screenIndex, requestID, state, dataList,
						eventHandleInterface);
			} catch (ApplicationException e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}
		}

		@SuppressWarnings("rawtypes")
		private void dataRefreshHandlerProxy(int screenIndex, int id, int state,
				ArrayList<?> dataList, Object eventHandlerObj)
				throws ApplicationException {
			try {
		        String methodName = "onDataRefeshHandle";
				// getMethod finds only public methods, inherited ones included, and the last
				// parameter must be declared exactly as ArrayList, not List. A null handler throws
				// here and is logged by the outer catch.
				Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
						new Class[] { int.class, int.class, int.class, ArrayList.class });
				try {
					// The three ints are boxed to Integer for invoke, which unboxes them to match
					// the int parameters.
					objMethod.invoke(eventHandlerObj,
							new Object[] { screenIndex, id, state, dataList });
				} catch (Exception e) {
					LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
				}
			} catch (Exception e) {
				LogUtils.e("dataRefreshHandlerProxy", e.getMessage());
			}
		}
	}
