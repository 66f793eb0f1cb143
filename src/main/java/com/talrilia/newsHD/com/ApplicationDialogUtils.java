package com.talrilia.newsHD.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talrilia.newsHD.network.FileDownLoaderUtil;

import java.util.HashMap;

/**
 * 提示对话框的创建 调用
 * 
 * 
 */
public class ApplicationDialogUtils {
	/**
	 * 提示信息对话框类型
	 */
	public static final String Dialog_Type_Info = "提示信息";
	/**
	 * Error对话框类型
	 */
	public static final String Dialog_Type_Error = "Error";
	/**
	 * Warning对话框类型
	 */
	public static final String Dialog_Type_Warning = "Warning";

	/**
	 * Set after a failed download, so the next click on the confirm button also finishes the
	 * activity.
	 */
	boolean isFinishActivity=false;
	private FileDownLoaderUtil fileDownLoader;// Download file objects
	private ProgressFormatDialog progressDialog;
	/**
	 * The context most recently passed to a show method. A context that is not an Activity fails
	 * with a ClassCastException at the cast.
	 */
	public Activity activity;
	/**
	 * DialogUtils 构造函数
	 */
	public ApplicationDialogUtils() {

	}

	/**
	 * UI线程处理类
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes handled here: 1 reports progress, 2 means the download finished, -1 means it
			// failed. Any other code is ignored.
			switch (msg.what) {
			case 1:// File receiving and maintenance of
					// Bytes received so far, measured against the maximum set from the file size.
					int size = msg.getData().getInt("size");// size download
					progressDialog.setDMax(fileDownLoader.getFileSize());
					progressDialog.setDProgress(size);
				break;
			case 2:// Download process ends
				progressDialog.setMessage("File Download Finish");
				progressDialog.dismiss();
			// The activity is finished before installUpdateApk is called with it.
			activity.finish();
				fileDownLoader.installUpdateApk(activity);
				break;
			case -1:// file url address of the problem the invalid file download failed
				progressDialog.dismiss();
				creatCommonDialog(Dialog_Type_Info, "file download falsed  ,Please try again",
						activity);
				// The flag is set after the dialog is created, but it is read only on click, so it
				// still applies to that dialog.
				isFinishActivity=true;
				break;
			}
		}

	};

	/**
	 * 创件对话框
	 * @param dialogType 
	 *            提示信息显示类型
	 * @param message
	 *            提示信息
	 * @param context
	 *            对话框显示的活动页面
	 */
	public void creatCommonDialog(String dialogType, String message,
			Context context) {
		activity=(Activity) context;
		
		AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig(); // 对话框配置实体对象类
		dialogConfig.setTitle(dialogType); // 设置对话框的标题
		dialogConfig.setMessage(message); // 设置对话框的提示信息
		dialogConfig.setYesButton("确定"); // 设置对话框确定按钮
		dialogConfig.setYesButtonClickName("onClickYes");// 设置确定按钮的点击事件
		dialogConfig.setYesButtonClickMethodParam(new HashMap());//点击确定事件的处理参数
		// This instance is the reflection target, so onClickYes must stay public with its
		// (DialogInterface, HashMap) signature.
		dialogConfig.setEventClickobj(this);
		
		// 设置确定按钮点击处理类
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig); 
		dialog.showAlertDialog(context); // 显示对话框
	}

	/**
	 * 创件自定义对话框
	 * 
	 * @param config
	 *            对话框配置对象
	 * @param context
	 *            对话框依赖的活动页面
	 */
	public void createCustomDialog(AlertCommonDialogConfig config,
			Context context) {
		activity=(Activity) context;
		
		AlertCommonDialog dialog = new AlertCommonDialog(config);
		dialog.showAlertDialog(context);

	}

	/**
	 * 点击确定按钮信息处理
	 * 
	 * @param dialog
	 *            对话框对象
	 * @param KeyIntentMap
	 *            事件处理附加参数HashMap对象
	 */
	public void onClickYes(DialogInterface dialog, HashMap KeyIntentMap) {
		// Called through reflection from AlertCommonDialog, not directly.
		dialog.dismiss();
		if(isFinishActivity){
			activity.finish();
		}
		
	}

	/**
	 * 显示文件下载进度框
	 * 
	 * @param context
	 *            对话框显示的活动页面
	 * @param Url
	 *            文件下载URL地址
	 */
	public void showDownLoadProgressDialog(Context context, String Url) {
		// A null or empty URL does nothing: no dialog is shown and no download starts.
		if (!CommonUtils.isNull(Url)) {
			activity=(Activity) context;
			
			// 初始进度条
			progressDialog = new ProgressFormatDialog(context);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("System Update");
			// The handler is bound to the Looper of the thread that built this object, so messages
			// are handled on that thread.
			fileDownLoader = new FileDownLoaderUtil(handler, Url);
			progressDialog.setMessage(" File "+fileDownLoader.getFileName()+" downloading... ");// 在对话框中显示文件下载信息
			progressDialog.setDMax(fileDownLoader.getFileSize());// 设置进度条最大值为文件的大小单位字节 (0 until the download connects; each progress report sets it again)
			progressDialog.setCancelable(false);// 设置false的时候下载过程不可取消
			progressDialog.show();

			// fileDownLoader 对象下载文件
			fileDownLoader.fileDownLoad();
		}
	}

}
