/*
 * Coordinates a small chart made of a frame layout, a grid view and a data view, held in one
 * lazily created shared instance. initView must run first, because the other methods use the views
 * and frame it stores. setImageEntity compares incoming data with the current series by stock code
 * and image type. For a new series it resets both views, recomputes the shared layout rectangles
 * for the image type and redraws everything; for the same series it only pushes the data and
 * repaints the data view. Other methods map request IDs to draw types and request contexts, parse
 * raw data per draw type, and route taps by page index.
 */
package com.talrilia.newsHD.image.basic;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.talrilia.newsHD.R;
import com.talrilia.newsHD.activity.StockViewGroupActivity;
import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.activity.basic.SystemViewGroupBasicActivity;
import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.data.resolver.impl.ForexImageDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.FundImageDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.FutureImageDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.GoldImageDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.newsHD.image.basic.ImageUtil.DrawType;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeImageUtil {

	protected SmallTimeImageView timeImageView;

	protected SmallWaterLineView waterLineView;

	private StockViewGroupActivity activity;

	private IEntityData imageEntity;
	private FrameLayout imageFrameLayout;
	private Rect bodyLayoutRect;

	private int absoluteY;

	/**
	 * Created on the first getImageUtil call and returned on every later call.
	 */
	private static TimeImageUtil timeImageUtil;

	/**
	 * Selects what a tap on the chart frame opens; see onClick.
	 */
	private int pageIndex;

	private TimeImageUtil() {
	}

	public static TimeImageUtil getImageUtil() {
		if (timeImageUtil == null) {
			timeImageUtil = new TimeImageUtil();
		}
		return timeImageUtil;
	}

	/**
	 * Any exception while setting up, such as views not yet supplied by initView, is discarded and
	 * leaves the previous layout in place.
	 */
	public void initWaterLineView(int timeType) {
		try {
			waterLineView.setDrawType(timeType);
			calcViewRect(timeType);
		} catch (Exception e) {
		}
	}

	private void calcViewRect(int timeType) {
		bodyLayoutRect = getBodyRect();
		// The paint is used only to measure line height at the views' default font size, giving
		// the top and bottom strip heights.
		Paint paint = new Paint();
		paint.setTextSize(Utility.smallImageInfoFontSize);
		Rect left = new Rect(bodyLayoutRect);
		Rect top = new Rect(bodyLayoutRect);
		Rect center = new Rect(bodyLayoutRect);
		Rect bottom = new Rect(bodyLayoutRect);
		// futures and fund charts have no price/volume scale column
		if (timeType == DrawType.RT_FURTURES || timeType == DrawType.RT_STOCKFURTURES || timeType == DrawType.RT_FUND) {
			left.right = 0;
		} else {
			left.right = getMarkRectWidth();
		}
		// For example, with the 273×250 body, a 20 px line and a 60 px mark column: top is 0–20,
		// bottom is 230–250, and centre spans x 60–273, y 20–230.
		top.left = 0;
		top.top = bodyLayoutRect.top;
		top.bottom = bodyLayoutRect.top + ImageUtil.getLineHeight(paint);
		top.right = bodyLayoutRect.right;
		bottom.left = 0;
		bottom.right = bodyLayoutRect.right;
		bottom.top = bodyLayoutRect.bottom - ImageUtil.getLineHeight(paint);
		bottom.bottom = bodyLayoutRect.bottom;
		center.left = left.right;
		center.right = bodyLayoutRect.right;
		center.top = top.bottom;
		center.bottom = bottom.top;
		waterLineView.setDrawRect(left, top, center, bottom);
		timeImageView.setDrawRect(left, top, center, bottom);
	}

	private Rect getBodyRect() {
		// The body size is fixed at 273×250 on first use or after resetDrawState clears it. The
		// frame layout is resized to match at the same time.
		if (bodyLayoutRect == null) {
			int rectHeight = 250;
			absoluteY = 1;
			bodyLayoutRect = new Rect(0, 0, 273, rectHeight);
			imageFrameLayout.getLayoutParams().height = bodyLayoutRect
					.height();
			imageFrameLayout.getLayoutParams().width = bodyLayoutRect.width();
		}
		return bodyLayoutRect;
	}

	private int getMarkRectWidth() {
		int result = 0;
		// Without data, the column is wide enough for "0000.00".
		if (imageEntity == null) {
			result = ImageUtil.stringWidth_("0000.00");
		} else {
			String maxPrice = ImageUtil.utilFuncIntToPrice(
					imageEntity.maxPrice(), imageEntity.getPoint());
			String maxQuan = ImageUtil.utilFuncLongToVol(imageEntity.maxVol()
					/ 100);
			// The volume labels at 1/3, 2/3 and 1/4 of the maximum are each divided by 100 before
			// formatting. For example, a maxVol of 90000 gives 900, 300, 600 and 225; 90000/3*2 is
			// computed as 60000.
			String Quan1 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol() / 3)/100);
			String Quan2 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol() / 3*2)/100);
			String Quan3 = ImageUtil.utilFuncLongToVol((imageEntity.maxVol() / 4)/100);
			
			int maxQuanLength = Math.max(ImageUtil.stringWidth_(maxQuan), Math
					.max(ImageUtil.stringWidth_(Quan1),
							ImageUtil.stringWidth_(Quan2)));
			maxQuanLength = Math.max(maxQuanLength, ImageUtil.stringWidth_(Quan3));
			// The column must fit the wider of the maximum price label and the widest volume
			// label.
			result = Math.max(ImageUtil.stringWidth_(maxPrice), maxQuanLength);
		}
		return result;
	}

	public void setImageEntity(IEntityData imageEntity_) {
		// A null argument is ignored, leaving the current data and views untouched.
		if (imageEntity_ != null) {
			boolean imageEntityIsEquals = false;
			if (imageEntity == null) {
				imageEntityIsEquals = false;
			} else {
				imageEntityIsEquals = imageEntityEquals(imageEntity,
						imageEntity_);
			}
			if (!imageEntityIsEquals) {
				// This must run before the new entity is stored, because resetDrawState only acts
				// while imageEntity is non-null and sets it to null.
				resetDrawState();
			}
			this.imageEntity = imageEntity_;
			if (imageEntityIsEquals) {
				updateView(true);
			} else {
				updateView(false);
			}
		}
	}

	/**
	 * Returns false when either side is null, or when the old data is empty and the new data is
	 * not, so the first real data triggers a full rebuild. When the old stock code is null or
	 * empty, only the image types are compared.
	 */
	private static boolean imageEntityEquals(IEntityData oldData,
			IEntityData newData) {
		boolean result = false;
		if (oldData == null || newData == null
				|| (oldData.size() == 0 && newData.size() != 0)) {
			return result;
		}
		if (oldData.stockCode() == null || "".equals(oldData.stockCode())) {
			result = oldData.imageType() == newData.imageType();
		} else {
			result = oldData.stockCode().equals(newData.stockCode())
					&& oldData.imageType() == newData.imageType();
		}
		return result;
	}

	private void updateView(boolean isSame) {
		// A new series needs the draw type set on both views and the rectangles recomputed before
		// the views are redrawn.
		if (isSame == false) {
			int imageType = imageEntity.imageType();
			waterLineView.setDrawType(imageType);
			timeImageView.setDrawType(imageType);
			calcViewRect(imageType);
			waterLineView.invalidate();
			timeImageView.setImageData(imageEntity, isSame);
			timeImageView.invalidate();
		} else {
			timeImageView.setImageData(imageEntity, isSame);
			// postInvalidate lets this data-only refresh be requested from a thread other than the
			// UI thread.
			timeImageView.postInvalidate();
		}
	}

	private void resetDrawState() {
		// Clearing bodyLayoutRect makes getBodyRect rebuild the body size and reapply it to the
		// frame on the next calcViewRect.
		if (imageEntity != null) {
			this.imageEntity = null;
			this.bodyLayoutRect = null;
			waterLineView.resetDrawState();
			timeImageView.resetDrawState();
		}
	}

	/**
	 * Unlike resetDrawState, this keeps the layout rectangle and grid view, and only empties and
	 * repaints the data view.
	 */
	public void clearDrawState() {
		if (imageEntity != null) {
			this.imageEntity = null;
			timeImageView.resetDrawState();
			timeImageView.invalidate();
		}
	}

	public void initView(HashMap<String, Object> tempViewHashMapObj,
			StockViewGroupActivity activity) {
		this.activity = activity;
		// Views are looked up by the keys "smallLayout", "smallWaterLine" and "smallImage"; a
		// value of another type fails the cast.
		imageFrameLayout = (FrameLayout) tempViewHashMapObj.get("smallLayout");
		waterLineView = (SmallWaterLineView) tempViewHashMapObj
				.get("smallWaterLine");
		timeImageView = (SmallTimeImageView) tempViewHashMapObj
				.get("smallImage");
		imageFrameLayout.setOnClickListener(onClick);
	}

	public void requestData(int screenIndex, int requestID, String innerCode,
			SystemViewGroupBasicActivity activity) {
		ActivityRequestContext tempRequestContext = null;
		// The branches mirror getDrawType. An ID matching none of them leaves the context null,
		// and that null is still passed to addRequestToRequestCache.
		if ((requestID == R.string.COMMAND_LAYOUT_RT)
				|| (requestID == R.string.COMMAND_LAYOUT_RT_ZS)) {
			tempRequestContext = SystemRequestCommand
					.getTimeContentRequestContext(screenIndex, requestID,
							innerCode, "", "");

		} else if (requestID == R.string.COMMAND_FUTURE_RT_DLQH
				|| requestID == R.string.COMMAND_FUTURE_RT_ZZQH
				|| requestID == R.string.COMMAND_FUTURE_RT_SHQH
				|| requestID == R.string.COMMAND_FUTURE_RT_GZQH) {
			tempRequestContext = SystemRequestCommand
					.getFutureTimeContentRequestContext(screenIndex, requestID,
							innerCode);
		} else if (requestID == R.string.COMMAND_FUND_RT) {
			tempRequestContext = SystemRequestCommand
					.getFundTimeContentRequestContext(screenIndex,
							R.string.COMMAND_FUND_RT, innerCode);
		} else if (requestID == R.string.COMMAND_FOREX_KL) {
			tempRequestContext = SystemRequestCommand
					.getForexTimeContentRequestContext(screenIndex,
							R.string.COMMAND_FOREX_KL, "");
		} else if (requestID == R.string.COMMAND_AU_RT) {
			tempRequestContext = SystemRequestCommand
					.getGoldTimeContentRequestContext(screenIndex,
							R.string.COMMAND_AU_RT);
		}
		activity.addRequestToRequestCache(tempRequestContext);
	}

	/**
	 * Raw data must be an ArrayList. KL_DEFAULT or any unmatched draw type returns null.
	 */
	public IEntityData getImageEntity(Object data, int drawType) {
		IEntityData mImageEntity = null;
		switch (drawType) {
		case DrawType.RT_DEFAULT:
			mImageEntity = ServiceImageDataContextParseUtil
					.getImageEntity((ArrayList) data);
			break;
		case DrawType.RT_FURTURES:
		case DrawType.RT_STOCKFURTURES:
			mImageEntity = FutureImageDataContextParseUtil
					.getFutureImageEntity((ArrayList) data, drawType);
			break;
		case DrawType.RT_FUND:
			mImageEntity = FundImageDataContextParseUtil.getFundImageEntity(
					(ArrayList) data, drawType);
			break;
		case DrawType.KL_USD:
			mImageEntity = ForexImageDataContextParseUtil.getForexImageEntity(
					(ArrayList) data, drawType);
			break;
		case DrawType.RT_AU:
			mImageEntity = GoldImageDataContextParseUtil.getGoldImageEntity(
					(ArrayList) data, drawType);
			break;
		}
		return mImageEntity;
	}

	/**
	 * GZQH futures map to the stock-futures style and the other three futures IDs to the commodity
	 * style. Unknown IDs give -1, for which getImageEntity returns null.
	 */
	public int getDrawType(int requestID) {
		int drawType = -1;
		if ((requestID == R.string.COMMAND_LAYOUT_RT)
				|| (requestID == R.string.COMMAND_LAYOUT_RT_ZS)) {
			drawType = DrawType.RT_DEFAULT;
		} else if (requestID == R.string.COMMAND_FUTURE_RT_DLQH
				|| requestID == R.string.COMMAND_FUTURE_RT_ZZQH
				|| requestID == R.string.COMMAND_FUTURE_RT_SHQH) {
			drawType = DrawType.RT_FURTURES;
		} else if (requestID == R.string.COMMAND_FUTURE_RT_GZQH) {
			drawType = DrawType.RT_STOCKFURTURES;
		} else if (requestID == R.string.COMMAND_FUND_RT) {
			drawType = DrawType.RT_FUND;
		} else if (requestID == R.string.COMMAND_FOREX_KL) {
			drawType = DrawType.KL_USD;
		} else if (requestID == R.string.COMMAND_AU_RT) {
			drawType = DrawType.RT_AU;
		}
		return drawType;
	}

	public void hideTimeImage() {
		// INVISIBLE keeps the frame's layout space, unlike GONE.
		this.imageFrameLayout.setVisibility(View.INVISIBLE);
	}

	public void showTimeImage() {
		this.imageFrameLayout.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pages 3 and 7 open market screens that need no data, so they work before any entity
			// arrives. Pages 0, 2 and 11 pass the entity's name, code and inner code, and other
			// indices do nothing.
			if (imageEntity == null && pageIndex != 3 && pageIndex != 7) {
				return;
			}
			String stockName = imageEntity == null ? null : imageEntity.stockName();
			String stockCode = imageEntity == null ? null : imageEntity.stockCode();
			String inncode = imageEntity == null ? null : imageEntity.innerCode();
			switch (pageIndex) {
			case 0:
				activity.toRT(stockName, stockCode, inncode);
				break;
			case 2:
				activity.toRT(stockName, stockCode, inncode);
				break;
			case 3:
				activity.toMarket(R.id.marketFundBtn);
				break;
			case 7:
				activity.toMarket(R.id.marketForexBtn);
				break;
			case 11:
				activity.toRT(stockName, stockCode, inncode);
				break;
			}

		}
	};

	public void setPageIndex(int index) {
		pageIndex = index;
	}
}
