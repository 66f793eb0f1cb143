/*
 * Translates between screen requests and server data for the app's news, quote, chart, account and
 * market features. getRequestPackage reads the command id from an ActivityRequestContext and
 * builds the matching DataPackage subtype, pulling only the parameters that command needs. getData
 * takes a DataPackage carrying a response payload and switches on the same command id to a private
 * parser. Depending on the command, that payload is a String[][] table, a String[], or raw text,
 * and the parser turns it into a list of data context beans. Both entry points return null for a
 * null argument or an unknown command id, so the two switches must be kept in step when a command
 * is added.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.content.Context;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.com.CommonUtils;
import com.talrilia.newsHD.data.request.DataPackage;
import com.talrilia.newsHD.data.request.FeedBackContentPackage;
import com.talrilia.newsHD.data.request.ForexTimeContentPackage;
import com.talrilia.newsHD.data.request.FundTimeContentPackage;
import com.talrilia.newsHD.data.request.FutureListPackage;
import com.talrilia.newsHD.data.request.FutureTimeContentPackage;
import com.talrilia.newsHD.data.request.GoldTimeContentPackage;
import com.talrilia.newsHD.data.request.LocalSearchPackage;
import com.talrilia.newsHD.data.request.LoginPackage;
import com.talrilia.newsHD.data.request.MarketListPackage;
import com.talrilia.newsHD.data.request.MenuPackage;
import com.talrilia.newsHD.data.request.MultiSnapShotPackage;
import com.talrilia.newsHD.data.request.MyGoodsListPackage;
import com.talrilia.newsHD.data.request.MyGoodsManage;
import com.talrilia.newsHD.data.request.NewsContentPackage;
import com.talrilia.newsHD.data.request.NewsDetailPackage;
import com.talrilia.newsHD.data.request.NewsListPackage;
import com.talrilia.newsHD.data.request.NewsZXPackage;
import com.talrilia.newsHD.data.request.RatePackage;
import com.talrilia.newsHD.data.request.RegistPackage;
import com.talrilia.newsHD.data.request.SearchPackage;
import com.talrilia.newsHD.data.request.ShareNewsPackage;
import com.talrilia.newsHD.data.request.SingleSnapshotPackage;
import com.talrilia.newsHD.data.request.SoftwareUpdate;
import com.talrilia.newsHD.data.request.StockNewsListPackage;
import com.talrilia.newsHD.data.request.TimeContentPackage;
import com.talrilia.newsHD.data.request.VideoNewsDetailPackage;
import com.talrilia.newsHD.data.request.VideoNewsListPackage;
import com.talrilia.newsHD.data.request.VideoNewsPackage;
import com.talrilia.newsHD.data.request.XmlContentPackage;
import com.talrilia.newsHD.data.request.YaoYaoGuPackage;
import com.talrilia.newsHD.data.resolver.DataResolveInterface;
import com.talrilia.newsHD.data.resolver.impl.StockDataContextParseUtil.StockID;
import com.talrilia.newsHD.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 数据解析实现类
 * 
 */
public class DataResolveInterfaceImpl implements DataResolveInterface {

  /**
   * Separator in chart responses: the first occurrence ends the stock-info segment, and later
   * occurrences split the image chunks that follow it.
   */
  public final static String COMPARTA = ";";

  /**
   * Separator between the individual fields inside the stock-info segment of a chart response.
   */
  public final static String COMPARTB = ",";

  public DataResolveInterfaceImpl() {

  }

