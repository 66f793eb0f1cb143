/*
 * Contract for resolvers: build a request package from an activity's request context, then turn a
 * package into result data.
 */
package com.talrilia.newsHD.data.resolver;

import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.data.request.DataPackage;

/**
 * 数据包处理接口
 * 
 * 
 */

public interface DataResolveInterface {
	public DataPackage getRequestPackage(
			ActivityRequestContext activityRequestContext);

	public Object getData(DataPackage data);

}
