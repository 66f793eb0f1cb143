package com.talrilia.newsHD.activity.basic;

import java.util.List;

public class LocalSearchFilter {
	/**
	 * Appends matches to searchList and returns it; stops once the list exceeds 20 entries.
	 */
	public static List filter(List<String> allList, List<String> searchList, String searchText) {
		int size = allList.size();
		int i = 0;
		while (i < size && searchList.size() <= 20) {
			String stockBaseInfo = allList.get(i).toString();
			// Entries must contain a comma. Matching uses the first comma through the end.
			String tempstockBaseInfo = stockBaseInfo.substring(stockBaseInfo.indexOf(","));
			if (tempstockBaseInfo.contains(searchText)) {
				searchList.add(allList.get(i));
			}
			i++;
		}
		return searchList;
	}
}