  /**
   * 封装请求数据包
   */
  @Override
  public DataPackage getRequestPackage(ActivityRequestContext requestParam) {
    // Stays null when requestParam is null or the command id matches no case, so callers must
    // handle a null package.
    DataPackage dp = null;
    if (requestParam != null) {
      int requestID = requestParam.getRequestID();
      // The command id is a string resource id used as a switch key. Grouped cases share one
      // package type, and the id is passed into each package so getData can later pick the parser
      // by the same id.
      switch (requestID) {
        case R.string.COMMAND_NEWS_DETAIL:

          dp = new NewsDetailPackage(requestID, requestParam.getNewsId());
          break;
        case R.string.COMMAND_VIDEONEWS_LIST:
          dp = new VideoNewsListPackage(requestID, requestParam.getVideoNewsId());
          break;
        case R.string.COMMAND_VIDEONEWS_DETAIL:
          dp = new VideoNewsDetailPackage(requestID, requestParam.getNewsId());
          break;
        case R.string.COMMAND_NEWSUPRIGHT_LIST:
        case R.string.COMMAND_VIDEONEWSTITLE_LIST:
        case R.string.COMMAND_LATESTNEWS_LIST:
        case R.string.COMMAND_HOTNEWS_LIST:
        case R.string.COMMAND_HOTNEWS_LIST0:
        case R.string.COMMAND_HOTNEWS_LIST1:
        case R.string.COMMAND_HOTNEWS_LIST2:
        case R.string.COMMAND_LATESTNEWS_LIST_MORE:
        case R.string.COMMAND_HOTNEWS_LIST_MORE:
        case R.string.COMMAND_NEWSUPRIGHT_LIST_MORE:
        case R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE:
          // 组建参数
          dp = new NewsZXPackage(requestID, requestParam.getNewsId(), requestParam.getPn());
          break;
        case R.string.COMMAND_NEWSREFREASH0:
        case R.string.COMMAND_NEWSREFREASH1:
        case R.string.COMMAND_NEWSREFREASH2:
        case R.string.COMMAND_NEWS_ZT:
        case R.string.COMMAND_NEWS_TS:
        case R.string.COMMAND_NEWS_PL:
        case R.string.COMMAND_NEWS_MT:
        case R.string.COMMAND_NEWS_XS:
        case R.string.COMMAND_NEWS:
          // 组建参数
          dp = new NewsZXPackage(requestID, requestParam.getNewsId());
          break;
        case R.string.COMMAND_NEWS_PMD:
        case R.string.COMMAND_NEWS_JP:
          dp = new NewsListPackage(requestID, requestParam.getNewsType());
          break;

        case R.string.COMMAND_MAIN_ZXG:
        case R.string.COMMAND_LAYOUT_DPFX:
        case R.string.COMMAND_LAYOUT_ZXG:
        case R.string.COMMAND_LAYOUT_ZJLL:
          // 组建参数
          dp = new MultiSnapShotPackage(requestID, requestParam.getMultiCode(),
              requestParam.getSort(), requestParam.getType());
          break;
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
          // Block rankings send the block plus sort, type and a start/end index range.
          // arrayToStockBeanList later reads the start index back from this MultiSnapShotPackage
          // to number the rows it returns.
          dp = new MultiSnapShotPackage(requestID, requestParam.getBlock(), requestParam.getSort(),
              requestParam.getType(), requestParam.getStartIndex(), requestParam.getEndIndex());
          break;
        case R.string.COMMAND_LAYOUT_SEARCH:
          // 组建参数
          dp = new SearchPackage(requestID, requestParam.getSearchStr(),requestParam.getStartIndex(), requestParam.getEndIndex());
          break;
        case R.string.COMMAND_STOCK_OFFER:
          dp = new SingleSnapshotPackage(requestID, requestParam.getInnerCode());
          break;
        case R.string.COMMAND_LAYOUT_LOCALSEARCH:
          // A LocalSearchPackage is neither a MultiSnapShotPackage nor a SearchPackage. When
          // arrayToStockBeanList parses this response, the row indexes therefore start at 0 and
          // the total is -1.
          dp = new LocalSearchPackage(requestID, requestParam.getStockversion());
          break;
        case R.string.COMMAND_LAYOUT_RT:
        case R.string.COMMAND_LAYOUT_RT_ZS:
        case R.string.COMMAND_LAYOUT_KLINE:
        case R.string.COMMAND_KL_FIVE_MIN:
        case R.string.COMMAND_KL_FIFTEEN_MIN:
        case R.string.COMMAND_KL_THIRTY_MIN:
        case R.string.COMMAND_KL_HOUR:
        case R.string.COMMAND_KL_WEEK:
        case R.string.COMMAND_KL_MONTH:
        case R.string.COMMAND_KL_SEASON:
        case R.string.COMMAND_KL_YEAR:
          // 组建参数
          dp = new TimeContentPackage(requestID, requestParam.getInnerCode(),
              requestParam.getTimeType(), requestParam.getCapability());
          break;
        case R.string.COMMAND_LAYOUT_RATE:
          // The Context is carried inside the package because getRateData casts the package back
          // to RatePackage to load the currency-name array.
          dp = new RatePackage(requestID, requestParam.getContext());
          break;
        case R.string.COMMAND_LOGIN:
          dp = new LoginPackage(requestID, requestParam.getUsername(), requestParam.getPassword());
          break;
        case R.string.COMMAND_REG:
          dp = new RegistPackage(requestID, requestParam.getUsername(), requestParam.getPassword(),
              requestParam.getEmail(), requestParam.getMobile());
          break;
        case R.string.COMMAND_GET_MYGOODS:
          dp = new MyGoodsListPackage(requestID, requestParam.getUsertoken());
          break;
        case R.string.COMMAND_ADD_MYGOODS:
        case R.string.COMMAND_DEL_MYGOODS:
          dp = new MyGoodsManage(requestID, requestParam.getMultiCode(), requestParam.getUsertoken());
          break;
        case R.string.COMMAND_FEEDBACK:
          dp = new FeedBackContentPackage(requestID, requestParam.getContent());
          break;
        case R.string.COMMAND_SOFT_UPDATE:
          dp = new SoftwareUpdate(requestID);
          break;
        case R.string.COMMAND_LAYOUT_PHOTO:
          // 组建参数
          dp = new XmlContentPackage(requestID, requestParam.getTabId());
          break;
        case R.string.COMMAND_LAYOUT_YYG:
          // 组建参数
          dp = new YaoYaoGuPackage(requestID);
          break;
        case R.string.COMMAND_FUND_RT:
          // 组建参数
          dp = new FundTimeContentPackage(requestID, requestParam.getFundCode(),
              requestParam.getStartDate(), requestParam.getEndDate());
          break;
        case R.string.COMMAND_FUTURE_LIST:
          // 组建参数
          dp = new FutureListPackage(requestID, requestParam.getLm());
          break;
        case R.string.COMMAND_FUTURE_RT_DLQH:// 行情请求
        case R.string.COMMAND_FUTURE_RT_ZZQH:
        case R.string.COMMAND_FUTURE_RT_SHQH:
        case R.string.COMMAND_FUTURE_RT_GZQH:
          // 组建参数
          dp = new FutureTimeContentPackage(requestID, requestParam.getFutureCode());
          break;
        case R.string.COMMAND_STOCK_NEWS:
        case R.string.COMMAND_TRADE_NEWS:
          dp = new StockNewsListPackage(requestID, requestParam.getStockCode());
          break;
        case R.string.COMMAND_STOCK_NEWSCONTENT:
          dp = new NewsContentPackage(requestID, requestParam.getNewsId());
          break;
        case R.string.COMMAND_FOREX_KL:
          // 组建参数
          dp = new ForexTimeContentPackage(requestID, requestParam.getForexCoed());
          break;
        case R.string.COMMAND_AU_RT:
          // 组建参数
          dp = new GoldTimeContentPackage(requestID);
          break;
        // All four market commands build the same package type. On the parsing side, only
        // COMMAND_MARKET_FUTURES goes to arrayToMarketBeanList, and the other three are returned
        // as raw XML.
        case R.string.COMMAND_MARKET_WORLDSTOCK:
        case R.string.COMMAND_MARKET_FUTURES:
        case R.string.COMMAND_MARKET_FOREX:
        case R.string.COMMAND_MARKET_FUND:
          // 组建参数
          dp = new MarketListPackage(requestID);
          break;
        case R.string.COMMAND_SHARE_NEWS:
          dp = new ShareNewsPackage(requestID, requestParam.getTitle(),
                                    requestParam.getBitmap(), requestParam.getUrl());
          break;
        case R.string.COMMAND_FUND_CODES:
        case R.string.COMMAND_FUTURES_CODES:
        case R.string.COMMAND_HOUSE_SALE:
        case R.string.COMMAND_DEPOSIT_RATE:
          // 组建参数
          dp = new XmlContentPackage(requestID);
          break;
        case R.string.COMMAND_VIDEO_MENU:
        case R.string.COMMAND_PHOTO_MENU:
          dp = new MenuPackage(requestID, requestParam.getCh());
          break;
        case R.string.COMMAND_VIDEONEWS:
          dp = new VideoNewsPackage(requestID, requestParam.getVideoNewsId(),
              requestParam.getPc(), requestParam.getPn(), requestParam.getSt());
          break;
        default:
          break;
      }
    }
    return dp;
  }

