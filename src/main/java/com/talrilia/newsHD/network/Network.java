/*
 * Maps each request command id to an endpoint URL and sends the request package through
 * HttpClient. processPackage switches on the package's request id to build the URL. For most ids
 * it uses either a direct host or the CMWAP proxy, chosen from the global Utility.systemConnection
 * setting. It then sends by GET, by a share POST with credentials, or by a plain POST, depending
 * on the package's request method. getUrl runs a parallel switch that returns only a base string
 * for an id, with no proxy handling, and a command added to one switch is not picked up by the
 * other.
 */
package com.talrilia.newsHD.network;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.SharedPreferencesManager;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.request.DataPackage;
import com.talrilia.newsHD.data.request.FutureTimeContentPackage;
import com.talrilia.newsHD.data.request.NewsListPackage;

/**
 * Holds only static constants and static methods with no instance state, so each call reads the
 * shared connection setting at the moment it runs.
 */
public class Network {

	public static final String NEWSDETAL_URL = "http://" + "wiapi.newsportal.example"
			+ "/news/getdetail2.0.php";
	public static final String VIDEODETAL_URL = "http://" + "wiapi.newsportal.example"
			+ "/news/getvideo.php";
	public static final String NEWTITLE_URL = "http://" +"wiapi.newsportal.example"
			+"/news/getlist3.0.php";
	public static final String MENU_URL = "http://" +"wiapi.newsportal.example"
			+"/news/getconf.php";
	public static final String VIDEONEWS_URL = "http://" +"wiapi.newsportal.example"
			+"/news/getlist2.0.php";
	/**
	 * NEWS_URL and VIDEONEWS_LIST_URL resolve to the same endpoint and are chosen by different
	 * command ids.
	 */
	public static final String NEWS_URL = "http://" +  "wiapi.newsportal.example"+"/news/gethp.php";
	public static final String VIDEONEWS_LIST_URL = "http://" +"wiapi.newsportal.example"+"/news/gethp.php";
	public static final String CMWAP_PROXY = "http://" + "10.0.0.172";
	/** wiapi接口地址 */
	public static final String WIAPI_URL = "wiapi.newsportal.example";
	/** 股票接口地址 */
	public static final String STOCK_URL = "quote.wiapi.newsportal.example";
	/**
	 * Host only; it is combined with the package's news sort to build the mobile news list path,
	 * and getUrl returns it bare for the same two commands.
	 */
	public static final String WAPSERVER_URL = "info.wiapi.newsportal.example";
	/** 我的股票接口地址 */
	public static final String MYGOODS_URL = "mymoney.newsportal.example/soft/2009/rest";
	/** 注册用户登录接口地址 */
	public static final String LOGINANDREG_URL = "reg.newsportal.example";
	/** 期货实时接口地址 */
	public static final String FUTURE_RT_URL = "quote.futures.newsportal.example";
	/** 期货列表接口地址 */
	public static final String FUTURE_LIST_URL = "data.stock.newsportal.example";
	/** 汇率 */
	public static final String RATE_URL = "wiapi.newsportal.example";
	/** 汇率 */
	public static final String FOREX_URL = "wiapi.newsportal.example";
	/** 基金详情 */
	public static final String FUND_URL = "wiapi.newsportal.example";
	/** 图片 */
	public static final String PHOTO_URL = "wiapi.newsportal.example";
	/**微博分享新闻*/
	public static final String SHARE_WEIBO = "api.t.newsportal.example";
	/**博客地址*/
	public static final String BLOG_URL = "t.newsportal.example";

	/**
	 * get令牌
	 */
	private static final String TOKEN_GET = "GET";
	/**
	 * Compared with the package's request method to choose the share POST that carries stored
	 * credentials; any method other than GET or SHARE falls through to a plain POST.
	 */
	private static final String TOKEN_SHARE = "SHARE";
	/**
	 * Query parameter name written before Utility.APPKEY on the share URL.
	 */
	private static final String APP_KEY = "appKey";
	
