/*
 * Checked exception that carries only a message, handed unchanged to Exception.
 */
package com.talrilia.newsHD.com;

/**
 * 异常主类
 * 
 * 
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 999788617835501445L;

	/**
	 * 异常主类构造函数，传入提示信息
	 * 
	 * @param messageId
	 */
	public ApplicationException(String messageId) {
		super(messageId);
	}
}
