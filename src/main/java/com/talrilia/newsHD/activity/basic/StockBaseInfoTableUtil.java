/*
 * Keeps the shared stock list and its timestamp in one private preferences file, where the list is
 * stored as a single ";"-joined string. On first run both are seeded from an array resource;
 * otherwise they are read back from that file. init must run before
 * updateStockBaseInfoFromService, which sends the current timestamp to the server and takes a
 * reply of the form stamp;op,innercode,...;.... It then merges that reply's A, U and D operations
 * into stockList through updateLocalStockBaseInfoList and putUpdateListToSB.
 */
package com.talrilia.newsHD.activity.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.request.LocalSearchPackage;
import com.talrilia.newsHD.data.resolver.DataResolveInterfaceFactory;
import com.talrilia.newsHD.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.newsHD.network.Network;
import com.talrilia.newsHD.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockBaseInfoTableUtil {

	/**
	 * Static, so every instance shares one list; each entry is one stock line whose text before
	 * the first comma is its innercode, and updates replace the whole reference.
	 */
	public static List stockList = new ArrayList();
	public static String stockTimeStamp; // 本地股票信息时间戳
	private static int stockbaseinfotableResId = R.array.stockbaseinfotable;
	/**
	 * Used both as the preferences file name and as the key of the joined stock string inside it;
	 * the timestamp key below lives in the same file.
	 */
	private static String STOCKBASEINFOKEYNAME = "StockBaseInfo_STR"; // 存放股票代码查询表
	private static String STOCKBASEINFOKEYTIMESTAMP = "StockBaseInfo_TIMESTAMP"; // 存放股票表时间戳
	private LocalSearchPackage update;
	private String timeStamp;
	private String updateListString;
	private String[] updateLists;
	
	// 从资源加载股票信息表并加载到SP或是从SP中获取股票信息表
	
	public void init() {
		// 加载已存在的stockbaseinfo,并保存到SharedPreferences中(SharedPreferences相当于一小型noSql数据库,用map存储基本类型的数据)
		if ("null".equalsIgnoreCase(isNullStockBaseInfoFromSharedPreferences())) {
			// SharedPreferences中尚未保存StockBaseInfo
			initLocalStockBaseInfo(getLocalStockBaseInfo());// 资源文件的stockbaseinfo
			// The seed list is stored first so the read at the end of init finds it, and this
			// fixed stamp is what the first update request sends.
			stockTimeStamp = "1322699417"; // 初始化时间戳
			initLocalStockTimeStamp(stockTimeStamp); // 更新本地时间戳
		} else {
			stockTimeStamp = getStockTimeStamp();
		}
		// Both branches end here, so the list always comes from storage, split on ";".
		stockList = getStockBaseInfoToArrayList(); // 从SharedPreferences中取StockBaseInfo的String并转换成List
	}

	/**
	 * 从服务器获取股票更新数据并刷新本地股票列表
	 */
	public void updateStockBaseInfoFromService() {
		// 用时间作参数从服务器取得更新数据
		boolean requestCreated = true;
		try {
			DataResolveInterfaceImpl converter = (DataResolveInterfaceImpl) DataResolveInterfaceFactory.getConverterInterface();
			update = (LocalSearchPackage) converter.getRequestPackage(SystemRequestCommand.getLocalSearchRequestContext(-1,
							R.string.COMMAND_LAYOUT_LOCALSEARCH, stockTimeStamp));
		} catch (Exception e1) {
			e1.printStackTrace();
			requestCreated = false;
		}
		// 请求包创建失败时不发送请求，直接读取已有的包数据
		if (requestCreated) {
			try {
				Network.processPackage(update);
			} catch (Exception e) {
				return;
			}
		}
		// If no new package was built, the field still holds the previous call's package, or null
		// on a first call, in which case this read throws and is caught.
		try {
			updateListString = update.getStringData(); // updateListString格式如下：
			// timeStamp;A,601898,上证,交通运输业;U,601399,深证,中国铁建;D,601399
			// updateListString格式示例：1353041300;A,300125,九鼎新材,电器电力设备行业;A,300126,七匹狼,化工行业;D,300123,c华,电脑,通信录电器;D,300122,c华,电脑,通信录设备设备
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (updateListString != null && !"".equals(updateListString)) {
			int updateListStringLength = updateListString.length();
			// The text before the first ";" is the new stamp, so "1353041300;A,300125,..." gives
			// "1353041300"; a reply starting with ";" gives "" and the old stamp is kept.
			timeStamp = updateListString
					.substring(0, updateListString.indexOf(";")); // 更新时间

			// 检查更新时间是否有值，没有值，则不更新本地的时间戳。有的话，更新时间戳。
			if (!"".equals(timeStamp)) {
				stockTimeStamp = timeStamp;
			}

			// The rest is split into one operation per entry, such as "A,300125,..." or
			// "D,300123,...".
			updateLists = updateListString.substring(
					updateListString.indexOf(";") + 1, updateListStringLength)// 更新等待操作数据,格式为:A|U|D,innercode,股票代码
					.split(";"); // 按分号分割成数组,为后续的A|U|D提供来源
			List temp = Arrays.asList(updateLists);
			LogUtils.d("ttt", "temp.size()" + temp.size());
			// The merged list replaces stockList in memory only; saving it needs
			// updateLocalStockBaseInfo.
			stockList = updateLocalStockBaseInfoList(stockList, temp);
		}
	}

	/**
	 * 从资源文件获取本地StockBaseInfo信息
	 * */
	public List getLocalStockBaseInfo() {
		return ResourceManagerUtils.getStockBaseInfoToList(stockbaseinfotableResId);
	}

	/**
	 * 初始化本地StockBaseInfo信息到SharedPreferences中
	 * */
	public void initLocalStockBaseInfo(List newSockbaseinfolist) {
		// Joins the list with ";" and stores it under the key that is also the file name.
		saveStockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME, getStockBaseInfo(newSockbaseinfolist));
	}

	/**
	 * 初始化本地StockBaseInfo时间戳到SharedPreferences中
	 */
	public void initLocalStockTimeStamp(String timeStamp) {
		// Although it is passed the stock-info name, this writes only the timestamp key of that
		// same file.
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME, timeStamp);
	}

	/**
	 * 更新本地StockBaseInfo信息
	 */
	public void updateLocalStockBaseInfo(List sockbaseinfolist, String timeStamp) {
		// 存入数据
		saveStockBaseInfoToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME,
				getStockBaseInfo(sockbaseinfolist));
		// 存入时间戳
		saveStockTimeStampToSharedPreferences(ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME, timeStamp);
	}

	/*
	 * 刷新本地股票数据
	 */
	public List updateLocalStockBaseInfoList(List currentList, List updateList) {
		List list = new ArrayList();

		List<String> addAndChaList = new ArrayList<String>();// 用于装新增和变更的数据

		StringBuffer delinnercodesb = new StringBuffer(); // 存放delete 的 innercode
		StringBuffer chainnercodesb = new StringBuffer(); // 存放change 的 innercode

		StringBuffer tempsb = new StringBuffer();

		// 遍历updateList,更新本地数据和model
		putUpdateListToSB(updateList, addAndChaList, delinnercodesb,
				chainnercodesb);

		int currentListLength = currentList.size();
		// Wrapping both innercode lists in commas turns membership into a substring test on
		// ",code,", and makes stray separators harmless: a delete list of "601399," with no
		// updates gives ",601399,,,", which matches ",601399," but not ",6013,".
		tempsb.append(",").append(delinnercodesb).append(",")
				.append(chainnercodesb).append(",");

		for (int index = 0; index < currentListLength; index++) {
			String currentListItem = currentList.get(index).toString();
			String currentListItemInnercode =","+ currentListItem.substring(0,
					currentListItem.indexOf(",")).trim()+",";
			// Entries whose innercode was deleted or updated are dropped, and survivors keep their
			// order; all A and U entries are appended after them, so an updated stock moves to the
			// end.
			if (tempsb.toString().indexOf(currentListItemInnercode) == -1) {
				list.add(currentList.get(index));
			}
		}
		list.addAll(addAndChaList);
		return list;
	}



	// 一些操作用的辅助方法
	/**
	 * 产生等待更新的数据，分开表示A、U与D
	 * 
	 * 格式为：A|U|D,innercode,股票代码,产业
	 */
	private static void putUpdateListToSB(List updateList,
			List addAndChaList, StringBuffer delinnercodesb,
			StringBuffer chainnercodesb) {
		int updateListLength = updateList.size();

		for (int index = 0; index < updateListLength; index++) {
			String tempUpdateListItem = updateList.get(index).toString();
			// Drops the operation letter and its comma, so "D,601399" becomes "601399"; the
			// innercode is the text up to the next comma, or all of it.
			String updateListItem = tempUpdateListItem.substring(2);
			String innercode = updateListItem.indexOf(",") == -1 ? updateListItem
					: updateListItem.substring(0, updateListItem.indexOf(","));
			if (tempUpdateListItem.startsWith("A")) {
				// An add only goes into the output list and removes nothing, so an add whose
				// innercode already exists leaves two entries.
				addAndChaList.add(updateListItem);
			} else if (tempUpdateListItem.startsWith("U")) {
				// An update both appends the new line and records the innercode, so the old line
				// is removed.
				addAndChaList.add(updateListItem);
				chainnercodesb.append(innercode);
				// The separator is left off only after the last item of the whole update list, not
				// the last of its kind, so either list can end with a comma.
				if (index != updateListLength - 1) {
					chainnercodesb.append(",");
				}// 如果该数组数据已经循环到最后一条数据，就不添加逗号分开
			} else if (tempUpdateListItem.startsWith("D")) {
				// A delete only records the innercode; entries starting with any other letter are
				// ignored.
				delinnercodesb.append(innercode);
				if (index != updateListLength - 1) {
					delinnercodesb.append(",");
				}// 如果该数组数据已经循环到最后一条数据，就不添加逗号分开
			}
		}
		LogUtils.d("updatestocklist", "删除股票信息内码字符串："
				+ delinnercodesb.toString() + "修改股票信息内码字符串:"
				+ chainnercodesb.toString());
	}

	/**
	 * 获取已经存储在SharedPreferences的StockBaseInfo信息
	 * */
	public List getStockBaseInfoToArrayList() {
		// 把数据当成String型存储，在这里再把String转化为List
		String[] tempStockBaseInfoArray = getStockBaseInfoFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME).split(";");
		// Arrays.asList returns a fixed-size list backed by the array, so items cannot be added to
		// it or removed from it.
		return Arrays.asList(tempStockBaseInfoArray);
	}

	/**
	 * 获取已经存储在SharedPreferences的StockBaseInfo时间戳
	 * */
	public String getStockTimeStamp() {
		String timeStamp = getStockTimeStampFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME);
		return timeStamp;
	}

	// 一些操作用的SharedPreferences辅助方法
	/**
	 * 判定SharedPreferences有无保存StockBaseInfo
	 * */
	public String isNullStockBaseInfoFromSharedPreferences() {
		// Returns the literal "null" when nothing is stored, which init compares against;
		// otherwise it returns the whole stored string.
		return getStockBaseInfoFromSharedPreferences(
				ResourceManagerUtils.getAppContext(), STOCKBASEINFOKEYNAME);
	}

	/**
	 * 从SharedPreferences获取StockBaseInfo
	 * */
	private String getStockBaseInfoFromSharedPreferences(Context context,
			String shareProName) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		return sp.getString(shareProName, "null");
	}

	/**
	 * 从SharedPreferences获取StockBaseInfoTimeStamp
	 * */
	private String getStockTimeStampFromSharedPreferences(Context context,
			String shareProName) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		// A missing stamp reads as "0".
		return sp.getString(STOCKBASEINFOKEYTIMESTAMP, "0");
	}

	/**
	 * 把StockBaseInfo存入到SP中
	 * */
	private void saveStockBaseInfoToSharedPreferences(Context context,
			String shareProName, String saveContent) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		sp.edit().putString(shareProName, saveContent).commit();
	}

	/**
	 * 把StockBaseInfo时间戳存到SP中
	 */
	private void saveStockTimeStampToSharedPreferences(Context context,
			String shareProName, String timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		sp.edit().putString(STOCKBASEINFOKEYTIMESTAMP, timeStamp).commit();
	}

	/**
	 * 把StockBaseInfo和时间戳同时存入到SP中
	 */
	private void saveStockBaseInfoToSharedPreferences(Context context,
			String shareProName, String saveContent, String timeStampName,
			String timeStamp) {
		SharedPreferences sp = context.getSharedPreferences(shareProName,
				Context.MODE_PRIVATE);
		sp.edit().putString(shareProName, saveContent)
				.putString(timeStampName, timeStamp).commit();
	}

	/**
	 * 获取股票基本信息表，即List对象转化成String对象
	 * */
	private String getStockBaseInfo(List newlList) {
		StringBuffer sb = new StringBuffer();
		int originalListSize = newlList.size();
		if (originalListSize > 0) {
			for (int index = 0; index < originalListSize; index++) {
				
				String elementStr = newlList.get(index).toString();
				// Empty elements are skipped and ";" follows every index but the last, so
				// ["a","","b"] gives "a;b" while ["a",""] gives "a;"; split(";") drops that
				// trailing empty when the string is read back.
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					if (index != originalListSize - 1) {// 如果该数组数据已经循环到最后一条数据，就不添加分号分开
						sb.append(";");
					}// if (index != originalListSize - 1)
				}// if (!"".equals(elementStr))
			}// for (int index = 0; index < originalListSize; index++)
			return sb.toString();
		}// if (originalListSize > 0)
		else {
			// An empty list yields null rather than an empty string.
			return null;
		}
	}

}