  @Override
  public ArrayList<?> getData(DataPackage dataPackage) {
    // Stays null for a null package, an unknown command id, a parser that returns null, or any
    // exception thrown while parsing.
    ArrayList<?> list = null;
    if (dataPackage != null) {
      int requestID = dataPackage.getRequestID();
      try {
        // Several parsers cast the package itself, or its payload, to the type that
        // getRequestPackage created for the same id. Routing an id to a parser that expects
        // another payload type ends in the catch block below.
        switch (requestID) {
          case R.string.COMMAND_NEWS_DETAIL:
            list = NewsDetailPackage.getNewsDataContext(requestID, dataPackage);
            break;
          case R.string.COMMAND_VIDEONEWS_LIST:
            list = VideoNewsListPackage.getNewsDataContext(requestID, dataPackage);
            break;
          case R.string.COMMAND_VIDEONEWS_DETAIL:
            list = VideoNewsDetailPackage.getNewsDataContext(requestID, dataPackage);
            break;
          case R.string.COMMAND_VIDEONEWSTITLE_LIST:
          case R.string.COMMAND_NEWSUPRIGHT_LIST:
          case R.string.COMMAND_LATESTNEWS_LIST:
          case R.string.COMMAND_HOTNEWS_LIST:
          case R.string.COMMAND_NEWSREFREASH0:
          case R.string.COMMAND_NEWSREFREASH1:
          case R.string.COMMAND_NEWSREFREASH2:
          case R.string.COMMAND_HOTNEWS_LIST0:
          case R.string.COMMAND_HOTNEWS_LIST1:
          case R.string.COMMAND_HOTNEWS_LIST2:
          case R.string.COMMAND_LATESTNEWS_LIST_MORE:
          case R.string.COMMAND_HOTNEWS_LIST_MORE:
          case R.string.COMMAND_NEWSUPRIGHT_LIST_MORE:
          case R.string.COMMAND_VIDEONEWSTITLE_LIST_MORE:
          case R.string.COMMAND_NEWS_ZT:
          case R.string.COMMAND_NEWS_TS:
          case R.string.COMMAND_NEWS_PL:
          case R.string.COMMAND_NEWS_MT:
          case R.string.COMMAND_NEWS_XS:
          case R.string.COMMAND_NEWS:
            list = NewsZXPackage.getNewsDataContext(requestID, dataPackage);
            break;
          case R.string.COMMAND_NEWS_PMD:
          case R.string.COMMAND_NEWS_JP:
            list = arrayToNewsTitleList(requestID, dataPackage);
            break;

          case R.string.COMMAND_LAYOUT_ZXG:
          case R.string.COMMAND_LAYOUT_HA:
          case R.string.COMMAND_LAYOUT_SA:
          case R.string.COMMAND_LAYOUT_ZX:
          case R.string.COMMAND_LAYOUT_CY:
          case R.string.COMMAND_LAYOUT_ZJLL:
          case R.string.COMMAND_LAYOUT_HSA:
          case R.string.COMMAND_LAYOUT_ZDPH:
          case R.string.COMMAND_MAIN_ZXG:
          case R.string.COMMAND_LAYOUT_HB:
          case R.string.COMMAND_LAYOUT_DPFX:
          case R.string.COMMAND_LAYOUT_SB:
          case R.string.COMMAND_LAYOUT_QZ:
          case R.string.COMMAND_LAYOUT_HY:

            // Each row of the String[][] payload becomes one StockDataContext through
            // StockDataContextParseUtil.
            list = arrayToStockBeanList(requestID, dataPackage);
            break;
          case R.string.COMMAND_LAYOUT_YYG:
            list = arrayToYYGList(requestID, dataPackage);
            break;
          case R.string.COMMAND_LAYOUT_SEARCH:
            list = arrayToSearchBeanList(requestID, dataPackage);
            break;
          case R.string.COMMAND_STOCK_OFFER:
            list = arrayToStockOfferBeanList(requestID, dataPackage);
            break;
          case R.string.COMMAND_LAYOUT_LOCALSEARCH:
            list = arrayToLocalSearchBeanList(requestID, dataPackage);
            break;
          case R.string.COMMAND_LAYOUT_KLINE:
          case R.string.COMMAND_LAYOUT_RT:
          case R.string.COMMAND_LAYOUT_RT_ZS:
          case R.string.COMMAND_KL_FIVE_MIN:
          case R.string.COMMAND_KL_FIFTEEN_MIN:
          case R.string.COMMAND_KL_THIRTY_MIN:
          case R.string.COMMAND_KL_HOUR:
          case R.string.COMMAND_KL_WEEK:
          case R.string.COMMAND_KL_MONTH:
          case R.string.COMMAND_KL_SEASON:
          case R.string.COMMAND_KL_YEAR:
            list = arrayToStockImageBeanList(requestID, dataPackage);
            break;
          case R.string.COMMAND_LAYOUT_RATE:
            list = getRateData(requestID, dataPackage);
            break;
          case R.string.COMMAND_LOGIN:
            list = getLoginResult(requestID, dataPackage);
            break;
          case R.string.COMMAND_REG:
            list = getRegisterResult(requestID, dataPackage);
            break;
          case R.string.COMMAND_GET_MYGOODS:
            list = arrayToMyGoodsList(requestID, dataPackage);
            break;
          case R.string.COMMAND_ADD_MYGOODS:
          case R.string.COMMAND_DEL_MYGOODS:
            list = getMyGoodsManageResult(requestID, dataPackage);
            break;
          case R.string.COMMAND_FEEDBACK:
            list = getFeedBackData(requestID, dataPackage);
            break;
          case R.string.COMMAND_SOFT_UPDATE:
            list = getSoftUpdateResult(requestID, dataPackage);
            break;
          // These commands need no parsing here: the response is wrapped whole as text in a single
          // XmlDataContext.
          case R.string.COMMAND_LAYOUT_PHOTO:
          case R.string.COMMAND_FUND_RT:
          case R.string.COMMAND_FUTURE_LIST:
          case R.string.COMMAND_FUTURE_RT_DLQH:
          case R.string.COMMAND_FUTURE_RT_ZZQH:
          case R.string.COMMAND_FUTURE_RT_SHQH:
          case R.string.COMMAND_FUTURE_RT_GZQH:
          case R.string.COMMAND_FUND_CODES:
          case R.string.COMMAND_FUTURES_CODES:
          case R.string.COMMAND_FOREX_KL:
          case R.string.COMMAND_AU_RT:
          case R.string.COMMAND_MARKET_WORLDSTOCK:
          case R.string.COMMAND_MARKET_FOREX:
          case R.string.COMMAND_MARKET_FUND:
          case R.string.COMMAND_HOUSE_SALE:
          case R.string.COMMAND_DEPOSIT_RATE:
            list = getXmlDataContext(requestID, dataPackage);
            break;
          case R.string.COMMAND_STOCK_NEWS:
          case R.string.COMMAND_TRADE_NEWS:
            list = arrayToStockNewsTitleList(requestID, dataPackage);
            break;
          case R.string.COMMAND_STOCK_NEWSCONTENT:
            list = arrayToStockNewsContent(requestID, dataPackage);
            break;
          case R.string.COMMAND_MARKET_FUTURES:
            list = arrayToMarketBeanList(requestID, dataPackage);
            break;
          case R.string.COMMAND_SHARE_NEWS:
            list = getShareNewsData(requestID, dataPackage);
            break;
          case R.string.COMMAND_VIDEO_MENU:
          case R.string.COMMAND_PHOTO_MENU:
            list = MenuPackage.getMenuDataContext(requestID, dataPackage);
            break;
          case R.string.COMMAND_VIDEONEWS:
            list = VideoNewsPackage.getNewsDataContext(requestID, dataPackage);
            break;
          default:
            break;
        }
      } catch (Exception e) {
        // Exceptions from any parser, such as ClassCastException, index errors on short rows, or
        // NumberFormatException from parseInt, are only logged. Because list is assigned only when
        // a parser returns, the caller then receives null.
        LogUtils.e("getData erro", e.getMessage());
      }
    }
    return list;
  }

