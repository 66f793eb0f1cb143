package com.talrilia.newsHD.infoadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.xmlpullhandler.Filter;

import java.util.List;

/**
 * Adapter class extends with ArrayAdapter. The layout of each row
 * is defined in res/layout/leftnewslistitem1.xml.
 * 
 */
public class LeftNewsAdapter1 extends ArrayAdapter<NewsEntityData> {

	private GridView listView;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * getCount and getItem read this field, not ArrayAdapter's own list. The inherited add and
	 * remove do not affect what is shown.
	 */
	protected List<NewsEntityData> items;

	/**
	 * Creates a new LeftNewsAdapter1 object.
	 * 
	 * @param context
	 *            The current activity.
	 * @param imageAndTexts
	 *            The news items to represent in the GridView.
	 * @param listView
	 *            The GridView that shows the items.
	 */
	public LeftNewsAdapter1(Activity context, List<NewsEntityData> imageAndTexts,
			GridView listView) {
		super(context, 0, imageAndTexts);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		items = imageAndTexts;

	}
	
	/**
	 * Unlike LeftNewsAdapter0, this notifies the view at once.
	 */
	public void setitems(List<NewsEntityData> it){
		items = it;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	
	@Override
	public NewsEntityData getItem(int position) {
		return items.get(position);
	}
	/**
	 * Overridden as a no-op, so clear() leaves the shown data intact.
	 */
	@Override
	public void clear() {
	
	}
	
	/**
	 * 
	 * @param position
	 *            The position of the item within the adapter's data
	 *            set of the item whose view we want.
	 * @param myConvertView
	 *            The old view to reuse, if possible. Note: You should
	 *            check that this view is non-null and of an appropriate
	 *            type before using. If it is not possible to convert
	 *            this view to display the correct data, this method can
	 *            create a new view. Heterogeneous lists can specify their
	 *            number of view types, so that this View is always of the
	 *            right type (see {@link #getViewTypeCount()} and
	 *            {@link #getItemViewType(int)}).
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View myConvertView, ViewGroup parent) {
		// Inflate a new row if one isn't recycled.
		Activity activity = (Activity) this.getContext();
		View row = myConvertView;
		ViewCache holder;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(
					R.layout.leftnewslistitem1, null);
			holder = new ViewCache(row);
			row.setTag(holder);
		} else {
			holder = (ViewCache) row.getTag();
		}
		// Grab the current row's content.
		NewsEntityData data = getItem(position);
		// Load the image and set it on the ImageView
		String imageUrl = data.getImg();
		ImageView imageView = holder.getImageView();
		// The URL tag lets the async callback find the cell that currently shows this URL. A
		// recycled cell gets a new tag, so a late image never lands on the wrong item.
		imageView.setTag(imageUrl);
		// 只有最后两项显示底部分隔线
		ImageView bottomDevider= holder.getBottomDevider();
		// Both branches set visibility because cells are recycled. With one item, position 0
		// equals getCount()-1 and shows the divider.
		if(position != getCount()-1 && position !=getCount() - 2){
			bottomDevider.setVisibility(View.GONE);
		}else{
			bottomDevider.setVisibility(View.VISIBLE);
		}
		
		// A null, empty or whitespace-only img hides the image.
		if (data.getImg() == null	|| "".equals(data.getImg()) || data.getImg().trim().length() == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag
										.setImageDrawable(imageDrawable);
							}
						}

					});
			if (cachedImage == null) {
				// The placeholder stays until the callback supplies the loaded drawable.
				imageView.setImageResource(R.drawable.zxleftnewsimgbg);
			} else {
				imageView.setImageDrawable(cachedImage);
			}
		}
		

		// Set the text on the TextView
		TextView textView = holder.getTextView();
		textView.setText(Filter.groupPICFilter(data.getTitle()));
		
		TextView timetextView = holder.getTimeView();
		timetextView.setText(data.getTime());

		//大框下的全是文字的新闻，第一个新闻增加两行简要介绍
		TextView subTextView = holder.getSubTextView();
		// Only the first cell shows a summary, and only when the trimmed content is not empty.
		// getContent() must not be null.
		if(position == 0 && (data.getContent().trim() != null && !"".equalsIgnoreCase(data.getContent().trim()))){
			// Strips leading and trailing spaces per line, including full-width spaces, then joins
			// the lines. Example: "abc \n def" becomes "abcdef".
			String desctitle=data.getContent().trim().replaceAll("(?m)^[ 　\r\n]+|[ 　]+$", "").replaceAll("\n","");
			subTextView.setText(desctitle + "......" + "\n");	
			
		}else{
			// Cleared explicitly so a recycled cell does not keep the first item's summary.
			subTextView.setText("");	
		}
		return row;
	}
}
