/*
 * Defines the numeric StockID attribute codes and, for each request command, the ordered list of
 * codes that one response row carries. RETURN_KEY_MAP links a command's string resource id to its
 * list. arrayToBean pairs the i-th value of a row with the i-th code of that list to fill a
 * StockDataContext. StockDataContext uses the same map to decide its Parcel layout, so the order
 * inside each array is also the order in which values are parceled.
 */
package com.talrilia.newsHD.data.resolver.impl;

import com.talrilia.newsHD.R;

import java.util.HashMap;
import java.util.Map;

public class StockDataContextParseUtil {

    /**
     * Fourteen codes used by the ranking and list commands; position i names the i-th value of a
     * response row.
     */
    private final static int[] RETURN_STOCK_IDS = {
        StockID.STOCK_INNERCODE, // 股票内部代码
        StockID.STOCK_MARK, // 股票市场代码
        StockID.STOCK_CODE, // 股票代码
        StockID.STOCK_NAME, // 股票名称
        StockID.NEWPRICE, // 最新股价
        StockID.RISE, // 涨跌
        StockID.MARKUP, // 涨跌幅
        StockID.TURNOVER_RATIO, // 换手率
        StockID.VOLUME, // 总手
        StockID.TURNOVER,
        StockID.VOLUME_RATE,
        StockID.RISE_SPEED,
        StockID.AMPLITUDE,
        StockID.LASTPRICE};

    /**
     * Search rows carry only the four identifying values.
     */
    private final static int[] RETURN_SEARCH_STOCK_IDS = {
        StockID.STOCK_INNERCODE,
        StockID.STOCK_MARK,
        StockID.STOCK_CODE,
        StockID.STOCK_NAME};

    /**
     * Thirteen codes for the K-line commands; TOTAL_VOLUME and TIMESTAMP have no field in
     * StockDataContext, so their values are not kept.
     */
    private final static int[] RETURN_KLINE_IDS = {
        StockID.STOCK_INNERCODE,
        StockID.STOCK_MARK,
        StockID.STOCK_CODE,
        StockID.STOCK_NAME,
        StockID.NEWPRICE,
        StockID.RISE,
        StockID.MARKUP,
        StockID.MIXPRICE,
        StockID.OPENPRICE,
        StockID.MINPRICE,
        StockID.LASTPRICE,
        StockID.TOTAL_VOLUME,
        StockID.TIMESTAMP};
    /**
     * Nineteen codes for the RT command; TOTAL_VOLUME, TOTAL_TURNOVER, PE_RATIO and CIRCULATION
     * have no field in StockDataContext.
     */
    private final static int[] RETURN_RT_IDS = {
        StockID.STOCK_INNERCODE,
        StockID.STOCK_MARK,
        StockID.STOCK_CODE,
        StockID.STOCK_NAME,
        StockID.NEWPRICE,
        StockID.RISE,
        StockID.MARKUP,
        StockID.MIXPRICE,
        StockID.OPENPRICE,
        StockID.MINPRICE,
        StockID.LASTPRICE,
        StockID.TURNOVER_RATIO,
        StockID.VOLUME,
        StockID.TURNOVER,
        StockID.VOLUME_RATE,
        StockID.TOTAL_VOLUME,
        StockID.TOTAL_TURNOVER,
        StockID.PE_RATIO,
        StockID.CIRCULATION};

    /**
     * Here STOCK_NAME comes before STOCK_CODE, the opposite of the other lists, so the third value
     * of such a row is stored as the name.
     */
    private final static int[] RETURN_RT_ZS_IDS = {
        StockID.STOCK_INNERCODE,
        StockID.STOCK_MARK,
        StockID.STOCK_NAME,
        StockID.STOCK_CODE,
        StockID.NEWPRICE,
        StockID.RISE,
        StockID.MARKUP,
        StockID.VOLUME,
        StockID.TURNOVER,
        StockID.VOLUME_RATE,
        StockID.CIRCULATION,
        StockID.BULLISH,
        StockID.UNCHANGE,
        StockID.BEARISH,
        StockID.MIXPRICE,
        StockID.OPENPRICE,
        StockID.MINPRICE,
        StockID.LASTPRICE};

    /**
     * Keys are R.string resource ids, not the command text. Several keys share the same array
     * instance, and the map is filled once in the static block below.
     */
    public static final Map<Integer, int[]> RETURN_KEY_MAP = new HashMap<Integer, int[]>();

    static {
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_DPFX, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZDPH, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HSA, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HA, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SA, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZX, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_CY, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HB, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SB, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_QZ, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HY, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZXG, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_MAIN_ZXG, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZJLL, RETURN_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SEARCH, RETURN_SEARCH_STOCK_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_KLINE, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_MIN, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_FIVE_MIN, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_FIFTEEN_MIN, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_THIRTY_MIN, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_HOUR, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_WEEK, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_MONTH, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_SEASON, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_KL_YEAR, RETURN_KLINE_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT, RETURN_RT_IDS);
        RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_ZS, RETURN_RT_ZS_IDS);
    }

    /**
     * Returns null when requestID has no list, when values is null, or when the counts differ. For
     * example, a search request with four values gives a filled bean, while five values give null.
     * Individual null values are stored as they are.
     */
    public static StockDataContext arrayToBean(int requestID, String[] values) {
        int[] returnIDS = RETURN_KEY_MAP.get(requestID);

        if (returnIDS == null || values == null
                || returnIDS.length != values.length) {
            return null;
        }

        int len = returnIDS.length;

        StockDataContext result = new StockDataContext(requestID);

        for (int i = 0; i < len; i++) {
            result.setAttributeByID(returnIDS[i], values[i]);
        }
        returnIDS = null;
        return result;
    }

    /**
     * StockID holds only compile-time int constants, which is what lets StockDataContext use them
     * as switch case labels.
     */
    public class StockID {

        /**
         * The codes are not contiguous: 10 to 15 and 26 to 31 are unused, and each value must stay
         * unique for the switch statements in StockDataContext to compile.
         */
        public static final int STOCK_INNERCODE = 1, // 股票内部代码
        STOCK_MARK = 2, // 股票市场代码
        STOCK_CODE = 3, // 股票代码
        STOCK_NAME = 4, // 股票名称
        NEWPRICE = 5, // 最新股价
        RISE = 6, // 涨跌
        MARKUP = 7, // 涨跌幅
        TURNOVER_RATIO = 8, // 换手率
        VOLUME = 9, // 总手
        TURNOVER = 16, // 现手
        VOLUME_RATE = 17, // 量比
        RISE_SPEED = 18, // 涨速
        AMPLITUDE = 19, // 振幅
        OPENPRICE = 20, // 今开
        MIXPRICE = 21,
        MINPRICE = 22, //最小
        LASTPRICE = 23, //昨收
        TIMESTAMP = 24, // 时间戳
        TOTAL_VOLUME = 25, // 总量
        TOTAL_TURNOVER = 32, // 成交额
        PE_RATIO = 33, // 市盈率
        CIRCULATION = 34, // 流通股
        UNCHANGE = 35, //平
        BULLISH = 36, //上涨
        BEARISH = 37; //下跌

    }
}
