package com.talrilia.newsHD.data.resolver.impl;

/**
 * 基金代码数据Context: a fund's name and code, the properties it shares with
 * FuturesCodeDataContext.
 */
public class FundCodeDataContext extends FuturesCodeDataContext {

}