  private ArrayList<String> getFeedBackData(int requestID, DataPackage dataPackage) throws Exception {
    // The response text is handed back unchanged as the only element of the list.
    String responseData = (String) dataPackage.getData();
    ArrayList<String> list = new ArrayList<String>(1);
    list.add(responseData);

    return list;
  }

  private ArrayList<String> getShareNewsData(int requestID, DataPackage dataPackage) throws Exception{
      String responseData = (String) dataPackage.getData();
      ArrayList<String> result = new ArrayList<String>(1);
      // Takes the text between the is_success tags as element 0 and, on the next line, the text
      // between the status_code tags as element 1. If a tag is missing, indexOf gives -1,
      // substring throws, and getData returns null.
      String isSuccess = responseData.substring(responseData.indexOf("<is_success>") + "<is_success>".length(),responseData.indexOf("</is_success>"));
      result.add(isSuccess);
      String realName = responseData.substring(responseData.indexOf("<status_code>") + "<status_code>".length(),responseData.indexOf("</status_code>"));
      result.add(realName);
      return result;
  }

  private ArrayList<RateDataContext> getRateData(int requestID, DataPackage dataPackage) throws Exception {
    // Each non-empty row must have at least four columns: short code, currency name, rate and
    // update time.
    String[][] tempData = (String[][]) dataPackage.getData();
    Context context = ((RatePackage) dataPackage).getContext();
    String[] arrays = context.getResources().getStringArray(R.array.currencyName);
    // Rows are keyed by currency name, so a later row with the same name replaces an earlier one.
    HashMap<String, RateDataContext> mapSource = new HashMap<String, RateDataContext>(1);
    ArrayList<RateDataContext> dataList = new ArrayList<RateDataContext>();
    if (tempData == null || tempData.length == 0) {
      return dataList;
    }
    int len = tempData.length;
    for (int i = 0; i < len; i++) {
      if (!isEmptyArray(tempData[i])) {
        RateDataContext rateDataContext = new RateDataContext(requestID);
        rateDataContext.setCurrencyShort(tempData[i][0]);
        rateDataContext.setCurrencyName(tempData[i][1]);
        rateDataContext.setCurrencyRate(tempData[i][2]);
        rateDataContext.setUpdateTime(tempData[i][3]);
        mapSource.put(tempData[i][1], rateDataContext);
      }
    }

    // A fixed US dollar entry with rate 1.0 and no update time is added after the loop. It
    // therefore replaces any server row with the same name.
    RateDataContext rateData = new RateDataContext(requestID);
    rateData.setCurrencyShort("USDUSD");
    rateData.setCurrencyName("美元");
    rateData.setCurrencyRate("1.0");
    mapSource.put("美元", rateData);
    // Output order and membership come from the R.array.currencyName resource. Rows whose name is
    // not in that array are dropped, and an empty input returns an empty list rather than null.
    for (String currency : arrays) {
      if (mapSource.containsKey(currency)) {
        dataList.add(mapSource.get(currency));
      }
    }
    return dataList;
  }

