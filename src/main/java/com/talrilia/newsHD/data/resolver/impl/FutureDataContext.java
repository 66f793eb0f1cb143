package com.talrilia.newsHD.data.resolver.impl;

/**
 * 期货列表数据Context: the same fld_* table row as FuturesCodeDataContext, as read by
 * FutureListContextParseUtil.
 */
public class FutureDataContext extends FuturesCodeDataContext {

}
