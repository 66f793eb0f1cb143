package com.talrilia.newsHD.com;

import java.util.HashMap;

/**
 * 对话框的一些基本属性值封装类
 * 
 * 
 */
public class AlertCommonDialogConfig {
	/**
	 * A null or empty title leaves the dialog without a title.
	 */
	private String title; // 标题
	/**
	 * Only values above 0 produce an icon.
	 */
	private int icon = 0; // 图标文件资源id，如果不设置此属性，就不会出现图标
	private String message; // 提示信息
	/**
	 * A null or empty string hides the button, and its click name and parameter are then never
	 * used.
	 */
	private String yesButton; // 点击确定按钮显示信息，如果不设置此属性，就不会出现确定按钮
	private String noButton; // 点击取消按钮显示信息，如果不设置此属性，就不会出现取消按钮
	/**
	 * The object on which click handlers are looked up by name. It must declare public methods
	 * taking (DialogInterface, HashMap).
	 */
	private Object eventClickobj; // 事件类的反射对象
	/**
	 * Passed unchanged as the handler's second argument and may be null.
	 */
	private HashMap yesButtonClickMethodParam; // 点击事件方法参数
	private HashMap noButtonClickMethodParam; // 点击事件方法参数
	private String noButtonClickName; // 取消按钮点击事件处理方法名
	/**
	 * Resolved by reflection only when the button is clicked. If the target method is renamed
	 * without updating this string, the click only logs an error.
	 */
	private String yesButtonClickName; // 确定按钮点击事件处理方法名

	/**
	 * 取得对话框的标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 取得图标文件资源id
	 * 
	 * @return
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * 设置图标文件资源id
	 * 
	 * @param iconId
	 *            图标文件资源id
	 */
	public void setIcon(int iconId) {
		this.icon = iconId;
	}

	/**
	 * 取得文本提示信息
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置文本提示信息
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 取得确定按钮显示信息
	 * 
	 * @return
	 */
	public String getYesButton() {
		return yesButton;
	}

	/**
	 * 设置确定按钮显示信息
	 * 
	 * @param yesButton
	 */
	public void setYesButton(String yesButton) {
		this.yesButton = yesButton;
	}

	/**
	 * 取得点击确定按钮时，事件执行方法名称
	 * 
	 * @return
	 */
	public String getYesButtonClickName() {
		return yesButtonClickName;
	}

	/**
	 * 设置点击确定按钮时，事件执行方法名称
	 * 
	 * @param yesButtonClickName
	 *            确定按钮点击时事件执行方法名称
	 */
	public void setYesButtonClickName(String yesButtonClickName) {
		this.yesButtonClickName = yesButtonClickName;
	}

	/**
	 * 取得取消按钮显示信息
	 * 
	 * @return 取消按钮显示信息
	 */
	public String getNoButton() {
		return noButton;
	}

	/**
	 * 设置取消按钮显示信息
	 * 
	 * @param noButton
	 *            取消按钮显示信息
	 */
	public void setNoButton(String noButton) {
		this.noButton = noButton;
	}

	/**
	 * 取得点击取消按钮时，事件执行方法名称
	 * 
	 * @return
	 */
	public String getNoButtonClickName() {
		return noButtonClickName;
	}

	/**
	 * 设置点击取消按钮时，事件执行方法名称
	 * 
	 * @param noButtonClickName
	 *            点击取消按钮时，事件执行方法名称
	 */
	public void setNoButtonClickName(String noButtonClickName) {
		this.noButtonClickName = noButtonClickName;
	}

	/**
	 * 取得事件执行类反射对象
	 * 
	 * @return
	 */
	public Object getEventClickobj() {
		return eventClickobj;
	}

	/**
	 * 设置事件执行类反射对象
	 * 
	 * @param eventClickobj
	 */
	public void setEventClickobj(Object eventClickobj) {
		this.eventClickobj = eventClickobj;
	}

	/**
	 * 取得点击确定按钮事件方法参数
	 * 
	 * @return
	 */
	public HashMap getYesButtonClickMethodParam() {
		return yesButtonClickMethodParam;
	}

	/**
	 * 设置点击确定按钮事件方法参数
	 * 
	 * @param yesButtonClickMethodParam
	 *            点击确定按钮事件方法参数
	 */
	public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
		this.yesButtonClickMethodParam = yesButtonClickMethodParam;
	}

	/**
	 * 取得点击取消按钮事件方法参数
	 * 
	 * @return
	 */
	public HashMap getNoButtonClickMethodParam() {
		return noButtonClickMethodParam;
	}

	/**
	 * 设置点击取消按钮事件方法参数
	 * 
	 * @param noButtonClickMethodParam
	 *            点击取消按钮事件方法参数
	 */
	public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
		this.noButtonClickMethodParam = noButtonClickMethodParam;
	}

}