  /**
   * 数据源转换成数据列表
   * 
   * @param requestID 请求号
   * @param dataPackage 返回通用包
   * 
   * @return ArrayList<?> 返回数据列表
   * 
   * @throws Exception
   * 
   */
  private ArrayList<StockDataContext> arrayToStockBeanList(int requestID, DataPackage dataPackage)
      throws Exception {
    // Returns null, not an empty list, for a missing or empty table. Empty rows are skipped, and
    // rows the parse util turns into null are left out.
    String[][] tempData = (String[][]) dataPackage.getData();
    if (tempData == null || tempData.length == 0) {
      return null;
    }
    int size = tempData.length;
    ArrayList<StockDataContext> list = new ArrayList<StockDataContext>();
    int startIndex = 0;
    // The total stays -1 and the start index stays 0 unless the package is a MultiSnapShotPackage
    // or a SearchPackage.
    int totalNum = -1;
    if (dataPackage instanceof MultiSnapShotPackage) {
      startIndex = ((MultiSnapShotPackage) dataPackage).getStartIndex();
      totalNum = ((MultiSnapShotPackage) dataPackage).getTotal();
    } else if (dataPackage instanceof SearchPackage) {
      startIndex = ((SearchPackage) dataPackage).getStartIndex();
      totalNum = ((SearchPackage) dataPackage).getTotal();
    }
    // ii counts every raw row, including the skipped empty ones. This keeps each stock's index
    // equal to its position in the server's full list.
    for (int ii = 0; ii < size; ii++) {
      if (!isEmptyArray(tempData[ii])) {
        StockDataContext stock = StockDataContextParseUtil.arrayToBean(requestID, tempData[ii]);
        if (stock != null) {
          stock.setTotal(totalNum);
          // For example, with startIndex 20, the stock in raw row 3 gets index 23, even if row 2
          // was empty and skipped.
          stock.setIndex(startIndex + ii);
          LogUtils.d(String.valueOf(startIndex + ii), stock.getAttributeByID(StockID.STOCK_NAME));
          list.add(stock);
        }
      }
    }
    tempData = null;
    return list;
  }

  /**
   * 数据源转换成数据列表
   * 
   * @param requestID 请求号
   * @param dataPackage 返回通用包
   * 
   * @return ArrayList<?> 返回数据列表
   * 
   * @throws Exception
   * 
   */
  private ArrayList<MarketDataContext> arrayToMarketBeanList(int requestID, DataPackage dataPackage)
      throws Exception {
    // Returns null for a missing or empty table. Each non-empty row needs at least 15 columns,
    // because column 14 is read.
    String[][] tempData = (String[][]) dataPackage.getData();
    if (tempData == null || tempData.length == 0) {
      return null;
    }
    int size = tempData.length;
    ArrayList<MarketDataContext> list = new ArrayList<MarketDataContext>();
    for (int ii = 0; ii < size; ii++) {
      MarketDataContext marketContext;
      if (!isEmptyArray(tempData[ii])) {
        marketContext = new MarketDataContext(requestID);
        // The columns used are 0 code, 1 name, 3 price, 8 rise and 13 markup. The other columns
        // are ignored.
        marketContext.setMarketCode(tempData[ii][0]);
        marketContext.setMarketName(tempData[ii][1]);
        marketContext.setMarketPrice(tempData[ii][3]);
        marketContext.setMarketRise(tempData[ii][8]);
        marketContext.setMarketMarkup(tempData[ii][13]);
        // Futures keep the time text as sent. For other ids, the first five characters are cut and
        // the rest is trimmed, so "11-04 13:53:41" becomes "13:53:41".
        if (requestID == R.string.COMMAND_MARKET_FUTURES) {
          marketContext.setMarketTime(tempData[ii][14]);
        } else {
          // "11-04 13:53:41"这种格式，只显示后面部分
          marketContext.setMarketTime(tempData[ii][14].substring(5).trim());
        }
        list.add(marketContext);
      }
    }
    return list;
  }

