/*
 * Adapts a list of photo records to grid cells inflated from a layout, each showing a title and an
 * image loaded through PhotoImageUtil with a progress bar. getView inflates a cell once in
 * newView, caching its child views in a ViewHolder tag, and bindView fills it for the current
 * position on every call. addData and clearData change the list and notify the grid only when
 * something changed; a null list given to the constructor is replaced by an empty one.
 */
package com.talrilia.newsHD.listView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.data.resolver.impl.PhotoDataContext;
import com.talrilia.newsHD.photo.basic.PhotoImageUtil;
import com.talrilia.newsHD.xmlpullhandler.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<PhotoDataContext> mDataSource;
	/**
	 * Static, so values from setLayoutParams are shared by every instance; nothing in this class
	 * reads them.
	 */
	public static int width;
	public static int height;

	public PhotoGridAdapter(Context cx, List<PhotoDataContext> resource) {
		mContext = cx;
		if (resource == null)
			mDataSource = new ArrayList<PhotoDataContext>();
		else
			mDataSource = resource;
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = newView(position, parent, false);
		} else {
			view = convertView;
		}
		bindView(position, view);

		return view;
	}

	public class ViewHolder {
		public ImageView mImageView;
		public TextView mDesc;
		public ProgressBar mBar;
	}

	private View newView(int position, ViewGroup parent, boolean attachToRoot) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.photoitemview, parent, attachToRoot);
		ViewHolder holder = new ViewHolder();
		holder.mImageView = (ImageView) view.findViewById(R.id.imageview);
		holder.mDesc = (TextView) view.findViewById(R.id.tv_desc);
		// Image and title sizes are fixed once here from Utils.systemInfo, so recycled cells keep
		// them across binds.
		Utils.setViewHW(holder.mImageView, 170, Utils.systemInfo.getVideoNewsImageWidth() - 60);
		Utils.setViewHW(holder.mDesc, 80, Utils.systemInfo.getVideoNewsImageWidth());
		holder.mBar = (ProgressBar) view.findViewById(R.id.loading_bar);
		view.setTag(holder);
		return view;
	}

	private void bindView(int position, View view) {
		// A view without a holder tag is left unfilled.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			PhotoDataContext dataContext = mDataSource.get(position);
			holder.mDesc.setText(dataContext.getTitle());
			String url = mDataSource.get(position).getFirstUrl();
			// Handed the image view and bar on every bind, so a recycled cell is pointed at the
			// new position's first URL.
			PhotoImageUtil.downloadToCache(mContext, url, holder.mImageView, 2, holder.mBar);
		}

	}

	/**
	 * Only stores the size and forces a rebind of visible cells.
	 */
	public void setLayoutParams(int w, int h) {
		width = w;
		height = h;
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input neither changes the list nor triggers a refresh.
	 */
	public void addData(ArrayList<PhotoDataContext> data) {
		if (data != null && data.size() > 0) {
			mDataSource.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		if (mDataSource != null && mDataSource.size() > 0) {
			mDataSource.clear();
			notifyDataSetChanged();
		}
	}
}
