package com.talrilia.newsHD.com;

import com.talrilia.newsHD.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public class CommonUtils {
	/**
	* 判断字符串是是否为空
	* 
	* @param checkStr
	*            需要检查的字符串
	* @return 返回判断结果true为空，反之false
	*/
	public static boolean isNull(String checkStr) {
	// Both null and "" count as empty, but whitespace such as " " does not.
	boolean result = false;
	if (checkStr == null) {
	result = true;
	} else if (checkStr.length() == 0) {
	result = true;
	}
	return result;
	}

	/**
	* 指定位置字母大写
	* 
	* @param scr
	*            原字符串
	* @param index
	*            更改的字符串位置
	* @return String 字符串
	*/
	public static String upperCaseString(String scr, int index) {
	String message = "超出边界";
	// The index must lie within 0..length-1. For example, ("abc", 1) gives "aBc".
	if (index >= scr.length()) {
	LogUtils.d("upperCaseString",message);
	}
	char[] charStr = scr.toCharArray();
	charStr[index] = Character.toUpperCase(charStr[index]);
	return String.valueOf(charStr);
	}

	/**
	* 转换字符数组为UTF-8格式字符串
	* 
	* @param source
	*            byte[] 数据源
	* @return String 转换后的字符串
	* @throws Exception
	*/
	public static String toUTF8Str(byte[] source) throws Exception {
	String result = null;
	try {
	// A null source returns null instead of throwing.
	if (source != null) {
	result = new String(source, "UTF-8");
	}
	} catch (UnsupportedEncodingException e) {
	throw new Exception("Unsupported UTF8 Encoding Exception" + e);
	}
	return result;
	}

	/**
	* 转换集合中字符数组为制定格式字符串
	* 
	* @param array
	*            ArrayList 数据源
	* @return String 转换后的字符串
	* @throws Exception
	*/
	public static String arrayToStr(ArrayList<byte[]> array) throws Exception {
	// A null or empty list returns null, not "".
	if (array == null || array.isEmpty()) {
	return null;
	}
	StringBuffer sbf = new StringBuffer();
	for (int ii = 0; ii < array.size(); ii++) {
	// Each array is decoded on its own, so every chunk must end on a whole UTF-8 character.
	sbf.append(toStr((byte[]) array.get(ii), "UTF-8"));
	}
	return sbf.toString();
	} 

	/**
	* 转换字符数组为指定格式字符串
	* 
	* @param source
	*            byte[] 数据源
	* @param encoding
	*            指定编码格式
	* @return String 转换后的字符串
	* @throws Exception
	*/
	public static String toStr(byte[] source, String encoding)
	throws Exception {
	String result = null;
	try {
	if (source != null) {
	result = new String(source, encoding);
	}
	} catch (UnsupportedEncodingException e) {
	throw new Exception("Unsupported " + encoding + " Encoding Exception"
	+ e);
	}
	return result;
	}

	/**
	* 分隔字符串
	* 
	* @param source
	*            源字符串
	* @param split
	*            分隔符
	* @return 字符串数组
	*/
	public static String[] split(String source, String split) {
	String[] result;
	if (isNull(source)) {
	result = null;
	} else if (isNull(split)) {
	result = new String[] { source };
	} else {
	Vector<String> vector = new Vector<String>();
	int offset = 0;
	while (true) {
	// The separator is matched as literal text, not as a regular expression.
	int index = source.indexOf(split, offset);
	if (index == -1) {
	break;
	}
	vector.add(source.substring(offset, index));
	offset = index + split.length();
	}
	// A trailing empty piece is dropped, but leading and inner ones are kept. ",a,,b," gives ["",
	// "a", "", "b"].
	if (offset < source.length()) {
	vector.add(source.substring(offset));
	}
	result = vector.toArray(new String[vector.size()]);
	}
	return result;
	} 

}