  /**
   * 搜索数据列表
   * 
   * @param requestID 请求号
   * @param dataPackage 返回数据
   * 
   * @return ArrayList<?> 返回数据列表
   * 
   * @throws Exception
   * 
   */
  private ArrayList<?> arrayToSearchBeanList(int requestID, DataPackage dataPackage)
      throws Exception {
    // Same row conversion as the stock lists. A SearchPackage supplies the start index and total
    // used to number the rows.
    return arrayToStockBeanList(requestID, dataPackage);
  }

  /**
   * 本地选股列表
   * 
   * @param requestID 请求号
   * @param dataPackage 返回数据
   * 
   * @return ArrayList<?> 返回数据列表
   * 
   * @throws Exception
   * 
   */
  private ArrayList<?> arrayToLocalSearchBeanList(int requestID, DataPackage dataPackage)
      throws Exception {
    // Same row conversion as the stock lists. The package here supplies no start index or total,
    // so rows are numbered from 0 and the total is -1.
    return arrayToStockBeanList(requestID, dataPackage);
  }

  /**
   * 组合数据走势图
   * 
   * @param requestID 请求号
   * @param dataPackage 返回通用包
   * 
   * @return ArrayList<?> 返回数据列表
   * 
   * @throws Exception
   * 
   */
  private ArrayList<ServiceImageDataContext> arrayToStockImageBeanList(int requestID,
      DataPackage dataPackage) throws Exception {
    // The payload is taken as text of the form "fields;chunk;chunk…". It always returns a single
    // ServiceImageDataContext when the text passes the isNull check.
    String responseData = String.valueOf(dataPackage.getData());
    if (CommonUtils.isNull(responseData)) {
      return null;
    } else {
      int totalLength = responseData.length();
      int stockInfoIndex = responseData.indexOf(COMPARTA);
      ServiceImageDataContext stockImageData = new ServiceImageDataContext(requestID);
      // A TimeContentPackage supplies its time type, and a SearchPackage sets 0. Any other package
      // leaves the bean's default time type.
      if (dataPackage instanceof TimeContentPackage) {
        stockImageData.setTimetype(((TimeContentPackage) dataPackage).getTimeType());
      } else if (dataPackage instanceof SearchPackage) {
        stockImageData.setTimetype(0);
      }
      // The text before the first COMPARTA is split on COMPARTB into the stock fields. With no
      // COMPARTA present, no stock fields are set.
      if (stockInfoIndex != -1) {//股票数据
        stockImageData.setTempData(CommonUtils.split(
            responseData.substring(0, stockInfoIndex), COMPARTB));
      }
      // Everything after the first COMPARTA is split on COMPARTA into image chunks. For example,
      // "a,b;x;y" gives fields a and b and chunks x and y. With no COMPARTA, the index is -1, so
      // the whole text is treated as chunks.
      if (stockInfoIndex + 1 < totalLength) {//byte 图片
        stockImageData.setBytesTempData(CommonUtils.split(
            responseData.substring(stockInfoIndex + 1), COMPARTA));
      }
      ArrayList<ServiceImageDataContext> list = new ArrayList<ServiceImageDataContext>(1);
      list.add(stockImageData);
      return list;
    }
  }

  /**
   * 个股报价数据转换
   * 
   * @return ArrayList<StockOfferDataContext>
   * 
   * @throws Exception
   * 
   */
  private ArrayList<StockOfferDataContext> arrayToStockOfferBeanList(int requestID,
      DataPackage dataPackage) throws Exception {
    // The whole response text is stored unparsed in one StockOfferDataContext.
    String responseData = String.valueOf(dataPackage.getData());
    if (CommonUtils.isNull(responseData)) {
      return null;
    } else {
      StockOfferDataContext stockOffer = new StockOfferDataContext(requestID);
      stockOffer.setStockOffer(responseData);
      ArrayList<StockOfferDataContext> list = new ArrayList<StockOfferDataContext>(1);
      list.add(stockOffer);
      return list;
    }
  }

