/*
 * Converts an amount between two currencies chosen from two lists and keeps two input fields in
 * step. A TextWatcher on both EditTexts records which field the user is typing into and checks
 * that its text is numeric. It then posts RATE_RESULT to mHandler, which multiplies the active
 * field by rateStore and writes the result into the other field. List clicks rewrite
 * rate_countrys, a "left_right" pair of list positions, and ask an adapter for the rate; both
 * adapters share mHandler. initLayoutViewObjectProperty must run first to wire the views and start
 * loading, and onDataRefeshHandle fills both lists and sets the starting pair.
 */
package com.talrilia.newsHD.view.control;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.data.resolver.impl.RateDataContext;
import com.talrilia.newsHD.listView.RateSwitchAdapter;
import com.talrilia.newsHD.view.basic.SystemSubViewBasicControl;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ExchangeRateView extends SystemSubViewBasicControl implements AdapterView.OnItemClickListener{

	private ActivityRequestContext requestContext;
	/**
	 * Set just before code writes into one field, so the watcher skips the text change that this
	 * write causes instead of converting it back.
	 */
	private boolean isHandler ;
	/**
	 * Stays true until the first conversion succeeds; until then, switching sides does not invert
	 * rateStore.
	 */
	private boolean isFirst = true;
	/**
	 * Text of the field before the current edit, used to restore the field when the new text is
	 * not numeric.
	 */
	private String befoeText=null;
	private boolean isLeft,isRight;//用来标记，左右EditText是谁，从而决定点击那个EditText就
	//一直点击哪个EditText，不出现都清空的bug.
	private boolean  isRate;
	private static boolean isUpdate;
	private Float rateStore;//储存的汇率
	private EditText leftText;
	private EditText rightText;
	private static DecimalFormat df;
	private static final String RATE_FORMAT = "###0.00000";
    public static final int RIGHT_CURRENCY_SELECTED_NAME = 4;
    private TextView leftCurrencyName, rightCurrencyName;
    private FrameLayout leftFramelayout, rightFramelayout;
    private static final String LAST_UPDATE_TIME = "最后刷新:";
    /**
     * 最后一次刷新的时间
     */
    private TextView mUpdateTime;
	/**
	 * Pair of list positions "left_right", e.g. "3_5" for left position 3 and right position 5;
	 * static, so all instances share it.
	 */
	private static String rate_countrys;
	private RateSwitchAdapter rateAdapterLeft;
	private RateSwitchAdapter rateAdapterRight;
	private ListView leftListView;
	private ListView rightListView;
	private static final int TARGET_RESULT = 2;
	public static final int RATE_RESULT = 1;
    public static final int LEFT_CURRENCY_SELECTED_NAME = 3;
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			befoeText = s.toString();
			if(befoeText==null || befoeText.length() <=9){
				return;
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			//表示是无改动的情况下，重新给editText赋值
			if(isHandler){
				isHandler = false;
				return;
			}
			//判断是哪一个输入框输入的值，用左边的框来标记，如果点击输入框的是左边，右边的就只设置值即可，如果点击右边的就要先算出左边的的货币值
			if(leftText.getText() == s ){
				if(!isLeft){//先点击左边
					isLeft = true;
					isRight = false;
					// rateStore always converts from the active field to the other one, so taking
					// the other side flips it: rate 7 becomes 1/7.
					if(!isFirst){//先点右边，再点左边要先反过来该汇率
						rateStore = 1/rateStore;
					}
				}
			}else{
				if(!isRight){//先点右边输入框要进行下步
					isRight = true;
					isLeft = false;
					if(!isFirst){
						rateStore = 1/rateStore;
					}
				}
			}
			String text = s.toString();
			//判断输入汇率是否是数字，是数字才进行转化
			if (isDigit(text)) {
				// Carries no rate object, so the handler keeps the stored rate.
				mHandler.sendEmptyMessage(RATE_RESULT);
			} else {
				EditText lastFocus = null;
				if(isLeft){
					lastFocus = leftText;
				}
				else{
					lastFocus = rightText;
				}
				
				// 如果汇率全被删除，显示区域为空
				if ("".equals(befoeText.trim())) {
					lastFocus.setText(null);
				} else {
					String temp = df.format(Double.parseDouble(befoeText.trim()));
					lastFocus.setText(temp);
					lastFocus.setSelection(temp.length());
				}
			}
		}
	};
	private Handler mHandler =  new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RATE_RESULT:
				// A null obj keeps the stored rate and enables conversion unless an update is pending.
				Float obj = (Float) msg.obj;
				if(obj!=null){
					// Inverted when the right field is active, matching the inversion the watcher
					// applies on a side switch.
					rateStore = isRight ? 1/obj : obj;
					isRate = true;
				}else if(!isUpdate){
					isRate = true;
				}
				// Always continues into conversion, whether or not a new rate arrived.
				sendEmptyMessage(TARGET_RESULT);
				break;
			case TARGET_RESULT:
				//当没有拿到某个国家的汇率信息的时候不能进行转换
				if(isRate){
					if(isLeft){
						String text = leftText.getText().toString().trim();
						if(TextUtils.isEmpty(text)){
							isHandler = true;
							rightText.setText(null);
							break;
						}else{
							if(isDigit(text)){
								// E.g. left text "2" with rateStore 6.5 gives 13.0, shown on the
								// right as "13.00000".
								Double result = Double.valueOf(text)*rateStore;
								System.out.println("Result:"+result);
								// The isHandler flag must be set before setText, because setText
								// fires the watcher synchronously.
								isHandler = true;//因为设置rightText值的时候，有一个textwatch,所有需要状态
								rightText.setText(df.format(result));
								if(isFirst){
									isFirst = false;
								}
							}else{
								if(text.contains(".")&&text.indexOf(".")==0&&text.length()!=1){
									//以“.”开头时在前面补0，结果未被使用
									text = 0+text;
								}
							}
						}
					}else if(isRight){
						String text = rightText.getText().toString().trim();
						if(TextUtils.isEmpty(text)){
							isHandler = true;
							leftText.setText(null);
							break;
						}
						// Here the right field is the source and rateStore already holds the
						// inverted rate.
						Double result = Double.valueOf(text)*rateStore;
						isHandler = true;
						leftText.setText(df.format(result));
						if(isFirst){
							isFirst = false;
						}
					}
				}
				break;
                case LEFT_CURRENCY_SELECTED_NAME:
                    // Updates the currency label with the String carried in msg.obj.
                    leftCurrencyName.setText((String) msg.obj);
                    break;
                case RIGHT_CURRENCY_SELECTED_NAME:
                    rightCurrencyName.setText((String) msg.obj);
                    break;
			default:
				break;
			}
		};
	};
	
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj)
    {
        activity = (StockViewGroupActivity) tempViewHashMapObj.get("activity");
        // Starts with position 1 on both sides at rate 1, so the fields mirror each other until a
        // real rate arrives.
        rate_countrys = "1_1";
        rateStore = 1.0F;
		leftText = (EditText) tempViewHashMapObj.get("tv_input_left");
		rightText = (EditText) tempViewHashMapObj.get("tv_input_right");
		// Both fields share one watcher, which tells them apart inside afterTextChanged.
		leftText.addTextChangedListener(textWatcher);
		rightText.addTextChangedListener(textWatcher);
        leftListView = (ListView) tempViewHashMapObj.get("lv_left");
        rightListView = (ListView) tempViewHashMapObj.get("lv_right");
        mUpdateTime = (TextView) tempViewHashMapObj.get("updateTime");
        df = new DecimalFormat(RATE_FORMAT);
        leftCurrencyName = (TextView) tempViewHashMapObj.get("text1");
        initCurrencyParams(leftCurrencyName);
        rightCurrencyName = (TextView) tempViewHashMapObj.get("text2");
        initCurrencyParams(rightCurrencyName);
        leftFramelayout = (FrameLayout) tempViewHashMapObj.get("left_framelayout");
        rightFramelayout = (FrameLayout) tempViewHashMapObj.get("right_framelayout");
        // Each list gets its own adapter, starting empty and holding this view's handler;
        // onDataRefeshHandle fills them later.
        rateAdapterLeft = new RateSwitchAdapter(activity.getApplicationContext(), new ArrayList<RateDataContext>(), leftListView, mHandler);
        leftListView.setAdapter(rateAdapterLeft);
        rateAdapterRight = new RateSwitchAdapter(activity.getApplicationContext(), new ArrayList<RateDataContext>(), rightListView, mHandler);
        rightListView.setAdapter(rateAdapterRight);
        leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        leftListView.setOnItemClickListener(this);
        rightListView.setOnItemClickListener(this);
		// Pans the window instead of resizing it when the soft keyboard opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initUpdataTime();
		// Started last, after the adapters exist.
		doInitRequestContext();
    }

    /**
     * 改变货币的宽度，属性
     * @param currency
     */
    private void initCurrencyParams(TextView currency) {
        currency.setText("人民币");
        android.view.ViewGroup.LayoutParams params = currency.getLayoutParams();
        // Fixes the label width to its current width and lets the height follow the content.
        params.width = currency.getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        currency.setLayoutParams(params);
    }

    /**
     * 初始化最后刷新的时间
     */
    private void initUpdataTime() {
        // Shows month-day and hour-minute after the "最后刷新:" prefix.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String time = formatter.format(new Date());
        mUpdateTime.setText(LAST_UPDATE_TIME + time);
    }

	@Override
	public void onSaveData(int requestID, Object data) {
		
	}
	

	private void doInitRequestContext(){
		//显示进度条
		activity.showDialog(0);
		requestContext = SystemRequestCommand.getRateRequestContext(-1, R.string.COMMAND_LAYOUT_RATE, activity.getApplicationContext());
		activity.addRequestToRequestCache(requestContext);
	}

	@Override
	public ActivityRequestContext initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}
	
	
	@Override
	public String initLayoutViewObjectClickAndTouch() {
		// Comma-separated click names that match onClickUpdate and onClickExchange.
		return "update,exchange";
	}
	
	// 两种货币汇率转换
	public void onClickExchange(View view,HashMap<String, Object> param) {
		// 合法性验证
		if (!TextUtils.isEmpty(rate_countrys) && (rate_countrys.length() >= 3) && rate_countrys.contains("_")) {
            CharSequence leftName = leftCurrencyName.getText();
            CharSequence rightName = rightCurrencyName.getText();
            leftCurrencyName.setText(rightName);
            rightCurrencyName.setText(leftName);
            // Labels are swapped first; "3_5" then splits into ["3","5"].
            String[] pois = rate_countrys.split("_");
            // A pair such as "_5" splits with an empty first part and is not swapped.
            if (pois.length >= 2 && !TextUtils.isEmpty(pois[0]) && !TextUtils.isEmpty(pois[1])) {
                // 转换并存储字符串
                rate_countrys = pois[1] + "_" + pois[0];
                rateAdapterLeft.setSelectStatus(Integer.parseInt(pois[1]), true);
			    rateAdapterRight.setSelectStatus(Integer.parseInt(pois[0]), false);
                // Only the left adapter is asked for the rate of the swapped pair.
                rateAdapterLeft.getRate(rate_countrys);
            }
		}
	}
	
	
	public void onClickUpdate(View view,HashMap<String, Object> param){
		doInitRequestContext();
        initUpdataTime();
		isRate = false;
		// Clearing isRate and zeroing rateStore, together with isUpdate, stops the handler from
		// converting with a stale rate until the refreshed data is applied.
		rateStore = 0.0F;
		isUpdate = true;
	}

	// 空串和前后带空格的输入按合法处理，其余的须能解析为数字
	protected boolean isDigit(String str){
		boolean flag =  true;
		// Parsing runs only for non-empty strings without leading or trailing whitespace; "1e3"
		// passes, while "." or "abc" throw and give false.
		if(!"".equals(str) && str.length() <= str.trim().length() && (0 != str.length() || !".".endsWith(str))){
			try{
				Double.valueOf(Double.parseDouble(str));
			}catch(Exception e){
				flag = false;
			}
		}
		return flag;
	}
		 
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        ListView lv = (ListView)arg0;
        if (lv == leftListView) {
            if (rate_countrys == null) {
                rate_countrys = position + "_";
            } else {
                // Replaces the left part and keeps everything from "_" onward: "1_5" with position
                // 3 becomes "3_5".
                rate_countrys = position + rate_countrys.substring(rate_countrys.indexOf("_"));
            }
            rateAdapterLeft.setSelectStatus(position, true);
		} else if (lv == rightListView) {
			if (rate_countrys == null) {
			    rate_countrys = "_" + position;
			} else {
				// Keeps the left part and its "_": "1_5" with position 2 becomes "1_2".
				rate_countrys = rate_countrys.substring(0,rate_countrys.indexOf("_")+1)+position;
			}
			rateAdapterRight.setSelectStatus(position, false);
		}
		// A pair with only one side set, such as "3_", is too short to request a rate.
		if (rate_countrys != null && rate_countrys.length() >= 3) {
		    RateSwitchAdapter adapter = (RateSwitchAdapter)lv.getAdapter();
		    adapter.getRate(rate_countrys);
		}
    }
    
	@Override
	public void onScreenChange(Configuration newConfig) {
		// Acts only when the orientation really changes; screenState holds the last orientation
		// applied.
		if (screenState != newConfig.orientation) {
			screenState = newConfig.orientation;
			if (screenState == Configuration.ORIENTATION_PORTRAIT) {
                leftFramelayout.setBackgroundResource(R.drawable.rate_left_list_bg_protrait);
                rightFramelayout.setBackgroundResource(R.drawable.rate_right_list_bg_protrait);
                // Portrait backgrounds get 7 pixels of top padding; landscape gets none.
                leftListView.setPadding(0, 7, 0, 0);
                rightListView.setPadding(0, 7, 0, 0);
			} else if (screenState == Configuration.ORIENTATION_LANDSCAPE) {
                leftFramelayout.setBackgroundResource(R.drawable.rate_left_list_bg_landscape);
                rightFramelayout.setBackgroundResource(R.drawable.rate_right_list_bg_landscape);
                leftListView.setPadding(0, 0, 0, 0);
                rightListView.setPadding(0, 0, 0, 0);
			}
		}
	}
	
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, Object data) {
		//隐藏进度条
		activity.closeDialog(0);
		if(data!=null){
		ArrayList<RateDataContext> srcData = (ArrayList<RateDataContext>) data;
		// The left list gets the original objects and the right list gets copies.
		ArrayList<RateDataContext> copyData = deepCopyList(srcData);
		rateAdapterLeft.addData(srcData);
		rateAdapterRight.addData(copyData);
		if(isUpdate){
            // After a refresh the earlier pair is reapplied: "3_5" selects 3 on the left and 5 on
            // the right.
            rateAdapterLeft.getRate(rate_countrys);
            String[] pois = rate_countrys.split("_");
            rateAdapterLeft.setSelectStatus(Integer.parseInt(pois[0]), true);
            // Cleared before the right selection, which is set in the same step.
            isUpdate = false;
            rateAdapterRight.setSelectStatus(Integer.parseInt(pois[1]), false);
            Toast.makeText(activity, "数据刷新完毕!", Toast.LENGTH_SHORT).show();
        }else{
 			// On first load both lists start at position 1.
 			initSelectPoi();
		}
		}else{
			Toast.makeText(activity, "数据加载失败，请稍后再试!", Toast.LENGTH_SHORT).show();
		}
		
	}
	private void initSelectPoi(){
			rateAdapterLeft.setSelectStatus(1, true);
			rateAdapterRight.setSelectStatus(1, false);
			// Both writes fire the watcher, and the left field is written last.
			rightText.setText("1.00000");
			leftText.setText("1.00000");
			rate_countrys = "1_1";
	}
	/**
	 * 需要对原生数据进行深copy,不然在拿数据上要影响到另外一个list的数据的拿取.
	 * @param srcData
	 */
	private ArrayList<RateDataContext> deepCopyList(ArrayList<RateDataContext> srcData){
		ArrayList<RateDataContext> tempData = new ArrayList<RateDataContext>();
		for(RateDataContext obj:srcData){
			// Each item is rebuilt from its four values, including its selected flag.
			RateDataContext rateContext = new RateDataContext(obj.getCurrencyShort(), obj.getCurrencyName(),obj.getCurrencyRate(),obj.isSelected());
			tempData.add(rateContext);
		}
		return tempData;
	}

	@Override
	public void clear() {
		// 关闭进度条
		if(activity!= null)
			activity.closeDialog(0);
		// The progress dialog is closed first, if an activity was set, before the base cleanup
		// runs.
		super.clear();
	}
	
	
	
}
