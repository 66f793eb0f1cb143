/*
 * Holds one row's views so the adapters' setViewsProperty can fill them and setListViewContent can
 * reuse them; gridview is a Button.
 */
package com.talrilia.newsHD.newsadapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	TextView title;
	ImageView img;
	TextView time;
	Button gridview;
	LinearLayout layout;
	LinearLayout sublayout;
	TextView desc_title;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
}
