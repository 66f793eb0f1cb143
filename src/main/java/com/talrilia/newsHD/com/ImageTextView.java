/*
 * TextView that draws two extras over its normal text. If showBoo is set, it draws a rise or fall
 * arrow just right of the centred text. It also draws a separator: a "|" glyph near the right edge
 * for title cells, or a vertical line on the right edge for other cells. changeSort and setShowBoo
 * choose the arrow and call invalidate, while setTitleBoo does not, so its change shows on the
 * next redraw.
 */
package com.talrilia.newsHD.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.talrilia.newsHD.R;

public class ImageTextView extends TextView{

    private String text;
    private int fontWidth;
    private int textHeight;
    private int imgId = R.drawable.arrow_rise;
    private Paint paint = null;
    private Drawable drawable;
    private Bitmap bitmap;
    private Bitmap scaleBmp;
    private boolean showBoo;	//是否绘制期货箭头
    private boolean titleBoo;	//是否为期货标头文本框
    
	public ImageTextView(Context context) {
		super(context);
		paint = new Paint();
	}

	/**
	 * This only swaps between the two arrow resources, and leaves any other imgId unchanged.
	 */
	public void changeSort(){
		//上涨、下跌箭头互换
		if(imgId==R.drawable.arrow_rise){
			imgId = R.drawable.arrow_fall;
		}else if(imgId==R.drawable.arrow_fall){
			imgId = R.drawable.arrow_rise;
		}
		invalidate();
	}
	public void setShowBoo(boolean showBoo,int sortType){
		this.showBoo = showBoo;
		// A sortType other than 1 or 0 keeps the current arrow.
		if(sortType ==1){
			//上涨箭头
			imgId = R.drawable.arrow_rise;
		}else if(sortType == 0){
			//下跌箭头
			imgId = R.drawable.arrow_fall;
		}
		invalidate();
	}
	public void setTitleBoo(boolean titleBoo){
		this.titleBoo = titleBoo;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// 获取textView中的文本
		text = getText().toString();
		textHeight = getHeight();
		paint.setTextSize(getTextSize());
		fontWidth = (int) paint.measureText(text); // 计算字符所占的像素
		drawable = getResources().getDrawable(imgId);
		// The cast requires the resource to be a BitmapDrawable. The bitmap is loaded and scaled
		// to 10x20 on every draw.
		bitmap = ((BitmapDrawable)drawable).getBitmap();
		scaleBmp = Bitmap.createScaledBitmap(bitmap,10, 20, false);						// 缩放后的图片
		if(showBoo){
			// x is the right end of text centred in the view: for a width of 100 and text 40 wide,
			// x = 30 + 40 = 70. For a height of 40, y = (40 - 20) / 2 = 10.
			canvas.drawBitmap(scaleBmp, (getWidth()-fontWidth)/2 + fontWidth, (textHeight - scaleBmp.getHeight()) / 2, paint);	
		}
		//是否为标题行(期货首页列表)，是则绘制"|"分割线
		if(titleBoo){
			paint.setColor(getResources().getColor(R.color.color_title_spaceLine));
			// The text baseline is fixed at y = 30 and 4 pixels from the right edge, whatever the
			// view's height.
			canvas.drawText("|", getWidth()-4, 30 , paint);	
		}else{
			paint.setColor(getResources().getColor(R.color.color_spaceLine));
			canvas.drawLine(getWidth()-1, 0, getWidth(), getHeight(), paint);	
		}
		drawable = null;
		bitmap = null;
		scaleBmp = null;
	}
}
