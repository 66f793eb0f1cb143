/*
 * Bound service that turns ActivityRequestContext requests into HTTP tasks and queues them on
 * HXNetworkQueue. When a task finishes, it broadcasts the resolved result under the request's own
 * intent action, where a RefreshDataBroadcastReceiver registered for that action picks it up.
 * Clients bind, get the instance through LocalBinder, then call sendRequest. Every bind also
 * starts a background software-update check. The DataResolveInterface that builds request packages
 * and reads results is held statically, so all instances share one.
 */
package com.talrilia.newsHD.service.basic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.request.DataPackage;
import com.talrilia.newsHD.data.request.SoftwareUpdate;
import com.talrilia.newsHD.data.resolver.DataResolveInterface;
import com.talrilia.newsHD.data.resolver.DataResolveInterfaceFactory;
import com.talrilia.newsHD.network.HXHTTPRequest;
import com.talrilia.newsHD.network.HXHTTPRequestListener;
import com.talrilia.newsHD.network.HXNetworkQueue;
import com.talrilia.newsHD.network.Network;

import java.util.ArrayList;

public class SystemBasicLocalDataService extends Service implements HXHTTPRequestListener {

	
    /**
     * Lets clients in the same process reach the service object directly from the IBinder that
     * onBind returns.
     */
    public class LocalBinder extends Binder {
		public SystemBasicLocalDataService getService() {
			return SystemBasicLocalDataService.this;
		}
	}
	
	private final IBinder localBinder = new LocalBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		// Runs on every bind, starting a new thread each time.
		softupdate();
		return localBinder;
	}
	
	@Override  
	public void onDestroy() {  
				 
		super.onDestroy();  
		super.stopSelf();  		
	}
	
	
	/**
	 * intentAction becomes the action of the result broadcast, so the caller decides which
	 * receiver hears the reply. When the resolver builds no package, nothing is queued and no
	 * broadcast follows.
	 */
	public void sendRequest(String intentAction,ActivityRequestContext request) {
		DataPackage dataPackage = getDataResolveInterface().getRequestPackage(request);
		if (dataPackage != null) {
			HXHTTPRequest httpRequest = new HXHTTPRequest(intentAction,
			                        request.getScreenIndex(), dataPackage, this);
			HXNetworkQueue.getInstance().addRequestTask(httpRequest);
		}
	}

	@Override
	public void requestFail(HXHTTPRequest request) {

    }

	@Override
	public void requestFinish(HXHTTPRequest request) {
		// The service passes itself as listener when building each HXHTTPRequest, so the queue
		// reports completion here.
		sendBroadCast(request);
	}

	@Override
	public void requestStart(HXHTTPRequest request) {

	}
	
	@SuppressWarnings("unchecked")
	private void sendBroadCast(HXHTTPRequest request) {
		if (request != null) {
			DataPackage dataPackage = request.getDataPackage();
			if (dataPackage != null) {
				Intent intent = new Intent(request.getIntentAction());
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("screenIndex", request.getScreenIndex());
				dataBundle.putInt("requestID", request.getRequestID());
				// The state comes from the data package filled in by the response, not from the
				// request object.
				dataBundle.putInt("state", dataPackage.getState());
				dataBundle
						.putParcelableArrayList("content",
							        (ArrayList<? extends Parcelable>) getDataResolveInterface()
										.getData(dataPackage));
				intent.putExtras(dataBundle);
				super.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Created lazily on first use and shared by all instances; if the factory throws, it stays
	 * null and the next call tries again.
	 */
	private static DataResolveInterface dataResolveInterface = null;

    public DataResolveInterface getDataResolveInterface() {
        if (dataResolveInterface == null) {
            try {
                dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
            } catch (Exception e) {
            }
        }
        return dataResolveInterface;
    }
    
    //检测软件升级
    private void softupdate(){
    	
    	// The update request goes over the network, so it runs off the thread that called onBind.
    	new Thread(new  Runnable() {
			
			@Override
			public void run() {
				
				// The check is skipped entirely while Utility.systemConnection is -1.
				if (-1!=Utility.systemConnection) {
					SoftwareUpdate su=new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
					String responseData=null;
					
					try{
						Network.processPackage(su);
						// responseData stays null if processPackage or getData throws, which keeps
						// the save below from running.
						responseData=String.valueOf(su.getData());
						
					}catch (Exception e){
						
					}
					
					if (!CommonUtils.isNull(responseData)) {
						
						Utility.saveSoftUpdateData(getApplicationContext(),responseData);
					}
					
				}
			}
		}).start();
    }

}