	/**
	 * @param pack
	 *            包
	 * @throws Exception
	 */
	public static void processPackage(DataPackage pack) throws Exception {
		// The id is a string resource constant from R, so the case labels are resource ids and
		// each one must be a compile-time constant for the switch.
		int requestID = pack.getRequestID();
		// Starts empty; each matching case appends a prefix and then a path, and the empty check
		// after the switch relies on unmatched ids leaving it empty.
		StringBuffer url = new StringBuffer();
		switch (requestID) {
		// News commands use the fixed NEWS_URL directly and never consult the proxy setting,
		// unlike most cases further down.
		case R.string.COMMAND_NEWS:
		case R.string.COMMAND_NEWS_XS:
		case R.string.COMMAND_NEWS_MT:
		case R.string.COMMAND_NEWS_PL:
		case R.string.COMMAND_NEWS_TS:
		case R.string.COMMAND_NEWS_ZT:
		case R.string.COMMAND_NEWSREFREASH0:
		case R.string.COMMAND_NEWSREFREASH1:
		case R.string.COMMAND_NEWSREFREASH2:
			url.append(Network.NEWS_URL);
			break;
		// Plain, "more" and numbered list variants all share one endpoint, so the URL alone does
		// not tell them apart.
		case R.string.COMMAND_HOTNEWS_LIST:
		case R.string.COMMAND_LATESTNEWS_LIST:
		case R.string.COMMAND_VIDEONEWSTITLE_LIST:
		case R.string.COMMAND_NEWSUPRIGHT_LIST:
		case R.string.COMMAND_HOTNEWS_LIST_MORE:
		case R.string.COMMAND_LATESTNEWS_LIST_MORE:
		case R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE:
		case R.string.COMMAND_NEWSUPRIGHT_LIST_MORE:
		case R.string.COMMAND_HOTNEWS_LIST0:
		case R.string.COMMAND_HOTNEWS_LIST1:
		case R.string.COMMAND_HOTNEWS_LIST2:
			url.append(Network.NEWTITLE_URL);
			break;
		case R.string.COMMAND_NEWS_DETAIL:
			url.append(Network.NEWSDETAL_URL);
			break;
		case R.string.COMMAND_VIDEONEWS_DETAIL:
			url.append(Network.VIDEODETAL_URL);
			break;
		case R.string.COMMAND_VIDEONEWS:
			url.append(Network.VIDEONEWS_URL);
			break;
		case R.string.COMMAND_VIDEONEWS_LIST:
			url.append(Network.VIDEONEWS_LIST_URL);
			break;
		case R.string.COMMAND_VIDEO_MENU:
		case R.string.COMMAND_PHOTO_MENU:
			url.append(Network.MENU_URL);
			break;
		case R.string.COMMAND_NEWS_JP:
		case R.string.COMMAND_NEWS_PMD:
			// Places the package's news sort between /mobile/ and /run_news_list.xhtml; a sort of
			// finance gives /mobile/finance/run_news_list.xhtml, and a null sort is appended as
			// the text "null". The cast throws ClassCastException if the package for these ids is
			// not a NewsListPackage.
			url.append("http://").append(Network.WAPSERVER_URL).append("/")
					.append("mobile").append("/")
					.append(((NewsListPackage) pack).getNewsSort()).append(
							"/run_news_list.xhtml");
			break;
		case R.string.COMMAND_LOGIN:	// 用户登录
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.LOGINANDREG_URL);
			}
			url.append("/wapreg/login.aspx");
			break;
		case R.string.COMMAND_REG:		// 用户注册
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.LOGINANDREG_URL);
			}
			url.append("/newsclient/mobilereg.aspx");
			break;
		case R.string.COMMAND_GET_MYGOODS: // 读取我的关注股票
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.MYGOODS_URL);
			}
			url.append("/").append("getmystocklist.aspx");
			break;
		case R.string.COMMAND_ADD_MYGOODS: // 关注股票
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.MYGOODS_URL);
			}
			url.append("/").append("addmystock.aspx");
			break;
		case R.string.COMMAND_DEL_MYGOODS: // 取消关注股票
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.MYGOODS_URL);
			}
			url.append("/").append("removemystock.aspx");
			break;
		case R.string.COMMAND_FEEDBACK:// 意见反馈
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.WIAPI_URL);
			}
			url.append("/feedback");
			break;
		case R.string.COMMAND_SOFT_UPDATE: // 软件版本升级
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.WIAPI_URL);
			}
			url.append("/version");
			break;
		case R.string.COMMAND_LAYOUT_YYG:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.WIAPI_URL);
			}
			url.append("/shakestock.php");
			break;
		// 期货 BEGIN............
		case R.string.COMMAND_FUTURE_RT_ZZQH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FUTURE_RT_URL);
			}
			// Futures real-time file names join a numeric prefix with the contract code: this case
			// uses 7 and the next ones use 5, 6 and 8. A code of IF1 here gives
			// /Future_QTMI/QTMI_7_IF1.xml. The cast throws unless the package is a
			// FutureTimeContentPackage.
			url.append("/Future_QTMI/QTMI_7_")
					.append(((FutureTimeContentPackage) pack).getCode())
					.append(".xml");
			break;
		case R.string.COMMAND_FUTURE_RT_SHQH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FUTURE_RT_URL);
			}
			url.append("/Future_QTMI/QTMI_5_")
					.append(((FutureTimeContentPackage) pack).getCode())
					.append(".xml");
			break;
		case R.string.COMMAND_FUTURE_RT_DLQH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FUTURE_RT_URL);
			}
			url.append("/Future_QTMI/QTMI_6_")
					.append(((FutureTimeContentPackage) pack).getCode())
					.append(".xml");
			break;
		case R.string.COMMAND_FUTURE_RT_GZQH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FUTURE_RT_URL);
			}
			// Differs from the other three futures cases in both the directory, IndexFuture_QTMI,
			// and the numeric prefix 8.
			url.append("/IndexFuture_QTMI/QTMI_8_")
					.append(((FutureTimeContentPackage) pack).getCode())
					.append(".xml");
			break;
		// The only futures command with a fixed path; getUrl handles it as well, unlike the four
		// real-time cases above.
		case R.string.COMMAND_FUTURE_LIST:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FUTURE_LIST_URL);
			}
			url.append("/hxclub/cmsdata.aspx");
			break;
		// 期货 END..............
		// 股票 BEGIN............
		case R.string.COMMAND_LAYOUT_DPFX: // 大盘分析
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/markRiseFall");
			break;
		// Ten listing commands share the riseFall path; which list is wanted is not carried in the
		// URL built here.
		case R.string.COMMAND_LAYOUT_ZDPH:
		case R.string.COMMAND_LAYOUT_HSA:
		case R.string.COMMAND_LAYOUT_HA:
		case R.string.COMMAND_LAYOUT_SA:
		case R.string.COMMAND_LAYOUT_ZX:
		case R.string.COMMAND_LAYOUT_CY:
		case R.string.COMMAND_LAYOUT_HB:
		case R.string.COMMAND_LAYOUT_SB:
		case R.string.COMMAND_LAYOUT_QZ:
		case R.string.COMMAND_LAYOUT_HY:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/riseFall");
			break;
		// Watch-list, fund-flow and main watch-list commands all resolve to the same select path.
		case R.string.COMMAND_LAYOUT_ZXG:
		case R.string.COMMAND_LAYOUT_ZJLL:
		case R.string.COMMAND_MAIN_ZXG:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/select");
			break;
		case R.string.COMMAND_LAYOUT_RT:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/stockShare");
			break;
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:// 本地搜索股票
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/abstock");
			break;
		case R.string.COMMAND_LAYOUT_SEARCH:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/query");
			break;
		case R.string.COMMAND_LAYOUT_RT_ZS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/markShare");
			break;
		case R.string.COMMAND_STOCK_OFFER:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/fiveDish");
			break;
		// All K-line periods map to one kline path, so the period is not part of the URL built
		// here.
		case R.string.COMMAND_LAYOUT_KLINE:
		case R.string.COMMAND_KL_FIVE_MIN:
		case R.string.COMMAND_KL_FIFTEEN_MIN:
		case R.string.COMMAND_KL_THIRTY_MIN:
		case R.string.COMMAND_KL_HOUR:
		case R.string.COMMAND_KL_WEEK:
		case R.string.COMMAND_KL_MONTH:
		case R.string.COMMAND_KL_SEASON:
		case R.string.COMMAND_KL_YEAR:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.STOCK_URL);
			}
			url.append("/bstock/kline");
			break;
		// 股票 END..............
		// 汇率 BEGIN...........
		case R.string.COMMAND_LAYOUT_RATE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.RATE_URL);
			}
			url.append("/hq/currency.php");
			break;
		// 汇率 END.............
		// 新闻部分BEGIN...................
		case R.string.COMMAND_STOCK_NEWS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.WIAPI_URL);
			}
			url.append("/news/stocknews.php");
			break;
		case R.string.COMMAND_TRADE_NEWS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.WIAPI_URL);
			}
			url.append("/news/tradenews.php");
			break;
		case R.string.COMMAND_STOCK_NEWSCONTENT:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.WIAPI_URL);
			}
			url.append("/news/getstocknews.php");
			break;
		// 金融市场
		case R.string.COMMAND_FOREX_KL:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/usdx.php");
			break;
		case R.string.COMMAND_AU_RT:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/golddata.php");
			break;
		case R.string.COMMAND_MARKET_FOREX:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/fxquote.php");
			break;
		case R.string.COMMAND_MARKET_FUTURES:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/wft.php");
			break;
		case R.string.COMMAND_MARKET_FUND:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/fund/stocknv.php");
			break;
		case R.string.COMMAND_MARKET_WORLDSTOCK:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/gi.php");
			break;
		case R.string.COMMAND_FUND_CODES:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/fund/fundcode.php");
			break;
		case R.string.COMMAND_FUTURES_CODES:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/ftcontract.php");
			break;
		// 新闻部分END....................

		// 基金部分BEGIN
		case R.string.COMMAND_FUND_RT:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FUND_URL);
			}
			url.append("/fund/netvalue.php");
			break;
		// 基金部分END

		// 微博分享BEGIN
		case R.string.COMMAND_SHARE_NEWS:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.SHARE_WEIBO);
			}
			// The only case that puts a query string into the URL itself, giving
			// /article/new.xml?appKey= followed by the value of Utility.APPKEY.
			url.append("/article/new.xml?").append(APP_KEY).append("=")
					.append(Utility.APPKEY);
			break;
		// 微博分享END
		case R.string.COMMAND_HOUSE_SALE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/news/realestate.php");
			break;
		case R.string.COMMAND_DEPOSIT_RATE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/hq/interestrate.php");
			break;
		// 图片详情
		case R.string.COMMAND_LAYOUT_PHOTO:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(Network.CMWAP_PROXY);
			} else {
				url.append("http://").append(Network.FOREX_URL);
			}
			url.append("/news/gethp.php");
			break;
		// Ids with no case append nothing and leave url empty for the check below.
		default:
		}
		// Rejects ids that no case handled, because url is still empty. The message carries the id
		// in hex, so id 255 gives "error request 0xff", and no HttpClient is created.
		if (CommonUtils.isNull(url.toString().trim())) {
			throw new Exception("error request 0x"
					+ Integer.toHexString(requestID));
		}

		// A new HttpClient is created for every request, and the package travels with the URL into
		// each send method.
		HttpClient httpClient = new HttpClient();
		// equals is called on the constant, so a null request method does not throw here; it
		// reaches the final else branch and is sent as a plain POST.
		if (TOKEN_GET.equals(pack.getRequestMethod())) {
			httpClient.httpGet(url.toString(), pack);
		} else if (TOKEN_SHARE.equals(pack.getRequestMethod())) {
			// The user name and password are read from the user_info preferences just before
			// sending, so a share uses the values stored at send time.
			SharedPreferencesManager spManager = new SharedPreferencesManager();
			spManager.readSharedPreferences("user_info");
			// 获取用户名密码
			String name = spManager.getUserName();
			String psw = spManager.getPassword();

			// Only this branch passes credentials; the GET and plain POST branches send the
			// package without them.
			httpClient.httpPostShare(url.toString(), name, psw, pack);
		} else {
			httpClient.httpPost(url.toString(), pack);
		}

	}

	/**
	 * @param requestID
	 *            command Id
	 * @return URL String
	 */
	public static String getUrl(int requestID) {
		// Stays null when no case matches. Callers therefore get null for ids not listed here,
		// including the four futures real-time commands and COMMAND_FUND_RT, which processPackage
		// does handle.
		String url = null;
		switch (requestID) {
		// Returns NEWS_URL as a full URL with scheme and path, whereas most later cases return a
		// bare host, so results differ in form from one id to another.
		case R.string.COMMAND_NEWS:
		case R.string.COMMAND_NEWSREFREASH0:
		case R.string.COMMAND_NEWSREFREASH1:
		case R.string.COMMAND_NEWSREFREASH2:
		case R.string.COMMAND_NEWS_XS:
		case R.string.COMMAND_NEWS_MT:
		case R.string.COMMAND_NEWS_PL:
		case R.string.COMMAND_NEWS_TS:
		case R.string.COMMAND_NEWS_ZT:
			url = Network.NEWS_URL;
			break;
		// Returns only the host, although processPackage appends the news sort and page path for
		// these ids.
		case R.string.COMMAND_NEWS_JP:
		case R.string.COMMAND_NEWS_PMD:
			url = Network.WAPSERVER_URL;
			break;
		case R.string.COMMAND_HOTNEWS_LIST:
		case R.string.COMMAND_LATESTNEWS_LIST:
		case R.string.COMMAND_VIDEONEWSTITLE_LIST:
		case R.string.COMMAND_NEWSUPRIGHT_LIST:
		case R.string.COMMAND_HOTNEWS_LIST_MORE:
		case R.string.COMMAND_LATESTNEWS_LIST_MORE:
		case R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE:
		case R.string.COMMAND_NEWSUPRIGHT_LIST_MORE:
		case R.string.COMMAND_HOTNEWS_LIST0:
		case R.string.COMMAND_HOTNEWS_LIST1:
		case R.string.COMMAND_HOTNEWS_LIST2:
			url = Network.NEWTITLE_URL;
			break;
		case R.string.COMMAND_NEWS_DETAIL:
			url = Network.NEWSDETAL_URL;
			break;

		case R.string.COMMAND_VIDEONEWS_DETAIL:
			url = Network.VIDEODETAL_URL;
			break;
		case R.string.COMMAND_VIDEO_MENU:
		case R.string.COMMAND_PHOTO_MENU:
			url = Network.MENU_URL;
			break;
		case R.string.COMMAND_VIDEONEWS:
			url = Network.VIDEONEWS_URL;
			break;
		case R.string.COMMAND_VIDEONEWS_LIST:
			url = Network.VIDEONEWS_LIST_URL;
			break;
		// Every stock command, whether listing, search, quote or K-line, collapses to the
		// STOCK_URL host, so the specific path processPackage chooses is not reflected.
		case R.string.COMMAND_LAYOUT_ZDPH: // 涨跌停
		case R.string.COMMAND_LAYOUT_ZX: // 指标
		case R.string.COMMAND_LAYOUT_CY: // 创业板
		case R.string.COMMAND_LAYOUT_SA: // 上证
		case R.string.COMMAND_LAYOUT_HA: // 沪A
		case R.string.COMMAND_LAYOUT_HSA: // 沪深A
		case R.string.COMMAND_LAYOUT_HB: // 沪B
		case R.string.COMMAND_LAYOUT_SB: // 深B
		case R.string.COMMAND_LAYOUT_QZ: // 权证
		case R.string.COMMAND_LAYOUT_HY: // 行业
		case R.string.COMMAND_LAYOUT_ZXG: // 自选股
		case R.string.COMMAND_LAYOUT_ZJLL: // 资金流向
		case R.string.COMMAND_LAYOUT_RT:
		case R.string.COMMAND_KL_FIVE_MIN:
		case R.string.COMMAND_KL_FIFTEEN_MIN:
		case R.string.COMMAND_KL_THIRTY_MIN:
		case R.string.COMMAND_KL_HOUR:
		case R.string.COMMAND_KL_WEEK:
		case R.string.COMMAND_KL_MONTH:
		case R.string.COMMAND_KL_SEASON:
		case R.string.COMMAND_KL_YEAR:
		case R.string.COMMAND_STOCK_OFFER:
		case R.string.COMMAND_LAYOUT_SEARCH:
		case R.string.COMMAND_LAYOUT_RT_ZS:
		case R.string.COMMAND_LAYOUT_DPFX:
		case R.string.COMMAND_MAIN_ZXG:
		case R.string.COMMAND_LAYOUT_KLINE:
		case R.string.COMMAND_LAYOUT_LOCALSEARCH:// 本地搜索股票
			url = Network.STOCK_URL;
			break;

		// Returns the share host without the appKey query that processPackage appends.
		case R.string.COMMAND_SHARE_NEWS:
			url = Network.SHARE_WEIBO;
			break;
			
		case R.string.COMMAND_LAYOUT_YYG:
		case R.string.COMMAND_FEEDBACK:// 意见反馈
		case R.string.COMMAND_SOFT_UPDATE: // 软件版本升级
			url = Network.WIAPI_URL;
			break;
		// MYGOODS_URL is a host followed by a path segment, so this result is not a bare host like
		// most others.
		case R.string.COMMAND_GET_MYGOODS: // 读取我的关注股票
		case R.string.COMMAND_ADD_MYGOODS: // 关注股票
		case R.string.COMMAND_DEL_MYGOODS:// 取消关注股票
			url = Network.MYGOODS_URL;
			break;
		case R.string.COMMAND_LOGIN:// 用户登录
		case R.string.COMMAND_REG:// 用户注册
			url = Network.LOGINANDREG_URL;
			break;
		// 期货 BEGIN......
		case R.string.COMMAND_FUTURE_LIST:
			url = Network.FUTURE_LIST_URL;
			break;
		// 期货 END.......
		// 金融市场
		case R.string.COMMAND_AU_RT:
		case R.string.COMMAND_MARKET_FUTURES:
		case R.string.COMMAND_MARKET_FOREX:
		case R.string.COMMAND_MARKET_WORLDSTOCK:
		case R.string.COMMAND_MARKET_FUND:
		case R.string.COMMAND_FOREX_KL:
		case R.string.COMMAND_FUTURES_CODES:
		case R.string.COMMAND_FUND_CODES:
		case R.string.COMMAND_HOUSE_SALE: // 房贷
		case R.string.COMMAND_DEPOSIT_RATE: // 存贷款利率
			url = Network.WIAPI_URL;
			break;
		// 新闻部分BEGIN...............
		case R.string.COMMAND_STOCK_NEWS:
		case R.string.COMMAND_TRADE_NEWS:
		case R.string.COMMAND_STOCK_NEWSCONTENT:
			url = Network.WIAPI_URL;
			break;
		// 新闻部分END..............

		case R.string.COMMAND_LAYOUT_PHOTO:
			url = Network.PHOTO_URL;
			break;

		}
		// The result never depends on Utility.systemConnection, so it names the service host even
		// when requests actually go through the proxy.
		return url;
	}
}
