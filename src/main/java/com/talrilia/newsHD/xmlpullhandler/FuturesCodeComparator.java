/*
 * Orders FuturesCodeDataContext objects by their code strings for Collections.sort, as
 * Filter.futuresCodeFilter uses it: ascending by default, descending when built with reverse set.
 */
package com.talrilia.newsHD.xmlpullhandler;

import com.talrilia.newsHD.data.resolver.impl.FuturesCodeDataContext;

import java.io.Serializable;
import java.util.Comparator;

public class FuturesCodeComparator implements Comparator, Serializable {

	private boolean reverse = false;// true 倒序

	/**
	 * 构造函数
	 */
	public FuturesCodeComparator(boolean reverse) {
		this.reverse = reverse;
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {

		FuturesCodeDataContext nv1 = (FuturesCodeDataContext) paramObject1;

		FuturesCodeDataContext nv2 = (FuturesCodeDataContext) paramObject2;

		// String.compareTo compares character by character, so "10" sorts before "9"; arguments of
		// another type throw ClassCastException on the casts above.
		int ret = nv1.getCode().compareTo(nv2.getCode());
		if (this.reverse) {
			ret = -ret;
		}
		return ret;
	}

}
