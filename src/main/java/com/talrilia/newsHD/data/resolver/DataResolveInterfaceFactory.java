/*
 * Hands out the resolver from ComClassFactory.getInstance for DataResolveInterfaceImpl as a plain
 * Object, so callers must cast it.
 */
package com.talrilia.newsHD.data.resolver;

import com.talrilia.newsHD.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.newsHD.event.factory.ComClassFactory;

/**
 * 转换信息接工厂类
 * 
 * 
 */

public class DataResolveInterfaceFactory {
	// 转换信息接口工厂方法
	public static Object getConverterInterface() throws Exception {
		return ComClassFactory.getInstance(DataResolveInterfaceImpl.class);
	}

}
