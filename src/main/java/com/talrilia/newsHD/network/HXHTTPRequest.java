/*
 * Wraps one DataPackage request and reports its progress to an HXHTTPRequestListener. doRequest
 * calls requestStart, passes the package to Network.processPackage, then calls requestFinish. Any
 * exception instead saves its message for getErrorMsg and calls requestFail. A request with no
 * package does nothing and calls no listener method. The screen index and intent action are only
 * stored so callers can read them back.
 */
package com.talrilia.newsHD.network;

import com.talrilia.newsHD.activity.basic.CustomeDialog;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.data.request.DataPackage;

/**
 * 
 * 自定义HTTPRequest类，负责具体的网络数据请求操作，
 * 对不同的请求类型进行分发并请求服务端数据，数据返回的回调及请求过程中参数的保存
 */
public class HXHTTPRequest {

	/**
	 * Must not be null whenever a data package is given, since doRequest calls it without a check.
	 */
	private HXHTTPRequestListener mListener;
	private String errorMessage;
	private int mScreenIndex;
	private String mIntentAction;
	private DataPackage mDataPackage = null;

	/**
	 * 构造方法，接收请求动作及回调
	 * 
	 * @param intentAction
	 *            请求动作
	 * @param screenIndex
	 *            界面索引
	 * @param dataPack
	 *            数据包
	 * @param listener
	 *            请求监听器
	 */
	public HXHTTPRequest(String intentAction, int screenIndex,
			DataPackage dataPack, HXHTTPRequestListener listener) {
		mIntentAction = intentAction;
		mScreenIndex = screenIndex;
		mDataPackage = dataPack;
		mListener = listener;
	}

	public String getIntentAction() {
		return mIntentAction;
	}

	public int getScreenIndex() {
		return mScreenIndex;
	}

	/**
	 * Gives -1 when there is no data package.
	 */
	public int getRequestID() {
		return mDataPackage != null ? mDataPackage.getRequestID() : -1;
	}

	/**
	 * 返回请求的数据包return DataPackage 数据包
	 * 
	 * @return
	 */
	public DataPackage getDataPackage() {
		return mDataPackage;
	}

	/**
	 * 返回错误,返回异常中获取的字符串
	 */
	public String getErrorMsg() {
		return errorMessage;
	}

	/**
	 * 取消请求调用
	 */
	public void cancle() {

	}

	/**
	 * 进行网络请求
	 */
	public void doRequest() {

		if (mDataPackage != null) {
			try {
				// requestFail can follow requestStart, and it can also follow requestFinish if
				// that callback throws.
				mListener.requestStart(HXHTTPRequest.this);

				Network.processPackage(mDataPackage);

				mListener.requestFinish(HXHTTPRequest.this);
			} catch (ApplicationException e) {
				// An ApplicationException always calls requestFail; the dialog
				// shows once, until Utility.ISCONNECTED is set true again.
				if (Utility.ISCONNECTED) {
					Utility.ISCONNECTED = false;
					CustomeDialog.showInfo("当前网络不稳定!", CustomeDialog.COMMAND_DIALOG);
				}
				errorMessage = e.getMessage();
				mListener.requestFail(HXHTTPRequest.this);
			} catch (Exception e) {
				errorMessage = e.getMessage();
				mListener.requestFail(HXHTTPRequest.this);
			}
		}
	}

}
