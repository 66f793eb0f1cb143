/*
 * Feeds a currency list to a ListView and reports currency picks and exchange rates to a Handler.
 * Built with no data, it shows a fallback list from two string-array resources, with name and
 * short code at matching indexes, until addData supplies RateDataContext items and clears the
 * isEmpty flag. getView inflates each new row once, keeps its views in a ViewHolder and lets
 * bindView fill in the name, short code and flag image. For loaded data, bindView also sets the
 * selected or unselected background. setSelectStatus and getRate act only on loaded data and send
 * their results to the Handler as messages whose what codes come from ExchangeRateView.
 */
package com.talrilia.newsHD.listView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.resolver.impl.RateDataContext;
import com.talrilia.newsHD.view.basic.SystemBasicAdapter;
import com.talrilia.newsHD.view.control.ExchangeRateView;
import com.talrilia.newsHD.view.control.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 货币兑换页面中，切换货币币种的适配器类
 * 
 */

public class RateSwitchAdapter extends SystemBasicAdapter {

    private Context mContext = null;

    private List<RateDataContext> mData = null;

    private Handler mHandler = null;

    private final Object mLock = new Object();

    /**
     * Holder of the most recently inflated row; setViewsProperty works on this field, so it must
     * be set before that call.
     */
    private ViewHolder holder = null;
    /**
     * Index last selected on each side, or -1 for none; being static, these are shared by every
     * instance of the adapter.
     */
    private static int lastLeftPoi = -1;
    private static int lastRightPoi = -1;
    private String[] nameArrays = null;
    private String[] shortArrays = null;
    /**
     * True while the resource fallback list is shown; getCount, bindView, getRate, setSelectStatus
     * and addData all branch on it.
     */
    private boolean isEmpty;
    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param listData
     *            列表数据集合
     * @param listView
     *            当前列表引用
     * @param handler
     *            消息处理器
     */
    public RateSwitchAdapter(Context context, List<RateDataContext> listData,
            ListView listView, Handler handler) {
        // A null list is replaced by an empty ArrayList, and that same list object reaches both
        // the superclass and mData, so addData later fills the list the adapter already holds.
        super(context, listData = (listData == null ? new ArrayList<RateDataContext>()
                : listData), listView);
        // An empty list switches to the fallback: both arrays are indexed by row position in
        // bindView, so they must be the same length.
        if (listData == null || listData.size() == 0) {
            nameArrays = context.getResources().getStringArray(
                    R.array.currencyName);

            shortArrays = context.getResources().getStringArray(
                    R.array.currency_short);
            isEmpty = true;
        }
        mContext = context;
        mData = listData;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        // In fallback mode the row count is the length of the name array, not the superclass count
        // of the empty data list.
        return isEmpty?nameArrays.length:super.getCount();
    }

    @Override
    public String setLayoutName() {
        return "rateview_layout";
    }

    @Override
    public void setViewsProperty() {
        // Called from getView right after a fresh holder has been filled.
        holder.mCountryName.setMinimumHeight(60);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {
        try {
            // The layout id is looked up by name from setLayoutName through getResourceId, not
            // taken from a compiled R constant.
            int layoutID = getResourceId("layout", getLayoutRoot(setLayoutName()));
            // Only a new row is inflated and given a holder; a recycled convertView keeps the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(layoutID, null);
                viewHashMapObj = getViewInLayout(convertView);
                holder = new ViewHolder();

                // Views are fetched by name from the map that getViewInLayout builds for the
                // inflated row.
                holder.mCountryLogo = (ImageView) viewHashMapObj.get("flag");
                holder.mCountryName = (TextView) viewHashMapObj.get("text1");
                holder.mCountryShort = (TextView) viewHashMapObj
                        .get("currencyShort");
                setViewsProperty();
                convertView.setTag(holder);
            }
        } catch (Exception e) {
        }
        // Binding runs for new and recycled rows alike and reads the holder back from the view's
        // tag.
        bindView(position, convertView);
        return convertView;
    }

    class ViewHolder {
        ImageView mCountryLogo;
        TextView mCountryName;
        TextView mCountryShort;
    }

