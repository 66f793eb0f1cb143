/*
 * Builds a StockImageEntity from the ServiceImageDataContext at the head of a list. Plain
 * attributes come from tempData, paired by position with the key ids in
 * StockDataContextParseUtil.RETURN_KEY_MAP for the request id. Chart elements come from
 * bytesTempData: each record is split on commas and paired with HisDataDecoder.RETURN_IMAGE_DATA
 * keys. For two request ids, elements are adjusted before they are added: one gets running volume,
 * turnover and average, and the other a scaled average.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.entity.HisDataDecoder;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.data.entity.StockImageElement;
import com.talrilia.newsHD.data.entity.StockImageEntity;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 股票图数据解析工具类
 * 
 */
public class ServiceImageDataContextParseUtil {

	public ServiceImageDataContextParseUtil() {
	}

	public static IEntityData getImageEntity(ArrayList<?> al) {
		StockImageEntity result = null;
		// A null or empty list returns null; otherwise the first element must be a
		// ServiceImageDataContext.
		if (al == null || al.size() == 0) {
			return result;
		}
		ServiceImageDataContext dc = (ServiceImageDataContext) al.get(0);
		int requestId = dc.getRequestID();
		result = new StockImageEntity(dc.getTimetype());
		setImageEntityInfo(requestId, dc.getTempData(), result);
		setImageEntityBytes(requestId, dc.getBytesTempData(), result);
		return result;
	}

	/**
	 * 设置图实体普通属性
	 * 
	 * @param requestid
	 *            请求号
	 * @param tempData
	 *            返回数据数组
	 * @param result
	 *            实体对象
	 */
	private static void setImageEntityInfo(int requestid, String[] tempData,
			StockImageEntity result) {
		if (tempData != null) {
			int[] keyID = StockDataContextParseUtil.RETURN_KEY_MAP //
					.get(requestid);
			if (keyID != null) {
				// Attributes are set only when the value count equals the key count; any mismatch
				// skips all of them.
				if (tempData.length == keyID.length) {
					for (int i = 0; i < keyID.length; i++) {
						result.setAttributeByID(keyID[i], tempData[i]);
					}
					keyID = null;
				}
			}

		}
	}

	/**
	 * 设置图实体数据
	 * 
	 * @param requestid
	 *            请求号
	 * @param bytesTempData
	 *            返回数据数组
	 * @param result
	 *            实体对象
	 */
	private static void setImageEntityBytes(int requestid,
			String[] bytesTempData, StockImageEntity result) {
		if (bytesTempData != null) {
			int[] keyID = HisDataDecoder.RETURN_IMAGE_DATA.get(requestid);
			if (keyID != null) {
				StockImageElement __element = null;
				// Records are read from last to first, so elements are added in reverse array
				// order and running totals start from the last record.
				for (int i = bytesTempData.length - 1; i >= 0; i--) {
					__element = arrayToImageElement(keyID, CommonUtils.split(
							bytesTempData[i], ","));
					if (__element != null) {
						if (requestid == R.string.COMMAND_LAYOUT_RT) {
							// Passes the current entity size so each element builds on the one
							// added just before it.
							calcAverage(result.size(), result, __element);
						} else if (requestid == R.string.COMMAND_LAYOUT_RT_ZS) {
							long average = __element.getAverage();
							// Example: a stored average of 1234 becomes 12340.
							__element.setAverage(10 * average);
						}
						result.addElement(__element);
					}
				}
				__element = null;
				keyID = null;
			}
		}
	}

	/**
	 * 计算相关均价数据，总成交量，总成交额，均价 结果以10位整型保存
	 * 
	 * @param size
	 *            当前元素个数
	 * @param imageEntity
	 *            实体对象
	 * @param element
	 *            当前元素对象
	 */
	private static void calcAverage(int size, StockImageEntity imageEntity,
			StockImageElement element) {
		long totalVol = -1;
		long totalTurnover = -1;
		long average = -1;
		// The first element starts the totals with its own volume and turnover; later ones add to
		// the previous element's totals. If the previous element is null, the totals stay -1.
		if (size == 0) {
			totalVol = element.getVol();
			totalTurnover = element.getTurnover();
		} else {
			StockImageElement __element = imageEntity.elementAt(size - 1);
			if (__element != null) {
				totalVol = element.getVol() + __element.getTotalVol();
				totalTurnover = element.getTurnover() + __element.getTotalTurnover();
			}
		}

		if (totalTurnover > 0 && totalVol > 0) {
			// Example: total turnover 5000 and total volume 200 give 10 * 5000 * 100 / 200 =
			// 25000. If either total is not positive, the average stays -1.
			average = 10L * totalTurnover * 100L / totalVol;
		}
		element.setTotalVol(totalVol);
		element.setTotalTurnover(totalTurnover);
		element.setAverage(average);
	}

	/**
	 * 将数据数组转化为图实体的数据元素
	 * 
	 * @param keyID
	 *            数据键ID数组
	 * @param __data
	 *            当前循环的数据记录
	 * @return 处理完成的新元素
	 */
	private static StockImageElement arrayToImageElement(int[] keyID,
			String[] __data) {
		StockImageElement element = null;
		if (keyID == null) {
			return element;
		}
		if (__data == null) {
			return element;
		}
		// An element is built only when the record has exactly one field per key; otherwise null
		// is returned and the caller skips the record.
		if (__data.length == keyID.length) {
			Hashtable<Integer, Object> dateTable = new Hashtable<Integer, Object>(
					keyID.length);
			for (int j = 0; j < keyID.length; j++) {
				if (CommonUtils.isNull(__data[j])) {
					dateTable.put(keyID[j], null);
				} else {
					// Non-blank fields must parse as long; a NumberFormatException propagates out
					// of getImageEntity.
					dateTable.put(keyID[j], Long.parseLong(__data[j]));
				}
			}
			element = new StockImageElement(dateTable);
			return element;
		} else {
			return element;
		}
	}
}