  /**
   * 取得新闻标题
   * 
   * @param requestID 请求号
   * @param dataPackage 返回通用包
   * 
   * @return ArrayList<?> 返回数据列表
   * 
   * @throws Exception
   * 
   */
  private ArrayList<ServiceNewsDataContext> arrayToNewsTitleList(int requestID,
      DataPackage dataPackage) throws Exception {
    // Returns null for a missing or empty table. Each non-empty row is read as title, time and
    // news id, in columns 0 to 2.
    String[][] tempData = (String[][]) dataPackage.getData();
    if (tempData == null || tempData.length == 0) {
      return null;
    }
    int size = tempData.length;
    ArrayList<ServiceNewsDataContext> list = new ArrayList<ServiceNewsDataContext>();
    for (int ii = 0; ii < size; ii++) {
      ServiceNewsDataContext sndc;
      if (!isEmptyArray(tempData[ii])) {
        sndc = new ServiceNewsDataContext(requestID);
        sndc.setNewstitle(tempData[ii][0]);
        sndc.setTime(tempData[ii][1]);
        sndc.setNewsid(tempData[ii][2]);
        list.add(sndc);
      }
    }
    return list;
  }

  /**
   * 个股新闻数据转换
   * 
   * @param requestID 请求号
   * @param dataPackage 返回通用包
   * 
   * @return List<ServiceNewsDataContext> 消息列表
   * 
   */
  private ArrayList<ServiceNewsDataContext> arrayToStockNewsTitleList(int requestID,
      DataPackage dataPackage) throws Exception {
    String tempData = (String) dataPackage.getData();
    // Null or empty text gives null. Otherwise, parsing is left to
    // ServiceNewsDataContextParseUtil.
    return (tempData == null || "".equals(tempData)) ? null : ServiceNewsDataContextParseUtil
        .getNewsList(tempData, requestID);
  }

  private ArrayList<ServiceNewsDataContext> arrayToStockNewsContent(int requestID,
      DataPackage dataPackage) throws Exception {
    String tempData = (String) dataPackage.getData();
    // Null or empty text gives null. Otherwise, parsing is left to
    // ServiceNewsContentContextParseUtil.
    return (tempData == null || "".equals(tempData)) ? null : ServiceNewsContentContextParseUtil
        .getNewsContent(tempData, requestID);
  }

  private ArrayList<User> getLoginResult(int requestID, DataPackage dataPackage) throws Exception {
    // Fields are read with plain string searches, not an XML parser. Each value runs from just
    // after an opening tag to the next '<'. For example, "<error>0</error><userid>12</userid>"
    // gives state 0 and userid "12".
    String responseData = String.valueOf(dataPackage.getData());
    if ((responseData == null) || CommonUtils.isNull(responseData)) {
      return null;
    } else {
      User user = new User(dataPackage.getRequestID());
      ArrayList<User> list = new ArrayList<User>(1);
      String fieldStr = "<error>";
      int index = responseData.indexOf(fieldStr);
      // The fields are nested: userid is read only after error is found, and username only after
      // userid. A non-numeric error value makes parseInt throw, and getData then returns null.
      if (index != -1) {
        int index1 = responseData.indexOf('<', index + fieldStr.length());
        if (index1 != -1) {
          user.setState(Integer.parseInt(responseData.substring(
              index + fieldStr.length(), index1)));
        }
        LogUtils.d("getLoginInfo", "error:" + user.getState());
        fieldStr = "<userid>";
        index = responseData.indexOf(fieldStr);
        if (index != -1) {
          index1 = responseData.indexOf('<', index + fieldStr.length());
          if (index1 != -1) {
            user.setUserid(responseData.substring(index
                + fieldStr.length(), index1));
          }
          LogUtils.d("getLoginInfo", "userid:" + user.getUserid());
          fieldStr = "<username>";
          index = responseData.indexOf(fieldStr);
          if (index != -1) {
            index1 = responseData.indexOf('<', index + fieldStr.length());
            if (index1 != -1) {
              user.setUsername(responseData.substring(index
                  + fieldStr.length(), index1));
            }
            LogUtils.d("getLoginInfo", "username:" + user.getUsername());
          }
          // The cookie value is stored as the user token. It is read only when a userid was found.
          fieldStr = "<cookie>";
          index = responseData.indexOf(fieldStr);
          if (index != -1) {
            index1 = responseData.indexOf('<', index + fieldStr.length());
            if (index1 != -1) {
              user.setUsertoken(responseData.substring(index
                  + fieldStr.length(), index1));
            }
            // 令牌只记录是否存在，不输出内容
            LogUtils.d("getLoginInfo", "usertoken:" + (user.getUsertoken() != null ? "***" : "null"));
          }
          list.add(user);
        } else {
          // A response with an error tag but no userid tag sets state -1, which replaces any error
          // code parsed above.
          user.setState(-1);
          list.add(user);
        }
      } else {
        // With no error tag at all, the single returned User carries state -1.
        user.setState(-1);
        list.add(user);
      }
      return list;
    }
  }

