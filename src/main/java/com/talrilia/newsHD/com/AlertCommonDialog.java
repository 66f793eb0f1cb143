/*
 * Builds and shows an AlertDialog from an AlertCommonDialogConfig. showAlertDialog creates a
 * builder, configDialog applies the title, message, icon and up to two buttons, and each button's
 * click is routed by reflection to a method named in the config on the config's event object. That
 * target method must be public and take (DialogInterface, HashMap). Failures to find or run it are
 * only logged.
 */
package com.talrilia.newsHD.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrilia.newsHD.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 对话框类
 * 
 * 
 */
public class AlertCommonDialog {
	/**
	 * Read again inside the click listeners when a button is pressed, so changes to this config
	 * after showing alter which handler, parameters and object a click uses.
	 */
	private AlertCommonDialogConfig objConfig;

	/**
	 * 构造函数
	 * 
	 * @param config
	 *            对话框基本属性
	 */
	public AlertCommonDialog(AlertCommonDialogConfig config) {
		this.objConfig = config;
	}

	/**
	 * 显示对话框
	 * 
	 * @param context
	 */
	public void showAlertDialog(Context context) {
		// The cast is needed because configDialog returns Object.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		((AlertDialog.Builder) configDialog(objConfig, dialog)).create().show();
	}

	/**
	 * 设置对话框的图标，标题，确定事件，取消事件
	 * 
	 * @param config
	 *            对话框基本属性
	 * @param dialog
	 *            Diaog对象
	 * @return dialog 已经配置好了的Diaog对象
	 */
	private Object configDialog(AlertCommonDialogConfig config,
			AlertDialog.Builder dialog) {

		String title = config.getTitle();
		if (!CommonUtils.isNull(title)) {
			dialog.setTitle(title);
		}
		String message = config.getMessage();
		if (!CommonUtils.isNull(message)) {
			dialog.setMessage(message);
		}

		// Back key and outside touches do not close the dialog, so if neither button text is set
		// the user has no way to close it.
		dialog.setCancelable(false);// 设置对话框可不可以被取消

		int icon = config.getIcon();
		// The default of 0, or any negative id, means no icon is set.
		if (icon > 0) {
			dialog.setIcon(icon);
		}

		String yesButton = config.getYesButton();
		if (!CommonUtils.isNull(yesButton)) {
			dialog.setPositiveButton(yesButton,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(
									objConfig.getYesButtonClickName(), dialog,
									objConfig.getYesButtonClickMethodParam(),
									objConfig.getEventClickobj());
						}
					});
		}

		String noButton = config.getNoButton();
		if (!CommonUtils.isNull(noButton)) {
			dialog.setNegativeButton(noButton,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(
									objConfig.getNoButtonClickName(), dialog,
									objConfig.getNoButtonClickMethodParam(),
									objConfig.getEventClickobj());
						}
					});
		}

		return dialog;
	}

	/**
	 * 点击事件代理方法
	 * 
	 * @param methodName
	 *            点击事件处理方法名称
	 * @param dialog
	 *            DialogInterface对象
	 * @param hashMap
	 *            点击事件处理方法参数
	 * @param obj
	 *            对象
	 */
	private void eventHandlerProxy(String methodName, DialogInterface dialog,
			HashMap hashMap, Object obj) {
		try {
			// getMethod finds only public methods, inherited ones included, whose parameters are
			// exactly DialogInterface and HashMap. A null obj or methodName throws here and is
			// caught by the outer handler.
			Method objMethod = obj.getClass().getMethod(methodName,
					DialogInterface.class, HashMap.class);
			try {
				// An exception thrown by the handler itself arrives wrapped in
				// InvocationTargetException and is logged here.
				objMethod.invoke(obj, dialog, hashMap);
			} catch (Exception e) {
				LogUtils.e("AlertCommonDialog",e.getMessage());
			}
		} catch (Exception e) {
			LogUtils.e("AlertCommonDialog",e.getMessage());
		}
	}
}