    /**
     * Fallback rows take name and short code straight from the arrays. Data rows strip the USD
     * prefix through handleShortName and always set the background, so a recycled row never keeps
     * the previous row's colour. In both cases the lowercased short code names the flag drawable,
     * e.g. EUR looks up drawable eur.
     */
    private void bindView(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String shortName;
        if (isEmpty) {
            holder.mCountryName.setText(nameArrays[position]);
            holder.mCountryShort.setText(shortArrays[position]);
            shortName = shortArrays[position];
        } else {
                RateDataContext rataData = mData.get(position);
                boolean isSelected = rataData.isSelected();
                holder.mCountryName.setText(rataData.getCurrencyName());
                shortName = handleShortName(rataData.getCurrencyShort());
                holder.mCountryShort.setText(shortName);
                if (isSelected) {
                    view.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.color_rate_selected));
                } else {
                    view.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.color_rate_unselected));
                }
        }

        int resId;
        try {
            // A null short code, as handleShortName returns for an empty one, throws inside
            // changeSmallCase and lands in this catch together with any failure of the drawable
            // lookup; the row's text is already set by then.
            resId = getResourceId("drawable",changeSmallCase(shortName));
            holder.mCountryLogo.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowercases only the ASCII letters A to Z by adding 32, the gap between 'A' and 'a'; spaces
     * and every other character are copied unchanged, so USDEUR becomes usdeur.
     */
    private String changeSmallCase(String shortName){
        int max = shortName.length();
        char[] charArrays = new char[max];
        for (int i = 0; i < max; i++)
        {
          charArrays[i] = shortName.charAt(i);
        }
        for (int j = 0; j < charArrays.length; j++){
            if(charArrays[j] != ' '){
                if (charArrays[j] <= 'Z' && charArrays[j] >= 'A') {
                    charArrays[j] = (char) (charArrays[j] + 32);
                }
            }
        }
        return new String(charArrays);
    }
    /**
     * 一般的汇率中，货币的缩写中都有USD，这里处理一下，去掉前面的USD，如原来的缩写为USDEUR,则显示出来的是EUR
     * 
     * @param shortName
     *            货币缩写名称
     */
    private String handleShortName(String shortName) {
        // A null or empty code gives null, which bindView passes on to setText.
        if (TextUtils.isEmpty(shortName)) {
            return null;
        }

        String prefix = "USD";

        // Keeps what follows the first USD: for USDEUR, indexOf gives 0, plus a prefix length of
        // 3, so substring(3) returns EUR.
        String tempShort = shortName
                .substring(shortName.indexOf(prefix) + prefix.length());

        return tempShort;
    }

    /**
     * 根据左右滑动的位置，计算出需要的汇率
     * 
     * @param position
     */
    public void getRate(String position) {
        // The position string must be two list indexes joined by an underscore, e.g. 2_5, with a
        // number on each side.
        if (!isEmpty) {
            Float data = null;
            String[] positionStr = position.split("_");

            if (positionStr[0] != null && positionStr[1] != null
                    && !positionStr[0].equals("") && !positionStr[1].equals("")) {
                int leftPoi = Integer.valueOf(positionStr[0]);
                int rightPoi = Integer.valueOf(positionStr[1]);
                RateDataContext rateLeftSource = mData.get(leftPoi);
                RateDataContext rateRightSource = mData.get(rightPoi);
                if (rateLeftSource != null && rateRightSource != null) {
                    // Index 0 is handled as the base: left 0 returns the right rate as is, right 0
                    // returns its reciprocal, and any other pair gives right rate over left rate.
                    // With a rate of 7.0 at index 2 and 0.9 at index 5, 2_5 gives 0.9 / 7.0, about
                    // 0.129, and 2_0 gives 1 / 7.0, about 0.143.
                    if (leftPoi == 0 || rightPoi == 0) {
                        if (leftPoi == 0) {
                            data = Float.valueOf(rateRightSource
                                    .getCurrencyRate());
                        } else if (rightPoi == 0) {
                            data = 1.0f
                                    / Float.valueOf(rateLeftSource
                                            .getCurrencyRate());

                        }
                    } else {
                        data = Float.valueOf(rateRightSource.getCurrencyRate())
                                / Float.valueOf(rateLeftSource
                                        .getCurrencyRate());
                    }
                    // The result reaches the handler as RATE_RESULT with a Float in obj.
                    Message msg = mHandler.obtainMessage();
                    msg.what = ExchangeRateView.RATE_RESULT;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 增加数据的函数，可以动态的增加数据，并且在增加完成時，能够通知更新列表 如果为null，或者为空，直接返回。
     * 
     * @param listData
     *            需要增加的数据列表
     */
    public void addData(ArrayList<RateDataContext> listData) {
        if (listData == null || listData.isEmpty()) {
            return;
        }
        // Loaded data is replaced, not appended; in fallback mode the list is already empty, so
        // there is nothing to clear.
        if (!isEmpty)
        mData.clear();
        // Adding the items, leaving fallback mode and notifying happen together, so the ListView's
        // recount through getCount already sees the new data.
        synchronized (mLock) {
            mData.addAll(listData);
            isEmpty = false;
            super.notifyDataSetChanged();
        }
    }

    /**
     * 设置货币币种选择状态
     * 
     * @param position
     *            位置
     * @param isLeft
     *            是否为左侧列表
     */
    public void setSelectStatus(int position, boolean isLeft) {
        // Keeps one selected item per side by clearing that side's previous selection first. The
        // currency name goes to the handler as LEFT_CURRENCY_SELECTED_NAME for the left side and
        // RIGHT_CURRENCY_SELECTED_NAME for the right.
        if (!isEmpty) {
            if (isLeft) {
                // The bounds check skips an old index that no longer fits the current list, e.g.
                // after addData has loaded a shorter one.
                if (lastLeftPoi >= 0 && lastLeftPoi < mData.size()) {
                    mData.get(lastLeftPoi).setSelected(false);

                }
                // The position itself is not range-checked; the caller must pass a valid index.
                mData.get(position).setSelected(true);
                PhotoView.HandlerUtil.sendMyMessage(mHandler, ExchangeRateView.LEFT_CURRENCY_SELECTED_NAME, mData.get(position)
                        .getCurrencyName());
                lastLeftPoi = position;
            } else {
                if (lastRightPoi >= 0 && lastRightPoi < mData.size()) {
                    mData.get(lastRightPoi).setSelected(false);
                }
                PhotoView.HandlerUtil.sendMyMessage(mHandler, ExchangeRateView.RIGHT_CURRENCY_SELECTED_NAME, mData.get(position)
                        .getCurrencyName());
                mData.get(position).setSelected(true);
                lastRightPoi = position;
            }
            // The redraw lets bindView repaint the backgrounds from the new selection flags.
            this.notifyDataSetChanged();
        }
    }

}
