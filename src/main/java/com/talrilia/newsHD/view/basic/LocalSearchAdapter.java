/*
 * Draws one search result per row from comma-separated strings and highlights each match of the
 * search text. Each row also shows an add button, disabled when the row's first field is already
 * in Utility.shareStockRecent. Row views are found through the base class's name-to-view lookup.
 * setSearchText must be called before any row is drawn, because the text is quoted into a pattern.
 */
package com.talrilia.newsHD.view.basic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.basic.Utility;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchAdapter extends SystemBasicAdapter {
	private String searchText;
	class ViewHolder {
		TextView textView;
		ImageView imgButton;
	}
	private ViewHolder holder = null;
	private View.OnClickListener itemListener;
	public LocalSearchAdapter(Context context, List<?> it, ListView lv) {
		super(context, it, lv);
	}

	@Override
	public String setLayoutName() {
		return "searchitem_layout";
	}

	@Override
	public void setViewsProperty() {
		holder.textView.setTextSize(Utility.fontSizeStockListviewStockName);
		holder.textView.setMinimumHeight(Utility.heightStockListviewitem);
		holder.textView.setPadding(20, 0, 0, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par) {
		try {
			// getLayoutRoot keeps the part before the first underscore, so "searchitem_layout"
			// inflates R.layout.searchitem, while the full name selects the string resource that
			// lists the view ids.
			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
			if (convertView == null) {
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);

				holder = new ViewHolder();
				holder.textView = (TextView) viewHashMapObj.get("searchStockView");
				holder.textView.setTextSize(Utility.fontSize);
				
				holder.imgButton = (ImageView) viewHashMapObj.get("addStockBtn");
				// Runs only after holder is assigned because it reads holder, and it overrides the
				// text size set just above.
				setViewsProperty();

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		} catch (Exception e) {
		}
		
		// Each item needs at least four comma fields: "x,CODE,y,Name" shows as "Name  ( CODE )"
		// and "x" becomes the button tag.
		String[] stockcontext = ((String)items.get(position)).split(",");
		String text = stockcontext[3]+"  ( "+stockcontext[1]+" )";
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// Highlight every literal occurrence of the search text
		Pattern p = Pattern.compile(Pattern.quote(searchText));   
        Matcher m = p.matcher(text);
        // An empty search text would match at every position, so the equality test ends the loop
        // before any span is added.
        while(m.find() && !searchText.equals("")){
        	CharacterStyle span = new BackgroundColorSpan(0xFF1E74E5);
            style.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
		holder.textView.setText(style);
		String innerCodeTag = stockcontext[0];
		// Both branches set the image and the enabled state, so a recycled row never keeps the
		// previous item's button.
		if(Utility.isHaveStock(innerCodeTag,Utility.shareStockRecent)){
			holder.imgButton.setImageResource(R.drawable.addsuccess);
			holder.imgButton.setEnabled(false);
		}else{
			holder.imgButton.setImageResource(R.drawable.add);
			holder.imgButton.setEnabled(true);
		}
		holder.imgButton.setVisibility(View.VISIBLE);
		holder.imgButton.setTag(innerCodeTag);
		holder.imgButton.setOnClickListener(itemListener);
		return convertView;
	}
	
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}
}
