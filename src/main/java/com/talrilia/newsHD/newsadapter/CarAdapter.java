/*
 * Binds stock quote rows: name, latest price and change go into three text views. The price and
 * change share one color picked from the change value, and a button's background shows a rise or
 * fall arrow.
 */
package com.talrilia.newsHD.newsadapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;
import com.talrilia.newsHD.data.resolver.impl.StockDataContextParseUtil.StockID;
import com.talrilia.newsHD.image.basic.ImageUtil;

import java.util.HashMap;
import java.util.List;

public class CarAdapter extends NewsBasicAdapter {

	public CarAdapter(Context con, List<?> it, ListView gv) {

		super(con, it, gv);
	}

	@Override
	public String setLayoutName() {
		return "carstocklistitem_layout";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.text1 = (TextView) viewHashMapObj.get("text1");
		viewholder.text2 = (TextView) viewHashMapObj.get("text2");
		viewholder.text3 = (TextView) viewHashMapObj.get("text3");
		// The img3 view must be a Button in this layout, or this cast fails.
		viewholder.gridview = (Button) viewHashMapObj.get("img3");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setListViewContent(List<?> datalist, int p) {
		StockDataContext data = (StockDataContext) datalist.get(p);
		viewholder.text1.setText(data.getAttributeByID(StockID.STOCK_NAME));
		String newprice = data.getAttributeByID(StockID.NEWPRICE);
		String rise = data.getAttributeByID(StockID.RISE);
		// The color comes from the raw change string, so price and change are always colored
		// alike.
		int color = ImageUtil.utilFuncGetPriceColor(rise);
		viewholder.text2.setTextColor(color);
		viewholder.text3.setTextColor(color);
		viewholder.text2.setText(ImageUtil.utilFuncGetPriceValue(newprice));
		viewholder.text3.setText(ImageUtil.utilFuncGetPriceValue(rise));

		// The sign decides the arrow: a change like -0.35 contains a minus and gets arrow_fall,
		// and +1.20 gets arrow_rise. Anything else sets resource 0, which clears an arrow left
		// from a recycled row; a string with both signs gets arrow_fall because the minus is
		// tested first.
		if (data.getAttributeByID(StockID.RISE).contains("-"))
			viewholder.gridview.setBackgroundResource(R.drawable.arrow_fall);
		else if (data.getAttributeByID(StockID.RISE).contains("+"))
			viewholder.gridview.setBackgroundResource(R.drawable.arrow_rise);
		else
			viewholder.gridview.setBackgroundResource(0);

	}
}
