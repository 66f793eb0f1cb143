package com.talrilia.newsHD.infoadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.xmlpullhandler.Filter;

import java.util.List;

/**
 * Adapter class extends with ArrayAdapter. The layout of each row
 * is defined in res/layout/leftnewslistitem0.xml.
 * 
 */
public class LeftNewsAdapter0 extends ArrayAdapter<NewsEntityData> {

	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * getCount and getItem read this field, not ArrayAdapter's own list. The inherited add and
	 * remove therefore never change what is shown.
	 */
	protected List<?> items;

	/**
	 * Creates a new LeftNewsAdapter0 object.
	 * 
	 * @param context
	 *            The current activity.
	 * @param imageAndTexts
	 *            The news items to represent in the ListView.
	 * @param listView
	 *            The ListView that shows the items.
	 */
	public LeftNewsAdapter0(Activity context, List<NewsEntityData> imageAndTexts,
			ListView listView) {
		super(context, 0, imageAndTexts);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		items = imageAndTexts;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do so after swapping the list.
	 */
	public void setitems(List<?> it){
		items = it;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	
	@Override
	public NewsEntityData getItem(int position) {
		// Every element must be a NewsEntityData, or this cast throws.
		return (NewsEntityData)items.get(position);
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
	 * @param convertView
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate a new row if one isn't recycled.
		Activity activity = (Activity) this.getContext();
		View row = convertView;
		ViewCache holder;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(
					R.layout.leftnewslistitem0, null);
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
		// The URL tag lets the async callback find the row that currently shows this URL. A
		// recycled row gets a new tag, so a late image never lands on the wrong item.
		// findViewWithTag updates only the first row whose tag matches.
		imageView.setTag(imageUrl);
		// A null, empty or whitespace-only img hides the image.
		if (data.getImg() == null ||	"".equals(data.getImg()) || data.getImg().trim().length() == 0) {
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

		// Titles without an id get an inline icon. The img src is the resource id as a decimal
		// string, which getImageGetterInstance parses back.
		if (data.getId() != null && data.getId().length() != 0) { 
			textView.setText(Filter.groupPICFilter(data.getTitle()));
			
		} else {
			// 无 id 的新闻在标题后追加图标
			String ht = Filter.groupPICFilter(data.getTitle())+" " + "<img src='"
							+ R.drawable.newsicon + "' />";
					textView.setText(Html.fromHtml(ht, getImageGetterInstance(),null));
			 
		}

		TextView timetextView = holder.getTimeView();
		timetextView.setText(data.getTime());
		//大框下的全是文字的新闻，第一个新闻增加两行简要介绍
		TextView subTextView = holder.getSubTextView();
		// Only the first row shows a summary, and only when the trimmed content is not empty.
		// getContent() must not be null.
		if(position == 0 && (data.getContent().trim() != null && !"".equalsIgnoreCase(data.getContent().trim()))){
			// Strips leading spaces, full-width spaces and line breaks at each line start and
			// trailing spaces at each line end, then joins the lines. Example: "abc \n def"
			// becomes "abcdef".
			String desctitle=data.getContent().trim().replaceAll("(?m)^[ 　\r\n]+|[ 　]+$", "").replaceAll("\n","");
			subTextView.setText(desctitle + "......" + "\n");	
			// Both branches set the size because rows are recycled and would otherwise keep
			// another row's size.
			textView.setTextSize(20);
		}else{
			subTextView.setText("");	
			textView.setTextSize(18);
		}
		return row;
	}
	
	public Html.ImageGetter getImageGetterInstance() {
		 Html.ImageGetter imgGetter = new  Html.ImageGetter() {  
				        @Override  
				        public Drawable getDrawable(String source) {  
				            Drawable drawable = null;  
				            // source must parse as an int, which holds here because it is a
				            // drawable resource id. The drawable is given fixed 34x22 bounds.
				            int id = Integer.parseInt(source);  
				            drawable = ResourceManagerUtils.getAppContext().getResources().getDrawable(id);  
				            int width = 34;  
				            int height = 22;  
				            drawable.setBounds(0, 0, width, height); // 设置图片的宽和高  
				            return drawable;  
				        }  
				    };  
				    return imgGetter;  
		}

}
