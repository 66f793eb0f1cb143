/*
 * Creates an object from a Class through its no-argument constructor; any failure is logged and
 * rethrown as an ApplicationException naming the class and cause.
 */
package com.talrilia.newsHD.event.factory;

import com.talrilia.newsHD.com.ApplicationException;
import com.talrilia.newsHD.util.LogUtils;

/**
 * 类加载工厂
 */
public final class ComClassFactory {
	
	
	public static Object getInstance(Class<?> className) throws ApplicationException{
		try{
			return className.newInstance();
		}catch(Exception e){
			LogUtils.d("ComClassFactory", "Not Find "+className +" : "+e.getMessage());
			throw new ApplicationException("Not Find "+className +" : "+e.getMessage());
		}
	}
}