  private ArrayList<User> getRegisterResult(int requestID, DataPackage dataPackage)
      throws Exception {
    // Uses the same tag reading as getLoginResult, but the state tag decides whether the other
    // fields are read.
    String responseData = String.valueOf(dataPackage.getData());
    if ((responseData == null) || CommonUtils.isNull(responseData)) {
      return null;
    } else {
      User user = new User(dataPackage.getRequestID());
      ArrayList<User> list = new ArrayList<User>(1);
      String fieldStr = "<state>";
      int index = responseData.indexOf(fieldStr);
      if (index != -1) {
        int index1 = responseData.indexOf('<', index + fieldStr.length());
        if (index1 != -1) {
          user.setState(Integer.parseInt(responseData.substring(
              index + fieldStr.length(), index1)));
        }
        LogUtils.d("getRegisterInfo", "state:" + user.getState());
        // Any state other than 200 returns at once, with only the state set on the User.
        if (user.getState() != 200) {
          list.add(user);
          return list;
        }
        fieldStr = "<userid>";
        index = responseData.indexOf(fieldStr);
        if (index != -1) {
          index1 = responseData.indexOf('<', index + fieldStr.length());
          if (index1 != -1) {
            user.setUserid(responseData.substring(index
                + fieldStr.length(), index1));
          }
          LogUtils.d("getRegisterInfo", "userid:" + user.getUserid());
        }
        // The token here is read from a usertoken tag, whereas login reads a cookie tag.
        fieldStr = "<usertoken>";
        index = responseData.indexOf(fieldStr);
        if (index != -1) {
          index1 = responseData.indexOf('<', index + fieldStr.length());
          if (index1 != -1) {
            user.setUsertoken(responseData.substring(index
                + fieldStr.length(), index1));
          }
          // 令牌只记录是否存在，不输出内容
          LogUtils.d("getRegisterInfo", "usertoken:" + (user.getUsertoken() != null ? "***" : "null"));
        }
        list.add(user);
      } else {
        // A response without a state tag returns a User with state 109.
        user.setState(109);
        list.add(user);
      }
      return list;
    }
  }

  private ArrayList<MyGoodsDataContext> arrayToMyGoodsList(int requestID, DataPackage dataPackage)
      throws Exception {
    String responseData = String.valueOf(dataPackage.getData());
    if (CommonUtils.isNull(responseData)) {
      return null;
    } else {
      // The innercode field is read from a JSON object. If the text is not JSON or the key is
      // missing, innercodes stays empty and one bean is still returned.
      String innercodes = "";
      try {
        JSONObject json = new JSONObject(responseData);
        innercodes = json.getString("innercode");
      } catch (Exception e) {
        // 解析失败时保留空的默认值
      }
      ArrayList<MyGoodsDataContext> list = new ArrayList<MyGoodsDataContext>(1);
      MyGoodsDataContext myGoods = new MyGoodsDataContext(requestID);
      myGoods.setInnercodes(innercodes);
      list.add(myGoods);
      return list;
    }
  }

  private ArrayList<MyGoodsManageDataContext> getMyGoodsManageResult(int requestID,
      DataPackage dataPackage) throws Exception {
    String responseData = String.valueOf(dataPackage.getData());
    if (CommonUtils.isNull(responseData)) {
      return null;
    } else {
      // The defaults are state "0" and an empty msg. If state parses but msg is missing, the
      // parsed state is kept and msg stays empty.
      String state = "0";
      String msg = "";
      try {
        JSONObject json = new JSONObject(responseData);
        state = json.getString("state");
        msg = json.getString("msg");
      } catch (Exception e) {
        // 解析失败时保留默认值
      }
      ArrayList<MyGoodsManageDataContext> list = new ArrayList<MyGoodsManageDataContext>(1);
      MyGoodsManageDataContext manageResult = new MyGoodsManageDataContext(requestID);
      // A non-numeric state string makes parseInt throw here, which getData turns into a null
      // result.
      if (!CommonUtils.isNull(state)) {
        manageResult.setState(Integer.parseInt(state));
      }
      manageResult.setMsg(msg);
      list.add(manageResult);
      return list;
    }
  }

  private ArrayList<SoftwareUpdateDataContext> getSoftUpdateResult(int requestID,
      DataPackage dataPackage) throws Exception {
    // The array needs at least three entries: version name, version code and download URL.
    String[] responseData = (String[]) dataPackage.getData();
    if (isEmptyArray(responseData)) {
      return null;
    } else {
      ArrayList<SoftwareUpdateDataContext> list = new ArrayList<SoftwareUpdateDataContext>(1);
      SoftwareUpdateDataContext update = new SoftwareUpdateDataContext(requestID);
      update.setVersionName(responseData[0]);
      update.setVersionCode(responseData[1]);
      update.setSofturl(responseData[2]);
      list.add(update);
      return list;
    }
  }

  private ArrayList<YaoYaoGuDataContext> arrayToYYGList(int requestID, DataPackage dataPackage)
      throws Exception {
    // The array needs at least four entries: date, stock code, inner code and stock name.
    String[] responseData = (String[]) dataPackage.getData();
    if (isEmptyArray(responseData)) {
      return null;
    } else {
      ArrayList<YaoYaoGuDataContext> list = new ArrayList<YaoYaoGuDataContext>(1);
      YaoYaoGuDataContext yyg = new YaoYaoGuDataContext(requestID);
      yyg.setDate(responseData[0]);
      yyg.setStockCode(responseData[1]);
      yyg.setInnerCode(responseData[2]);
      yyg.setStockName(responseData[3]);
      list.add(yyg);
      return list;
    }
  }

  private ArrayList<XmlDataContext> getXmlDataContext(int requestID,
      DataPackage dataPackage) throws Exception {
    // Unlike the other parsers, there is no empty check: a null payload is stored as the text
    // "null".
    ArrayList<XmlDataContext> imageData = new ArrayList<XmlDataContext>(1);
    XmlDataContext context = new XmlDataContext(requestID);
    context.setXml(String.valueOf(dataPackage.getData()));
    imageData.add(context);
    return imageData;
  }

  /**
   * 判断是否空数组
   */
  private static final boolean isEmptyArray(String[] array) {
    // Checks only null and zero length. A non-empty array that is shorter than a parser expects
    // still fails when that parser indexes it.
    return (null == array || array.length == 0);
  }
}
