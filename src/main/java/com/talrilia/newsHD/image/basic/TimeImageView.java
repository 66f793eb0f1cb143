/*
 * Draws a stock chart in an Android View: either an intraday line of closing and average prices
 * over per-minute volume bars, or a candlestick K-line view with 5/10/30 moving averages over a
 * sub-chart that shows volume, MACD, RSI or KDJ. Callers give the layout rectangles through
 * setDrawRect and the mode through setDrawType, then pass data to setImageData, which rebuilds the
 * cached indicator maps and, for K-line, the visible window. onDraw then paints the chart, the
 * crosshair and the info panel in that order. Touch handlers call pos2Index, moveIndex, onScroll
 * and the width methods. These move indexPosi and kLineIndexOffset and recompute the visible price
 * range through calcKLineCurrentMax.
 */
package com.talrilia.newsHD.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talrilia.newsHD.activity.basic.Utility;
import com.talrilia.newsHD.data.entity.IElementData;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.image.basic.ImageUtil.DrawType;

import java.util.HashMap;
import java.util.Map;

/**
 * View that owns all chart state. Every draw method shares the single paint field and resets or
 * overwrites its settings, so no method can rely on paint settings left by another.
 */
public class TimeImageView extends View {

    /**
     * Index into imageData of the selected point that the crosshair and info panel describe.
     * resetDrawState sets it to -1, and the panels are then skipped.
     */
    private int indexPosi;
    /*
     分时 ： 0 , K线 ： 1
    */
    private int drawType = DrawType.RT_DEFAULT;
    /**
     * Source series. onDraw paints nothing while this is null or empty.
     */
    private IEntityData imageData;
    /**
     * 行情指示线颜色
     */
    private int indexLineColor = -13290187;
    // 记录内框大小
    private Rect imageRect;
    /**
     * All four rectangles are supplied by setDrawRect. imageRect is the plot area. leftRect.left
     * and rightRect.left are the x positions of the axis labels, and bottomRect.bottom is the
     * baseline of the sub-chart legend text.
     */
    private Rect bottomRect;
    private Rect rightRect;
    private Rect leftRect;
    // 是否打印行情数据指示
    private boolean isDrawIndexLine = false;
    // 画笔
    private Paint paint;
    // k线
    private int kLineWidth = 6;
    // 每屏K线最大值和最小值
    private long kMaxPrice;
    /**
     * kMaxPrice and kMinPrice hold the price range of the visible candles, including
     * moving-average values. calcKLineCurrentMax recomputes them after every window change, and
     * getMaxPrice and getMinPrice return them in K-line mode.
     */
    private long kMinPrice;
    // 每屏K线最大量最大值
    private long kQuanMax;
    /**
     * Number of candles that fit across imageRect, computed as imageRect.width() / kLineWidth. For
     * example, 300 / 6 = 50.
     */
    private int kLineNum;
    /**
     * Data index of the leftmost visible candle. moveIndex, onScroll and scaleKLineWidth clamp it
     * to the range 0 .. size - kLineNum.
     */
    private int kLineIndexOffset;
    // 外框线颜色
    private int outRectColor = -865178002;
    // 内框线颜色
    private int inRectLineColor = -9539986;
    // 内框背景颜色
    private int inRectColor = -2145115100;
    // 分时价格线颜色
    private int RTPriceLineColor = -16483130;
    // 分时均价线颜色
    private int RTAveragePriceLineColor = -1490785;
    // 字体大小
    private int textSize = Utility.imageFontSize;
    // 历史走势，记录上一次的滑动长度
    private int lastScrollKLineNum;
    /**
     * lastScrollStartX identifies the current drag gesture by its start x. lastScrollKLineNum
     * holds the candle count already applied for that gesture, so onScroll applies only the change
     * since the last event.
     */
    private int lastScrollStartX;
    /**
     * 均线数据数据
     */
    private Map<String, long[]> averageMap = null;
    /**
     * 是否绘制均线数据
     */
    private boolean isShowAverageLine = false;
    /**
     * These three colors are reused in order for the MA5/MA10/MA30 lines, the RSI 6/12/24 lines,
     * the K/D/J lines, and the DEA and DIF lines.
     */
    private int colorAvlData5 = -16396338;
    private int colorAvlData10 = -348849;
    private int colorAvlData30 = -3407668;
    /**
     * The three setters keep at most one of the MACD, RSI and KDJ flags on. When all three are
     * off, the sub-chart shows volume bars.
     */
    private boolean isDrawMacdLine = false;
    private Map<String, float[]> macdMap = null;
    // 成交量柱渐变画笔
    private static Paint fallVolLinearPaint;
    /**
     * These are static, so every instance shares the two cached gradient paints.
     * getFallVolLinearPaint and getRiseVolLinearPaint build them once against whatever imageRect
     * they see first. resetLinearPaint and resetDrawState clear them so they are rebuilt.
     */
    private static Paint riseVolLinearPaint;
    //绘制RSI曲线
    private boolean isDrawRSILine = false;
    /**
     * Keys are "rsi6", "rsi12" and "rsi24". Values are scaled by 100, and -1 marks an index
     * without enough history.
     */
    private Map<String, int[]> rsiMap = null;
    //绘制KDJ曲线
    private boolean isDrawKDJLine = false;
    /**
     * Keys are "k", "d" and "j". Values are on the same 0..10000 scale as RSV, built in getKDJ.
     */
    private Map<String, int[]> kdjMap = null;

    /**
     * Code-side constructor. Creates the Paint that every draw pass reuses.
     */
    public TimeImageView(Context context) {
        super(context);
        if (paint == null) {
            paint = new Paint();
        }
    }

    /**
     * Constructor used when inflating from layout XML. It sets up the same shared Paint.
     */
    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (paint == null) {
            paint = new Paint();
        }
    }

    /**
     * Draws the chart first, then the crosshair over it, then the text panels on top, so later
     * layers overlay earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageData != null && imageData.size() > 0) {
            drawImage(canvas);
            drawIndexLine(canvas);
            drawInfo(canvas);
        }
    }

    /**
     * 绘制图形入口方法
     *
     * @param canvas
     */
    private void drawImage(Canvas canvas) {
        // Clears any style or color left by a previous pass before the chart-specific methods set
        // their own.
        paint.reset();
        // Any drawType other than the two handled, such as the -1 set by resetDrawState, draws no
        // chart.
        switch (drawType) {
            // 分时
            case DrawType.RT_DEFAULT:
                drawRT(canvas);
                drawRTLeft(canvas);
                break;
            // K线
            case DrawType.KL_DEFAULT:
                drawKLine(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 绘制图形下方的详细数据表格和指示线上的双行信息，如时间，价格等
     *
     * @param canvas
     */
    private void drawInfo(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            // 分时
            case DrawType.RT_DEFAULT:
                drawRTInfo(canvas);
                break;
            // K线
            case DrawType.KL_DEFAULT:
                drawKLineInfo(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 画分时
     *
     * @param canvas
     */
    private void drawRT(Canvas canvas) {
        // Plots one price segment and, when enabled, one average-price segment per point with
        // non-zero volume. Each point also gets a vertical volume bar colored by its change from
        // the previous close.
        paint.setAntiAlias(true);
        paint.setColor(RTPriceLineColor);
        paint.setTextSize(textSize);
        long temp;

        // 前一点坐标
        int lastX = -1, lastY = -1, lastY1 = -1;
        int x, y, y1;

        // The plot height minus one text line is split 4:2 between price and volume. For example,
        // a height of 330 with a line height of 30 leaves 300, giving a chart area of 200 and a
        // volume area of 100.
        int volInfoHeight = ImageUtil.getLineHeight(paint);
        int chartAreaHeight = (imageRect.height() - volInfoHeight) * 4/6 ;
        int volumeAreaHeight = (imageRect.height() - volInfoHeight) * 2 /6;
        // Never below 1, so the divisions that follow cannot divide by zero.
        int maxSubMin = getMaxSubMin();

        // Zero-volume points are skipped, so the price line joins straight across them and lastX
        // and lastY keep the last traded point.
        for (int ii = 0; ii < imageData.size(); ii++) {
            if (imageData.elementAt(ii).getVol() == 0) {
                continue;
            }

            x = index2PosX(ii);
            // Maps a price to a height above the chart bottom. With min 1000, max 1100, close 1050
            // and chart area 200: (1050 - 1000) * 200 / 100 = 100, so y = top + 100.
            temp = (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;
            y = imageRect.top + chartAreaHeight - (int) temp;
            // lastY starts at -1, so the first plotted point only records its position and draws
            // no segment.
            if (lastY > 0) {
                paint.setColor(RTPriceLineColor);
                canvas.drawLine(x, y, lastX, lastY, paint);
            }
            // For codes not starting with "900", the average is handled as having one more decimal
            // digit than close. The minimum is multiplied by 10 and the pixel offset divided by
            // 10. For example, an average of 10500 with min 1000 gives (10500 - 10000) * 200 / 100
            // = 1000, and 1000 / 10 = 100 px.
            if (isShowAverageLine) {
                String stockCode = imageData.stockCode();
                if (!stockCode.startsWith("900")) {
                    temp = (imageData.elementAt(ii).getAverage() - getMinPrice() * 10)
                            * chartAreaHeight / maxSubMin;
                } else {
                    temp = (imageData.elementAt(ii).getAverage() - getMinPrice()) * chartAreaHeight
                            / maxSubMin;
                }
                if (!stockCode.startsWith("900")) {
                    y1 = imageRect.top + chartAreaHeight - (int) temp / 10;
                } else {
                    y1 = imageRect.top + chartAreaHeight - (int) temp;
                }
                // 绘制均价线
                if (lastY1 > 0) {
                    paint.setColor(RTAveragePriceLineColor);
                    canvas.drawLine(x, y1, lastX, lastY1, paint);
                }
                lastY1 = y1;
            }

            lastX = x;
            lastY = y;

            // The first point is colored against the previous session's close, and later points
            // against the prior element's close.
            if (ii == 0) {
                paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (imageData.elementAt(ii)
                        .getClose() - imageData.lastClosePrice())));
            } else {
                paint.setColor(ImageUtil.utilFuncGetPriceColor((int) (imageData.elementAt(ii)
                        .getClose() - imageData.elementAt(ii - 1).getClose())));
            }

            // 成交量竖线
            long quan = imageData.elementAt(ii).getVol();
            if (quan > 0) {
                // Bar height is proportional to the session's maximum volume. For example, a
                // volume area of 100, quan 500 and max 1000 give a 50 px bar that rises from
                // imageRect.bottom.
                y = (int) (imageRect.bottom - (volumeAreaHeight * quan / getVoltotalMaxPrice()));
                canvas.drawLine(x, y, x, imageRect.bottom, paint);
            }
        }
    }

    /**
     * 绘制左边价格和量等
     *
     * @param canvas
     */
    private void drawRTLeft(Canvas canvas) {
        // Writes five price labels in the leftRect column: max, quarter, middle, three-quarter and
        // min. It then writes volume labels at max, 2/3, 1/3 and zero of the volume area. The y
        // offsets use font height so that the top label sits inside the area.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        // Midpoint of max and min, computed by shifting right by one. For example, (1100 + 1000)
        // >> 1 = 1050.
        long averagePrice = (maxPrice + minPrice) >> 1;
        int volInfoHeight = ImageUtil.getLineHeight(paint);
        int chartAreaHeight = (imageRect.height() - volInfoHeight) * 4/6 ;
        int volumeAreaHeight = (imageRect.height() - volInfoHeight) * 2 /6;
        int maxSubMin = getMaxSubMin();
        int point = imageData.getPoint();
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        // 左侧值：最高价
        paint.setColor(-4980736);
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, point),
                leftRect.left, imageRect.top + fontHeight - 6, paint, canvas);
        //3/4 位置价格
        for (int ii = 1; ii < 2; ii++) {
            ImageUtil.drawText(
                    ImageUtil.utilFuncIntToPrice(maxPrice - maxSubMin / 4 * ii, point),
                    leftRect.left, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        //中间价
        paint.setColor(-13290187);
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice,point),
                leftRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
        //1/4 位置价格
        paint.setColor(-15624668);
        // Also runs only for ii = 1. Here (4 - 1) / 4 of the height is the quarter up from the
        // bottom, labelled 100 / 4 + 1000 = 1025.
        for (int ii = 1; ii < 2; ii++) {
            ImageUtil.drawText(
                    ImageUtil.utilFuncIntToPrice(maxSubMin / 4 * ii + minPrice, point),
                    leftRect.left, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        //最低价
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, point),
                leftRect.left, imageRect.top + chartAreaHeight, paint, canvas);

        //量
        paint.setColor(-13290187);
        // The maximum volume is passed through the same /100 plus ImageUtil.getOver(/10)
        // conversion used for the volume readouts before formatting.
        long volMax = getVoltotalMaxPrice();
        ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax/ 100 + ImageUtil.getOver(volMax / 10)),
                leftRect.left, imageRect.bottom - volumeAreaHeight + fontHeight - 6, paint, canvas);
        // ii = 1 and ii = 2 produce the 2/3 and 1/3 levels. For example, a max of 900 gives 600
        // and 300, each placed at that fraction of the volume area above the bottom.
        for (int ii = 1; ii < 3; ii++) {
            long volTemp = (3-ii) * getVoltotalMaxPrice() / 3;
            ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp / 100 + ImageUtil.getOver(volTemp / 10)),
                    leftRect.left, imageRect.bottom - (3 - ii) * volumeAreaHeight / 3 + (fontHeight >> 1) - 3, paint, canvas);
        }
        ImageUtil.drawText("0",
                leftRect.left, imageRect.bottom , paint, canvas);
    }
    /**
     * 绘制右侧涨跌幅百分比
     *
     * @param canvas
     */
    private void drawRTRight(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long closePrice = imageData.lastClosePrice();

        int volInfoHeight = ImageUtil.getLineHeight(paint);
        int chartAreaHeight = (imageRect.height() - volInfoHeight) * 4/6 ;
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());

        // 右侧值
        paint.setColor(-4980736);
        long markUp = 0;
        if(closePrice != 0) {
            markUp = (maxPrice - closePrice) * 100 * 1000 / closePrice;
        }
        ImageUtil.drawText(ImageUtil.int2Percentage(markUp),
                rightRect.left, imageRect.top + fontHeight - 6, paint, canvas);
        for (int ii = 1; ii < 2; ii++) {
            ImageUtil.drawText(
                    ImageUtil.int2Percentage(markUp / 2),
                    rightRect.left, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        paint.setColor(-13290187);
        ImageUtil.drawText("0.00%",
                rightRect.left, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
        paint.setColor(-15624668);
        for (int ii = 1; ii < 2; ii++) {
            ImageUtil.drawText(
                    ImageUtil.int2Percentage(markUp / 2),
                    rightRect.left, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        ImageUtil.drawText(ImageUtil.int2Percentage(markUp),
                rightRect.left, imageRect.top + chartAreaHeight, paint, canvas);
    }

    /**
     * 绘制图顶十字星展开信息和数量面板
     *
     * @param canvas
     */
    private void drawRTInfo(Canvas canvas) {
        // Needs a valid selected index. Otherwise neither the hover panel nor the volume readout
        // is drawn.
        if (indexPosi >= 0) {
            int x, y, strLength;
            int point = imageData.getPoint();
            long closePrice = imageData.elementAt(indexPosi).getClose();
            // The open price arrives as a string. It is normalised by ImageUtil and converted to a
            // long so it can be compared with the previous close for coloring.
            long openPrice = ImageUtil.getFloatToLong(ImageUtil.utilFuncGetPriceValue(
                    imageData.openPrice(), "0"));
            long averagePrice = imageData.elementAt(indexPosi).getAverage();
            // Brings the average onto the same scale as close for codes not starting with "900",
            // to match the extra digit handled in drawRT.
            if (!imageData.stockCode().startsWith("900")) {
                averagePrice = averagePrice / 10 + ImageUtil.getOver(averagePrice);
            }
            long lastPrice = imageData.lastClosePrice();
            // 填充距离
            int offsetX = imageRect.left;

            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            // The boxed panel appears only while the crosshair is shown. The volume readout at the
            // end is drawn in either case.
            if (isDrawIndexLine) {

                String time = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());
                // Keeps only the last five characters of the formatted timestamp.
                time = time.substring(time.length() - 5);
                String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice, point);
                String openPriceStr = imageData.openPrice();
                String averagePriceStr = ImageUtil.utilFuncIntToPrice(averagePrice, point);
                long markUpValue = 0;
                if (lastPrice != 0) {
                    // Change from the previous close in thousandths of a percent. For example,
                    // close 1050 against 1000 gives 50 * 100000 / 1000 = 5000, which is then
                    // formatted by int2Percentage. A previous close of 0 leaves it at 0.
                    markUpValue = (closePrice - lastPrice) * 100 * 1000 / lastPrice;
                }
                String markUp = ImageUtil.int2Percentage(markUpValue);

                paint.setTextSize(textSize);
                paint.setAntiAlias(true);
                // The box width is the widest value string plus the width of the longest label and
                // 20 px of padding, so every row fits with the label on the left and the value
                // right-aligned.
                int maxWidth = (int) paint.measureText(time);
                maxWidth = Math.max(maxWidth, (int) paint.measureText(closePriceStr));
                maxWidth = Math.max(maxWidth, (int) paint.measureText(openPriceStr));
                maxWidth = Math.max(maxWidth, (int) paint.measureText(averagePriceStr));
                maxWidth = Math.max(maxWidth, (int) paint.measureText(markUp));
                maxWidth += (int) paint.measureText("开盘: ");
                maxWidth += 20;

                // 绘制外框
                Rect temp = new Rect();
                temp.top = 0 + imageRect.top;

                // The panel goes on the side opposite the crosshair. If the crosshair is right of
                // the centre, the box hugs the left edge, and otherwise the right edge.
                if (index2PosX(indexPosi) > imageRect.centerX()) {
                    temp.left = offsetX;
                    temp.right = temp.left + maxWidth + 2;
                } else {
                    temp.left = imageRect.right - maxWidth - 2;
                    temp.right = imageRect.right;
                }

                // The box is six text lines tall. lineHeight divides the absolute bottom
                // coordinate by 6, and the box is then trimmed by half a line. For example, top 0
                // and line height 30 give a bottom of 180, a lineHeight of 30 and a final bottom
                // of 165.
                temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 6;
                int lineHeight = temp.bottom / 6;
                temp.bottom -= ImageUtil.getLineHeight(paint) / 2;

                paint.setColor(outRectColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(temp, paint);

                // 绘制内框
                temp.inset(3, 3);

                paint.setColor(inRectColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(temp, paint);

                // 绘制文字
                x = temp.left;
                // First baseline is one font height below the inner top, less 2 px. Each later row
                // adds lineHeight.
                y = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;

                // 时间
                paint.setColor(ImageUtil.RTInfoTextlevel);
                ImageUtil.drawText("时间:", x, y, paint, canvas);
                ImageUtil.drawText(time, temp.right - (int) paint.measureText(time), y, paint, canvas);

                // 价格
                y += lineHeight;
                ImageUtil.drawText("价格:", x, y, paint, canvas);
                paint.setColor(ImageUtil
                        .utilFuncGetPriceColor2((int) (closePrice - lastPrice)));
                ImageUtil.drawText(closePriceStr, temp.right
                        - (int) paint.measureText(closePriceStr), y, paint, canvas);

                //开盘价
                y += lineHeight;
                paint.setColor(ImageUtil.RTInfoTextlevel);
                ImageUtil.drawText("开盘:", x, y, paint, canvas);
                paint.setColor(ImageUtil
                        .utilFuncGetPriceColor2((int) (openPrice - lastPrice)));
                ImageUtil.drawText(ImageUtil.utilFuncGetPriceValue(openPriceStr), temp.right
                        - (int) paint.measureText(ImageUtil.utilFuncGetPriceValue(openPriceStr)), y, paint, canvas);

                // 均价
                y += lineHeight;
                paint.setColor(ImageUtil.RTInfoTextlevel);
                // With the average line off, this row is labelled and valued as the previous close
                // instead of the minute average.
                ImageUtil.drawText(isShowAverageLine() ? "均价:" : "昨收:", x, y, paint, canvas);
                if (!isShowAverageLine()) {
                    averagePrice = lastPrice;
                    averagePriceStr = ImageUtil.utilFuncIntToPrice(averagePrice, point);
                }
                // Codes that Utility.isStock rejects, or codes starting with "H", show "--"
                // instead of a value in this row.
                if (!Utility.isStock(imageData.innerCode()) || imageData.stockCode().startsWith("H")) {
                    paint.setColor(ImageUtil.RTInfoTextlevel);
                    String tempText = "--";
                    ImageUtil
                            .drawText(tempText, temp.right
                                            - (int) paint.measureText(tempText), y, paint,
                                    canvas);
                } else {
                    paint.setColor(ImageUtil
                            .utilFuncGetPriceColor2((int) (averagePrice - lastPrice)));
                    ImageUtil.drawText(averagePriceStr,
                            temp.right - (int) paint.measureText(averagePriceStr), y, paint,
                            canvas);
                }

                // 涨幅
                y += lineHeight;
                paint.setColor(ImageUtil.RTInfoTextlevel);
                ImageUtil.drawText("涨幅:", x, y, paint, canvas);
                paint.setColor(ImageUtil
                        .utilFuncGetPriceColor2((int) (closePrice - lastPrice)));
                ImageUtil.drawText(markUp, temp.right - (int) paint.measureText(markUp), y, paint, canvas);

                // 内框线
                paint.setColor(inRectLineColor);
                canvas.drawLine(temp.left, temp.top + lineHeight, temp.right, temp.top + lineHeight
                        + 1, paint);
                canvas.drawLine(temp.left, temp.top + (lineHeight * 2), temp.right, temp.top
                        + (lineHeight * 2) + 1, paint);
                canvas.drawLine(temp.left, temp.top + (lineHeight * 3), temp.right, temp.top
                        + (lineHeight * 3) + 1, paint);
                canvas.drawLine(temp.left, temp.top + (lineHeight * 4), temp.right, temp.top
                        + (lineHeight * 4) + 1, paint);
            }
            // 数量
            paint.setColor(-13290187);
            paint.setTextSize(textSize);
            long vol = imageData.elementAt(indexPosi).getVol();
            // Applies the same /100 plus getOver(/10) conversion as the volume axis labels.
            vol = vol / 100 + ImageUtil.getOver(vol / 10);
            String volStr = "量:" + ImageUtil.utilFuncLongToVol(vol);
            strLength = (int) paint.measureText(volStr) + 1;

            // The volume area is 2/6, which equals 3/9, of the plot height minus the info line.
            // Subtracting that plus 4 px puts this label just above the volume bars,
            // right-aligned.
            ImageUtil.drawText(volStr, imageRect.right - strLength, imageRect.bottom - (imageRect.height() - ImageUtil.getLineHeight(paint)) * 3 / 9 - 4, paint, canvas);
        }
    }

    /**
     * 画K线
     *
     * @param canvas
     */
    private void drawKLine(Canvas canvas) {

        // Draws the candles from firstIndex to lastIndex. Before the loop it prepares the moving
        // averages and whichever sub-chart is active. It then draws the left price axis and the
        // sub-chart scale.
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        int x;
        int KLineWidthDiv2 = kLineWidth / 2;
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        int averagePriceInfoHeight = ImageUtil.getLineHeight(paint);
        // Uses the same 4:2 split as the intraday view, so the crosshair and labels line up in
        // both modes.
        int chartAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 4 / 6;
        int volumeAreaHeight = (imageRect.height() - averagePriceInfoHeight) * 2 / 6;
        int maxSubMin = getMaxSubMin();

        // 前一点坐标
        int lastX = -1, lastY5 = -1, lastY10 = -1, lastY30 = -1;
        long[] initAverageData5 = null, initAverageData10 = null, initAverageData30 = null;
        if (averageMap != null) {
            initAverageData5 = averageMap.get("5");
            initAverageData10 = averageMap.get("10");
            initAverageData30 = averageMap.get("30");
        }

        float[] dea = null, diff = null, macd = null, macdMaxMix = null;
        float macdMax = 0f, macdMix = 0f;
        int macdAverageY = 0, deaX = -1, deaY = -1, diffX = -1, diffY = -1;
        if (isDrawMacdLine) {
            if (macdMap != null) {
                dea = macdMap.get("dea");
                diff = macdMap.get("diff");
                macd = macdMap.get("macd");
                macdMaxMix = macdMap.get("macdMaxMix");

                float[] deaMaxMix = macdMap.get("deaMaxMix");
                float[] diffMaxMix = macdMap.get("diffMaxMix");
                // 计算大小值
                macdMax = macdMaxMix[0];
                macdMix = macdMaxMix[1];
                macdMax = Math.max(macdMax, deaMaxMix[0]);
                macdMix = Math.min(macdMix, deaMaxMix[1]);
                macdMax = Math.max(macdMax, diffMaxMix[0]);
                macdMix = Math.min(macdMix, diffMaxMix[1]);
                macdMax = Math.abs(macdMax);
                macdMix = Math.abs(macdMix);

                if (macdMax > macdMix) {
                    macdAverageY = imageRect.bottom - volumeAreaHeight + (int) (volumeAreaHeight
                            * macdMax /
                            (macdMax + macdMix));
                } else {
                    macdAverageY = imageRect.bottom - (int) (volumeAreaHeight * macdMix /
                            (macdMax + macdMix));
                }
            }
        }

        // RSI曲线变量
        int rsiX = -1, rsi6Y = -1, rsi12Y = -1, rsi24Y = -1;
        int[] rsi6 = null, rsi12 = null, rsi24 = null;
        if (isDrawRSILine) {
            if (rsiMap != null) {
                rsi6 = rsiMap.get("rsi6");
                rsi12 = rsiMap.get("rsi12");
                rsi24 = rsiMap.get("rsi24");
            }
        }

        // KDJ曲线
        int kdjX = -1, kY = -1, dY = -1, jY = -1;
        // kdjSpace is the number of value units per volume-area height, built from the range
        // across all data divided by 100 and padded with getOver. If that is not positive, it
        // falls back to kdjMax when kdjMax is under 100 (with a floor of 1), or to kdjMax / 100
        // otherwise. This keeps the later divisions away from zero.
        int kdjMax = 0, kdjMin = 0, kdjSpace = 1;
        int[] k = null, d = null, j = null;
        if (isDrawKDJLine) {
            if (kdjMap != null) {
                k = kdjMap.get("k");
                d = kdjMap.get("d");
                j = kdjMap.get("j");
                kdjMax = getMaxKDJ();
                kdjMin = getMinKDJ();
                kdjSpace = (kdjMax - kdjMin) / 100;
                if (kdjSpace <= 0) {
                    if (kdjMax < 100) {
                        kdjSpace = kdjMax;
                        if (kdjSpace <= 0) {
                            kdjSpace = 1;
                        }
                    } else {
                        kdjSpace = kdjMax / 100;
                    }
                } else {
                    kdjSpace += ImageUtil.getOver((kdjMax - kdjMin) / 10);
                }
            }
        }

        //成交量柱画笔
        fallVolLinearPaint = getFallVolLinearPaint();
        riseVolLinearPaint = getRiseVolLinearPaint();


        for (int ii = firstIndex; ii <= lastIndex; ii++) {

            // 坐标信息
            x = index2PosX(ii);

            // The cast applies to the price difference only, and the rest is int arithmetic. With
            // min 1000, max 1100, high 1080 and chart area 200: 80 * 200 / 100 = 160, so heightY =
            // top + 40.
            int heightY = imageRect.top + chartAreaHeight
                    - (int) (imageData.elementAt(ii).getHigh() - getMinPrice()) * chartAreaHeight / maxSubMin;
            int openY = imageRect.top + chartAreaHeight
                    - (int) (imageData.elementAt(ii).getOpen() - getMinPrice()) * chartAreaHeight / maxSubMin;
            int lowY = imageRect.top + chartAreaHeight
                    - (int) (imageData.elementAt(ii).getLow() - getMinPrice()) * chartAreaHeight / maxSubMin;
            int closeY = imageRect.top + chartAreaHeight
                    - (int) (imageData.elementAt(ii).getClose() - getMinPrice()) * chartAreaHeight / maxSubMin;

            // 绘制均线
            if (initAverageData5 != null && initAverageData10 != null && initAverageData30 !=
                    null) {
                int avgY5 = -1;
                // A value of -1 marks an index before the period is filled, and its y stays -1.
                // Because segments need a positive previous y, each average line starts at its
                // first valid point.
                if (initAverageData5[ii] >= 0) {
                    avgY5 = imageRect.top + chartAreaHeight
                            - (int) (initAverageData5[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
                }
                int avgY10 = -1;
                if (initAverageData10[ii] >= 0) {
                    avgY10 = imageRect.top + chartAreaHeight
                            - (int) (initAverageData10[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
                }
                int avgY30 = -1;
                if (initAverageData30[ii] >= 0) {
                    avgY30 = imageRect.top + chartAreaHeight
                            - (int) (initAverageData30[ii] - getMinPrice()) * chartAreaHeight / maxSubMin;
                }
                if (lastY5 > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, avgY5, lastX, lastY5, paint);
                }
                if (lastY10 > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, avgY10, lastX, lastY10, paint);
                }
                if (lastY30 > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, avgY30, lastX, lastY30, paint);
                }

                // lastX is updated only here, so the moving averages use it. The sub-chart lines
                // keep their own x (rsiX, kdjX, deaX, diffX).
                lastX = x;
                lastY5 = avgY5;
                lastY10 = avgY10;
                lastY30 = avgY30;
            }

            // Open minus close chooses the candle form: negative means a rising candle drawn as an
            // outline, positive means a falling candle drawn filled, and zero means a flat tick.
            // Body height is forced to at least 1 px so flat bodies stay visible.
            int openSubClose = (int) (imageData.elementAt(ii).getOpen() - imageData
                    .elementAt
                            (ii).getClose());
            paint.setStyle(Paint.Style.STROKE);
            if (openSubClose < 0) {
                // 上涨
                paint.setColor(-4980736);
                canvas.drawRect(x - KLineWidthDiv2 + 1, closeY, x -
                                KLineWidthDiv2 + 1
                                + kLineWidth - 2, closeY
                                + ((openY - closeY == 0) ? 1 : openY - closeY),
                        paint);
                // For a rising candle, close is the body top and open the body bottom. So the
                // upper wick runs from high to close and the lower wick from low to open.
                canvas.drawLine(x, heightY, x, closeY, paint);
                canvas.drawLine(x, lowY, x, openY, paint);
            } else if (openSubClose > 0) {
                // 下跌
                paint.setColor(-15624668);
                canvas.drawRect(x - KLineWidthDiv2 + 1, openY, x
                                - KLineWidthDiv2 + 1 + kLineWidth - 2, openY
                                + ((closeY - openY == 0) ? 1 : closeY - openY),
                        paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x - KLineWidthDiv2 + 1, openY, x
                                - KLineWidthDiv2 + 1 + kLineWidth - 2, openY
                                + ((closeY - openY == 0) ? 1 : closeY - openY),
                        paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, heightY, x, openY, paint);
                canvas.drawLine(x, lowY, x, closeY, paint);

            } else {
                // 开盘==收盘
                paint.setColor(-13290187);
                canvas.drawLine(x - KLineWidthDiv2 + 1, openY, x + KLineWidthDiv2 - 1,
                        openY, paint);
                canvas.drawLine(x, heightY, x, lowY, paint);
            }

            // RSI values are scaled by 100, so rsi / 100 gives 0..100, which is mapped onto the
            // volume area. For example, 6543 becomes 65, and 65 * 100 / 100 = 65 px above the
            // bottom.
            if (isDrawRSILine) {
                // rsi
                int tempRsi6Y = -1;
                if (rsi6 != null) {
                    if (rsi6[ii] >= 0) {
                        tempRsi6Y = imageRect.bottom - (rsi6[ii] / 100) * volumeAreaHeight / 100;
                    }
                }
                if (rsi6Y > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, tempRsi6Y, rsiX, rsi6Y, paint);
                }

                int tempRsi12Y = -1;
                if (rsi12 != null) {
                    if (rsi12[ii] >= 0) {
                        tempRsi12Y = imageRect.bottom - (rsi12[ii] / 100) * volumeAreaHeight / 100;
                    }
                }
                if (rsi12Y > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, tempRsi12Y, rsiX, rsi12Y, paint);
                }

                int tempRsi24Y = -1;
                if (rsi24 != null) {
                    if (rsi24[ii] >= 0) {
                        tempRsi24Y = imageRect.bottom - (rsi24[ii] / 100) * volumeAreaHeight / 100;
                    }
                }
                if (rsi24Y > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, tempRsi24Y, rsiX, rsi24Y, paint);
                }

                rsiX = x;
                rsi6Y = tempRsi6Y;
                rsi12Y = tempRsi12Y;
                rsi24Y = tempRsi24Y;
            } else if (isDrawKDJLine) {
                // kdj
                int tempKDJ_Y = imageRect.bottom - volumeAreaHeight
                        + (kdjMax / 100) * volumeAreaHeight / kdjSpace;
                int tempkY = -1;
                if (k != null) {
                    if (k[ii] >= 0) {
                        tempkY = tempKDJ_Y - (k[ii] / 100) * volumeAreaHeight / kdjSpace;
                    }
                }
                if (kY > 0) {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, tempkY, kdjX, kY, paint);
                } else {
                    paint.setColor(colorAvlData5);
                    canvas.drawLine(x, tempkY + 2, x, tempkY + 3, paint);
                }

                int tempdY = -1;
                if (d != null) {
                    if (d[ii] >= 0) {
                        tempdY = tempKDJ_Y - (d[ii] / 100) * volumeAreaHeight / kdjSpace;
                    }
                }
                if (dY > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, tempdY, kdjX, dY, paint);
                } else {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, tempdY + 2, x, tempdY + 3, paint);
                }

                int tempjY = -1;
                if (j != null) {
                    tempjY = tempKDJ_Y - (j[ii] / 100) * volumeAreaHeight / kdjSpace;
                }
                if (jY > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, tempjY, kdjX, jY, paint);
                } else {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, tempjY + 2, x, tempjY + 3, paint);
                }

                kdjX = x;
                kY = tempkY;
                dY = tempdY;
                jY = tempjY;
            } else if (isDrawMacdLine) {
                // macd柱状图
                paint.setColor(ImageUtil.utilFuncGetPriceColor(Math.round(macd[ii])));
                int tempMacday = macdAverageY - (int) (volumeAreaHeight * macd[ii] / (macdMax +
                        macdMix));
                canvas.drawLine(x, macdAverageY, x, tempMacday, paint);
                int tempDeaY = macdAverageY - (int) (volumeAreaHeight * dea[ii] / (macdMax + macdMix));
                if (deaY > 0) {
                    paint.setColor(colorAvlData10);
                    canvas.drawLine(x, tempDeaY, deaX, deaY, paint);
                }
                deaX = x;
                deaY = tempDeaY;

                int tempDiffY = macdAverageY - (int) (volumeAreaHeight * diff[ii] / (macdMax + macdMix));
                if (diffY > 0) {
                    paint.setColor(colorAvlData30);
                    canvas.drawLine(x, tempDiffY, diffX, diffY, paint);
                }
                diffX = x;
                diffY = tempDiffY;

            } else {
                // 成交量柱
                long tempVol = getVoltotalMaxPrice();
                if (tempVol <= 0) {
                    tempVol = 1;
                }
                int volY = imageRect.bottom - (int) (imageData.elementAt(ii).getVol() * volumeAreaHeight / tempVol);
                //成交量颜色
                if (openSubClose > 0) {
                    //下跌
                    canvas.drawRect(x - KLineWidthDiv2, volY,
                            x - KLineWidthDiv2 + 1 + kLineWidth - 2, imageRect.bottom, fallVolLinearPaint);
                } else if (openSubClose < 0) {
                    //上涨
                    canvas.drawRect(x - KLineWidthDiv2, volY,
                            x - KLineWidthDiv2 + 1 + kLineWidth - 2, imageRect.bottom - 1, riseVolLinearPaint);
                } else {
                    // Flat candles use the main paint with the color and style last set in this
                    // iteration.
                    canvas.drawRect(x - KLineWidthDiv2 + 1, volY,
                            x - KLineWidthDiv2 + 1 + kLineWidth - 2, imageRect.bottom - 1, paint);
                }
            }

        }
        /*左侧值*/
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        long averagePrice = (maxPrice + minPrice) >> 1;
        int fontHeight = ImageUtil.getFontHeight(paint.getFontMetrics());
        // 最高价
        paint.setColor(-4980736);
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(maxPrice, imageData.getPoint()),
                leftRect.left + 1, imageRect.top + fontHeight - 6, paint, canvas);
        //3/4 位置价格
        for (int ii = 1; ii < 2; ii++) {
            ImageUtil.drawText(
                    ImageUtil.utilFuncIntToPrice(maxPrice - maxSubMin / 4 * ii, imageData.getPoint()),
                    leftRect.left + 1, imageRect.top + ii * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        //中间价
        paint.setColor(-13290187);
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(averagePrice, imageData.getPoint()),
                leftRect.left + 1, imageRect.top + (chartAreaHeight >> 1) + (fontHeight >> 1) - 3, paint, canvas);
        //1/4 位置价格
        paint.setColor(-15624668);
        for (int ii = 1; ii < 2; ii++) {
            ImageUtil.drawText(
                    ImageUtil.utilFuncIntToPrice(maxSubMin / 4 * ii + minPrice, imageData.getPoint()),
                    leftRect.left + 1, imageRect.top + (4 - ii) * chartAreaHeight / 4 + (fontHeight >> 1) - 3, paint, canvas);
        }
        //最低价
        ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(minPrice, imageData.getPoint()),
                leftRect.left + 1, imageRect.top + chartAreaHeight, paint, canvas);

        //副图刻度
        if (isDrawRSILine) {
            paint.setColor(-13290187);
            ImageUtil.drawText("100", leftRect.left + 1,
                    imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            ImageUtil.drawText("0", leftRect.left + 1, imageRect.bottom, paint, canvas);
        } else if (isDrawKDJLine) {
            paint.setColor(-13290187);
            ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMax, imageData.getPoint()),
                    leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            if (kdjMax != kdjMin) {
                ImageUtil.drawText(ImageUtil.utilFuncIntToPrice(kdjMin, imageData.getPoint()),
                        leftRect.left + 1, imageRect.bottom, paint, canvas);
            }
        } else if (isDrawMacdLine) {
            if (macdMaxMix != null) {
                paint.setColor(-13290187);
                String maxStr = ImageUtil.utilFuncIntToPrice(Math.round(macdMaxMix[0]), imageData.getPoint());
                String mixStr = ImageUtil.utilFuncIntToPrice(Math.round(macdMaxMix[1]), imageData.getPoint());
                ImageUtil.drawText(maxStr,
                        leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
                // The zero label follows the zero line but is pushed back inside the area when it
                // would collide with the bottom or top labels.
                int y = macdAverageY + (fontHeight >> 1);
                if (y > imageRect.bottom - fontHeight) {
                    y = imageRect.bottom - fontHeight - 2;
                } else if (y < imageRect.bottom - volumeAreaHeight + fontHeight - 4) {
                    y = y + fontHeight;
                }
                ImageUtil.drawText("0", leftRect.left + 1, y, paint, canvas);
                ImageUtil.drawText(mixStr, leftRect.left + 1, imageRect.bottom, paint, canvas);
            }
        } else {
            paint.setColor(-13290187);
            long volMax = getVoltotalMaxPrice();
            ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volMax / 100 + ImageUtil.getOver(volMax / 10)),
                    leftRect.left + 1, imageRect.bottom - volumeAreaHeight + fontHeight - 4, paint, canvas);
            for (int ii = 1; ii < 3; ii++) {
                long volTemp = (3 - ii) * getVoltotalMaxPrice() / 3;
                ImageUtil.drawText(ImageUtil.utilFuncLongToVol(volTemp / 100 + ImageUtil.getOver(volTemp / 10)),
                        leftRect.left + 1, imageRect.bottom - (3 - ii) * volumeAreaHeight / 3 + (fontHeight >> 1) - 4, paint, canvas);
            }
            ImageUtil.drawText("0",
                    leftRect.left + 1, imageRect.bottom, paint, canvas);
        }
    }

    /**
     * 画K线外框内框和显示数据
     *
     * @param canvas
     */
    private void drawKLineInfo(Canvas canvas) {
        // Draws the hover panel for a candle, then the moving-average legend, then the legend of
        // the active sub-chart indicator.
        int x = 0, y = 0;
        int point = imageData.getPoint();
        // 填充距离
        int offsetX = imageRect.left;
        int offsetY = 0;

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);


        // Unlike drawRTInfo, this block reads indexPosi without first checking that it is
        // non-negative.
        if (isDrawIndexLine) {
            String dateTime = ImageUtil.formatDate(imageData.elementAt(indexPosi).getTimestamp());

            String day = "";
            String time = "";
            boolean isShowTime = false;
            int timeType = imageData.imageType();
            // For these imageType values, the panel gets an extra row showing the time after the
            // day.
            if (timeType == DrawType.KL_DEFAULT
                    || timeType == DrawType.RT_FURTURES
                    || timeType == DrawType.RT_STOCKFURTURES
                    || timeType == DrawType.RT_FUND) {

                isShowTime = true;
            }
            // Splits the formatted timestamp at its first space into day and time. If there is no
            // space or the timestamp is null, both stay empty.
            int index = -1;
            if (null != dateTime) {
                index = dateTime.indexOf(" ");
            }
            if (index > 0) {
                day = dateTime.substring(0, index);
                time = dateTime.substring(index + 1);
            }
            long heightPrice = imageData.elementAt(indexPosi).getHigh();
            long closePrice = imageData.elementAt(indexPosi).getClose();
            long openPrice = imageData.elementAt(indexPosi).getOpen();
            long lowPrice = imageData.elementAt(indexPosi).getLow();
            long yesterDataClose = imageData.elementAt(indexPosi).getPreClose();

            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            String heightPriceStr = ImageUtil.utilFuncIntToPrice(heightPrice, point);
            String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice, point);
            String openPriceStr = ImageUtil.utilFuncIntToPrice(openPrice, point);
            String lowPriceStr = ImageUtil.utilFuncIntToPrice(lowPrice, point);
            long markUpValue = 0;
            if (yesterDataClose != 0) {
                // Same thousandths-of-a-percent change as the intraday panel, measured against the
                // candle's own previous close. It stays 0 when that close is 0.
                markUpValue = (closePrice - yesterDataClose) * 100 * 1000 / yesterDataClose;
            }
            String markUp = ImageUtil.int2Percentage(markUpValue);

            int maxWidth = (int) paint.measureText(day);
            maxWidth = Math.max(maxWidth, (int) paint.measureText("高:" + heightPriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("收:" + closePriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("开:" + openPriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("低:" + lowPriceStr));
            maxWidth = Math.max(maxWidth, (int) paint.measureText("涨:" + markUp));

            Rect temp = new Rect();
            temp.top = offsetY + imageRect.top;
            // The box is placed opposite the crosshair, as in the intraday panel.
            if (index2PosX(indexPosi) > imageRect.centerX()) {

                temp.left = offsetX;
                temp.right = temp.left + maxWidth + 2;
            } else {
                temp.left = imageRect.right - maxWidth - 2;
                temp.right = imageRect.right;
            }

            if (isShowTime) {
                temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 7;
            } else {
                temp.bottom = imageRect.top + ImageUtil.getLineHeight(paint) * 6;
            }

            // 绘制外框
            paint.setColor(-65536);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(temp, paint);

            // 绘制内框
            temp.inset(1, 1); // 左右上下各缩小一个像素
            paint.setColor(-16777216);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(temp, paint);
            paint.setStyle(Paint.Style.STROKE);
            // 绘制文字
            x = temp.left;
            y = temp.top + ImageUtil.getFontHeight(paint.getFontMetrics()) - 2;

            // 时间
            paint.setColor(-1);
            ImageUtil.drawText(day,
                    temp.right - (int) paint.measureText(day), y, paint, canvas);
            y += ImageUtil.getLineHeight(paint);

            if (isShowTime) {
                ImageUtil.drawText(time,
                        temp.right - (int) paint.measureText(time), y, paint, canvas);
                y += ImageUtil.getLineHeight(paint);
            }

            // 开
            paint.setColor(-1);
            ImageUtil.drawText("开:", x, y, paint, canvas);
            // Each price row is colored by its difference from the previous close, using the same
            // color function as the candles.
            paint.setColor(ImageUtil
                    .utilFuncGetPriceColor((int) (openPrice - yesterDataClose)));
            ImageUtil.drawText(openPriceStr, temp.right
                    - (int) paint.measureText(openPriceStr), y, paint, canvas);
            y += ImageUtil.getLineHeight(paint);

            // 高
            paint.setColor(-1);
            ImageUtil.drawText("高:", x, y, paint, canvas);
            paint.setColor(ImageUtil
                    .utilFuncGetPriceColor((int) (heightPrice - yesterDataClose)));
            ImageUtil.drawText(heightPriceStr, temp.right
                    - (int) paint.measureText(heightPriceStr), y, paint, canvas);
            y += ImageUtil.getLineHeight(paint);

            // 低
            paint.setColor(-1);
            ImageUtil.drawText("低:", x, y, paint, canvas);
            paint.setColor(ImageUtil
                    .utilFuncGetPriceColor((int) (lowPrice - yesterDataClose)));
            ImageUtil.drawText(lowPriceStr, temp.right
                    - (int) paint.measureText(lowPriceStr), y, paint, canvas);
            y += ImageUtil.getLineHeight(paint);

            // 收
            paint.setColor(-1);
            ImageUtil.drawText("收:", x, y, paint, canvas);
            paint.setColor(ImageUtil
                    .utilFuncGetPriceColor((int) (closePrice - yesterDataClose)));
            ImageUtil.drawText(closePriceStr, temp.right
                    - (int) paint.measureText(closePriceStr), y, paint, canvas);
            y += ImageUtil.getLineHeight(paint);

            // 涨幅
            paint.setColor(-1);
            ImageUtil.drawText("涨:", x, y, paint, canvas);
            paint.setColor(ImageUtil
                    .utilFuncGetPriceColor((int) (closePrice - yesterDataClose)));
            ImageUtil.drawText(markUp, temp.right - (int) paint.measureText(markUp), y, paint, canvas);

        }

        // 均线信息显示
        if (averageMap != null && averageMap.size() > 0) {
            // 5日
            int tempAverageDataX = imageRect.left;
            paint.setTextSize(textSize);
            paint.setColor(colorAvlData5);
            String temp;
            if (averageMap.get("5")[indexPosi] >= 0) {
                temp = "5:"
                        + ImageUtil.utilFuncIntToPrice(averageMap.get("5")[indexPosi], point);
            } else {
                temp = "5:--";
            }

            ImageUtil.drawText(temp, tempAverageDataX, imageRect.bottom
                            - (imageRect.height() - ImageUtil.getLineHeight(paint)) * 2 / 6 - 4,
                    paint, canvas);
            tempAverageDataX += (int) (paint.measureText(temp) + 2);
            // 10日
            paint.setColor(colorAvlData10);
            if (averageMap.get("10")[indexPosi] >= 0) {
                temp = "10:"
                        + ImageUtil.utilFuncIntToPrice(averageMap.get("10")[indexPosi], point);
            } else {
                temp = "10:--";
            }
            ImageUtil.drawText(temp, tempAverageDataX, imageRect.bottom
                            - (imageRect.height() - ImageUtil.getLineHeight(paint)) * 2 / 6 - 4,
                    paint, canvas);
            tempAverageDataX += (int) (paint.measureText(temp) + 2);
            // 30日
            paint.setColor(colorAvlData30);
            if (averageMap.get("30")[indexPosi] >= 0) {
                temp = "30:"
                        + ImageUtil.utilFuncIntToPrice(averageMap.get("30")[indexPosi], point);
            } else {
                temp = "30:--";
            }
            ImageUtil.drawText(temp, tempAverageDataX, imageRect.bottom
                            - (imageRect.height() - ImageUtil.getLineHeight(paint)) * 2 / 6 - 4,
                    paint, canvas);
        }

        // 绘制RSI标签信息
        if (isDrawRSILine) {
            if (rsiMap != null) {
                int tempAverageDataX = imageRect.left;
                paint.setColor(colorAvlData5);
                int tempRSI6 = -1;
                if (rsiMap.get("rsi6") != null) {
                    tempRSI6 = rsiMap.get("rsi6")[indexPosi];
                }
                String tempRSI6Str;
                if (tempRSI6 >= 0) {
                    tempRSI6Str = "6:"+ ImageUtil.utilFuncIntToPrice(tempRSI6,imageData.getPoint());
                } else {
                    tempRSI6Str = "6:--";
                }
                ImageUtil.drawText(tempRSI6Str, tempAverageDataX, bottomRect.bottom, paint, canvas);
                tempAverageDataX += (int) (paint.measureText(tempRSI6Str) + 2);

                paint.setColor(colorAvlData10);
                int tempRSI12 = -1;
                if (rsiMap.get("rsi12") != null) {
                    tempRSI12 = rsiMap.get("rsi12")[indexPosi];
                }
                String tempRSI12Str;
                if (tempRSI12 >= 0) {
                    tempRSI12Str = "12:"+ ImageUtil.utilFuncIntToPrice(tempRSI12,imageData.getPoint());
                } else {
                    tempRSI12Str = "12:--";
                }
                ImageUtil.drawText(tempRSI12Str, tempAverageDataX, bottomRect.bottom, paint,
                        canvas);
                tempAverageDataX += (int) (paint.measureText(tempRSI12Str) + 2);

                paint.setColor(colorAvlData30);
                int tempRSI24 = -1;
                if (rsiMap.get("rsi24") != null) {
                    tempRSI24 = rsiMap.get("rsi24")[indexPosi];
                }
                String tempRSI24Str;
                if (tempRSI24 >= 0) {
                    tempRSI24Str = "24:"+ ImageUtil.utilFuncIntToPrice(tempRSI24,imageData.getPoint());
                } else {
                    tempRSI24Str = "24:--";
                }
                ImageUtil.drawText(tempRSI24Str, tempAverageDataX, bottomRect.bottom, paint,
                        canvas);
            }
        } else if (isDrawKDJLine) {
            // kdj
            if (kdjMap != null) {
                int tempAverageDataX = imageRect.left;
                paint.setColor(colorAvlData5);
                int tempK = -1;
                if (kdjMap.get("k") != null) {
                    tempK = kdjMap.get("k")[indexPosi];
                }
                String tempKStr;
                if (tempK >= 0 ) {
                    tempKStr = "k:" + ImageUtil.utilFuncIntToPrice(tempK,imageData.getPoint());
                } else {
                    tempKStr = "k:--";
                }
                ImageUtil.drawText(tempKStr, tempAverageDataX, bottomRect.bottom, paint, canvas);
                tempAverageDataX += (int) (paint.measureText(tempKStr) + 2);

                paint.setColor(colorAvlData10);
                int tempD = -1;
                if (kdjMap.get("d") != null) {
                    tempD = kdjMap.get("d")[indexPosi];
                }
                String tempDStr;
                if (tempD >= 0) {
                    tempDStr = "D:" + ImageUtil.utilFuncIntToPrice(tempD,imageData.getPoint());
                } else {
                    tempDStr = "D:--";
                }
                ImageUtil.drawText(tempDStr, tempAverageDataX, bottomRect.bottom, paint, canvas);
                tempAverageDataX += (int) (paint.measureText(tempDStr) + 2);

                // Unlike K and D, the J value is printed whenever the array exists, including
                // negative values.
                paint.setColor(colorAvlData30);
                String tempJStr;
                if (kdjMap.get("j") != null) {
                    int tempJ = kdjMap.get("j")[indexPosi];
                    tempJStr = "J:" + ImageUtil.utilFuncIntToPrice(tempJ,imageData.getPoint());
                } else {
                    tempJStr = "J:--";
                }
                ImageUtil.drawText(tempJStr, tempAverageDataX, bottomRect.bottom, paint, canvas);
            }
        } else if (isDrawMacdLine) {
            // macd
            if (macdMap != null) {
                int tempAverageDataX = imageRect.left;
                paint.setColor(colorAvlData10);
                String dea = "DEA : "
                        + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("dea")[indexPosi]), point);
                ImageUtil.drawText(dea, tempAverageDataX, bottomRect.bottom, paint, canvas);
                // The compound assignment narrows the float width back to int.
                tempAverageDataX += paint.measureText(dea);

                paint.setColor(colorAvlData30);
                String diff = " DIF : "
                        + ImageUtil.utilFuncIntToPrice(Math.round(macdMap.get("diff")[indexPosi]), point);
                ImageUtil.drawText(diff, tempAverageDataX, bottomRect.bottom, paint, canvas);
            }
        } else {
            // The default sub-chart legend is the selected candle's volume, using the same volume
            // conversion as elsewhere.
            paint.setColor(-1);
            long vol = imageData.elementAt(indexPosi).getVol();
            vol = (vol / 100) + ImageUtil.getOver(vol / 10);
            String volStr = "量 : " + ImageUtil.utilFuncLongToVol(vol);
            ImageUtil.drawText(volStr, imageRect.left, bottomRect.bottom, paint, canvas);
        }
    }

    /**
     * 画当前行情数据指示线
     *
     * @param canvas
     */
    private void drawIndexLine(Canvas canvas) {
        // Draws the crosshair at the selected point. There are two vertical pieces, covering the
        // price area and the volume area and leaving the info-line gap between them, plus a
        // horizontal line at the point's close.
        int x, y;
        if (imageData == null || imageData.size() == 0) {
            return;
        }
        if (isDrawIndexLine) {
            if (getIndexPosi() >= 0) {
                paint.reset();
                paint.setTextSize(textSize);
                x = index2PosX(getIndexPosi());
                y = index2PosY(getIndexPosi());
                paint.setColor(indexLineColor);
                paint.setStyle(Paint.Style.FILL);

                // 价格区域垂直线
                canvas.drawLine(x, imageRect.top, x, imageRect.top + (imageRect.height() - ImageUtil.getLineHeight(paint)) * 4 / 6, paint);
                // 成交量区域垂直线
                canvas.drawLine(x, imageRect.bottom, x, imageRect.bottom - (imageRect.height() - ImageUtil.getLineHeight(paint)) * 2 / 6, paint);
                // 水平线
                canvas.drawLine(imageRect.left, y, imageRect.right, y, paint);
            }
        }
    }


    /**
     * 根据坐标得到数据位置
     *
     * @param x
     * @param y
     * @return
     */
    public int pos2Index(int x, int y) {
        // Returns -1 for points outside imageRect or when there is no data. Otherwise it does not
        // clamp to the data size, which moveIndex handles.
        if (imageData == null || !imageRect.contains(x, y)) {
            return -1;
        }
        return posX2Index(x);
    }

    /**
     * 根据坐标判断是否在允许的区域内
     *
     * @param x
     * @param y
     * @return
     */
    public int getTouchArea(int x, int y) {
        // Returns 0 for the main chart, 1 for the lower band and -1 outside. In K-line mode, with
        // a height of 300 and top 0, y values between 1 and 274 are 0, values from 275 up are 1,
        // and y = top is -1. Other modes return 0 for anywhere inside the rectangle.
        int touchArea = 0;
        if (drawType == DrawType.KL_DEFAULT) {
            if (imageRect.contains(x, y)) {
                if (imageRect.top < y
                        && y < (imageRect.top + (imageRect.height() - 25))) {
                    touchArea = 0;
                } else if (imageRect.bottom > y
                        && y > (imageRect.bottom - (imageRect.height() - 25))) {
                    touchArea = 1;
                } else {
                    touchArea = -1;
                }
            } else {
                touchArea = -1;
            }
        } else {
            if (imageRect.contains(x, y)) {
                touchArea = 0;
            } else {
                touchArea = -1;
            }
        }
        return touchArea;
    }

    /**
     * 根据屏幕X坐标得到数据位置
     *
     * @param x
     * @return
     */
    private int posX2Index(int x) {
        int index = -1;
        switch (drawType) {
            // 分时
            case DrawType.RT_DEFAULT:
                // Intraday positions are proportional to capability, the total number of slots.
                // For example, width 480, capability 240 and x - left = 100 give index 50.
                index = (x - imageRect.left) * imageData.capability()
                        / imageRect.width();
                break;
            // K线
            case DrawType.KL_DEFAULT:
                // Removes the half-candle centre offset and adds the window start. For example,
                // width 6, offset 10 and x - left = 15 give (15 - 3) / 6 + 10 = 12.
                index = (x - imageRect.left - (kLineWidth / 2)) / kLineWidth
                        + kLineIndexOffset;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * 根据数据位置得到屏幕X坐标
     *
     * @param index
     * @return
     */
    private int index2PosX(int index) {
        int x;
        if (drawType == DrawType.KL_DEFAULT) {
            // This is the inverse of posX2Index and returns the candle centre. For example, index
            // 12 with offset 10 and width 6 gives left + 2 * 6 + 3 = left + 15.
            x = imageRect.left + (index - kLineIndexOffset) * kLineWidth
                    + kLineWidth / 2;
        } else {
            x = imageRect.left + imageRect.width() * index
                    / imageData.capability();
        }
        return x;
    }

    /**
     * 根据数据位置得到屏幕Y坐标
     *
     * @param index
     * @return
     */
    private int index2PosY(int index) {
        int y;
        long temp;

        // Uses the same close-price mapping as drawRT, so the horizontal crosshair passes through
        // the plotted point.
        int maxSubMin = getMaxSubMin();
        int charAreaHeight = (imageRect.height() - ImageUtil.getLineHeight(paint)) * 4 / 6;
        temp = (imageData.elementAt(index).getClose() - getMinPrice()) * charAreaHeight / maxSubMin;
        y = imageRect.top + charAreaHeight - (int) temp;
        return y;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes exactly the size in both specs, whatever the measure mode, so the view fills
        // whatever the parent offers.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        super.setMeasuredDimension(width, height);
    }

    /**
     * A null entity is ignored and the previous data stays. setDrawRect must have run first,
     * because the K-line path reads imageRect.
     */
    public void setImageData(IEntityData entity, boolean isUpdate) {
        if (entity == null) {
            return;
        }
        imageData = entity;
        // Caches are set to null before rebuilding because each getInit method returns the
        // existing map when it is non-null. The averages are always rebuilt, while MACD, RSI and
        // KDJ are rebuilt only if their flag is on.
        if (drawType == DrawType.KL_DEFAULT) { // K线
            if (averageMap != null) {
                averageMap.clear();
                averageMap = null;
            }
            averageMap = getInitAverageData();
            if (macdMap != null) {
                macdMap.clear();
                macdMap = null;
            }
            if (isDrawMacdLine) {
                macdMap = getInitMacdData();
            }
            if (rsiMap != null) {
                rsiMap.clear();
                rsiMap = null;
            }
            if (kdjMap != null) {
                kdjMap.clear();
                kdjMap = null;
            }
            if (isDrawRSILine) {
                rsiMap = getRSIData();
            }
            if (isDrawKDJLine) {
                kdjMap = getKDJ(9);
            }

            // A fresh load resets the width to 6 and places the window on indexPosi. An update
            // keeps the current window and only recomputes its range.
            if (!isUpdate) {
                kLineWidth = 6;
                initKLine();
            } else {
                calcKLineCurrentMax();
            }
        } else {
            // In intraday mode, the selection follows the newest point unless the user has the
            // crosshair showing.
            if (!isDrawIndexLine) {
                indexPosi = imageData.size() - 1;
            }
        }
    }

    public boolean isDrawMacdLine() {
        return isDrawMacdLine;
    }

    /**
     * Turning MACD on computes its map if needed, turns off RSI and KDJ, and redraws. Turning it
     * off only clears the flag without a redraw. A repeated on request returns early.
     */
    public void setDrawMacdLine(boolean isDrawMacdLine) {
        if (this.isDrawMacdLine && isDrawMacdLine) {
            return;
        }
        this.isDrawMacdLine = isDrawMacdLine;
        if (this.isDrawMacdLine && macdMap == null) {
            macdMap = getInitMacdData();
        }
        // 当前为设置MACD则同时撤销RSI/KDJ
        if (this.isDrawMacdLine) {
            isDrawRSILine = false;
            isDrawKDJLine = false;
            invalidate();
        }
    }

    public boolean isDrawRSILine() {
        return isDrawRSILine;
    }

    public void setDrawRSILine(boolean isDrawRSILine) {
        if (this.isDrawRSILine && isDrawRSILine) {
            return;
        }
        this.isDrawRSILine = isDrawRSILine;
        if (this.isDrawRSILine && rsiMap == null) {
            rsiMap = getRSIData();
        }
        // 当前为设置RSI则同时撤销MACD/KDJ
        if (this.isDrawRSILine) {
            isDrawMacdLine = false;
            isDrawKDJLine = false;
            invalidate();
        }
    }

    public boolean isDrawKDJLine() {
        return isDrawKDJLine;
    }

    public void setDrawKDJLine(boolean isDrawKDJLine) {
        if (this.isDrawKDJLine && isDrawKDJLine) {
            return;
        }
        this.isDrawKDJLine = isDrawKDJLine;
        if (this.isDrawKDJLine && kdjMap == null) {
            kdjMap = getKDJ(9);
        }
        // 当前为设置KDJ则同时撤销其他MACD/RSI
        if (this.isDrawKDJLine) {
            isDrawMacdLine = false;
            isDrawRSILine = false;
            invalidate();
        }
    }

    /**
     * Only a true argument with some indicator active changes anything. It clears all three flags
     * so the sub-chart falls back to volume bars.
     */
    public void setDrawVolLine(boolean isDrawVolLine) {
        if ((isDrawMacdLine || isDrawRSILine || isDrawKDJLine) && isDrawVolLine) {
            isDrawMacdLine = false;
            isDrawRSILine = false;
            isDrawKDJLine = false;
            invalidate();
        }
    }

    /**
     * Centres the window so the selected candle is the rightmost one visible. For example, width
     * 300 and kLineWidth 6 give 50 candles, and indexPosi 119 gives offset 70. Empty data leaves
     * indexPosi at 0.
     */
    private void initKLine() {
        if (!isDrawIndexLine) {
            indexPosi = imageData.size() - 1;
        }
        if (indexPosi < 0) {
            indexPosi = 0;
        } // K 线为空情况
        kLineNum = imageRect.width() / kLineWidth;
        kLineIndexOffset = indexPosi - kLineNum + 1;
        if (kLineIndexOffset < 0) {
            kLineIndexOffset = 0;
        }

        calcKLineCurrentMax();
    }

    public int getIndexPosi() {
        return indexPosi;
    }

    public void setIndexPosi(int posi) {
        indexPosi = posi;
    }

    public boolean isDrawIndexLine() {
        return isDrawIndexLine;
    }

    /**
     * Only stores the flag. The caller decides when to redraw.
     */
    public void setDrawIndexLine(boolean isDraw) {
        if (isDrawIndexLine && isDraw) {
            return;
        }
        isDrawIndexLine = isDraw;

    }

    /**
     * Clamps the target to the data range and does nothing if it is already selected. It always
     * ends by showing the crosshair and redrawing.
     */
    public void moveIndex(int index) {
        if (imageData == null) {
            return;
        }
        if (index > (imageData.size() - 1)) { // last one
            index = (imageData.size() - 1);
        } else if (index < 0) { // first one
            index = 0;
        }
        if (index == indexPosi) {
            return;
        }
        if (drawType == DrawType.KL_DEFAULT) { // K线
            // When the target passes the right edge, the window jumps half a screen right, clamped
            // to size - kLineNum. For example, kLineNum 50, offset 60, size 120 and target 110
            // give 61 > 60, so the offset becomes 85 and is clamped to 70. The left edge works the
            // same way, clamped to 0.
            if (index - kLineNum + 1 > kLineIndexOffset) {
                kLineIndexOffset += kLineNum / 2;
                if (kLineIndexOffset > (imageData.size() - kLineNum)) {
                    kLineIndexOffset = (imageData.size() - kLineNum);
                }
                calcKLineCurrentMax();
            } else if (index < kLineIndexOffset) {
                kLineIndexOffset -= kLineNum / 2;
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();
            }
            indexPosi = index;
        } else if (imageData.elementAt(index).getTimestamp() != null) {
            // 取向左或者向右最接近的成交量不为空的值
            while (index > 0 && index < imageData.size() - 1
                    && imageData.elementAt(index).getVol() == 0) {
                // 右滑动，index增大，反之
                if (indexPosi > index) {
                    index -= 1;
                } else {
                    index += 1;
                }
            }
            if (null != imageData.elementAt(index) && 0 != imageData.elementAt(index).getVol()) {
                indexPosi = index;
            }
        }
        setDrawIndexLine(true);
        invalidate();
    }

    /**
     * 滚动K线
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void onScroll(int x1, int y1, int x2, int y2) {
        // K-line drags shift the window one candle per kLineWidth pixels of travel. Dragging right
        // lowers the offset to show older candles. Intraday drags move the crosshair to the
        // touched point instead.
        if (drawType == DrawType.KL_DEFAULT) {
            // When every candle already fits, there is nothing to scroll.
            if (imageData.size() <= kLineNum) {
                return;
            }
            // A new start x means a new gesture, so the count already applied is reset.
            if (lastScrollStartX != x1) {
                lastScrollStartX = x1;
                lastScrollKLineNum = 0;
            }
            // Only the change since the last event is applied. For example, width 6, a 20 px drag
            // gives 3, and a later 26 px gives 4, so the offset drops by 1 more.
            int scrollKLineNum = (x2 - x1) / kLineWidth;
            if (scrollKLineNum != lastScrollKLineNum) {
                int sub = scrollKLineNum - lastScrollKLineNum;
                kLineIndexOffset -= sub;
                lastScrollKLineNum = scrollKLineNum;
                if (kLineIndexOffset > (imageData.size() - kLineNum)) {
                    kLineIndexOffset = (imageData.size() - kLineNum);
                }
                if (kLineIndexOffset < 0) {
                    kLineIndexOffset = 0;
                }
                calcKLineCurrentMax();

                int firstIndex = getFirstIndex();
                int lastIndex = getLastIndex();
                // After scrolling, the selection is pulled inside the visible window so the
                // crosshair stays on screen.
                if (indexPosi < firstIndex) {
                    indexPosi = firstIndex;
                }
                if (indexPosi > lastIndex) {
                    indexPosi = lastIndex;
                }

                invalidate();
            }
        } else {
            int index = pos2Index(x2, y2);
            if (index > -1) {
                moveIndex(index);
            }
        }
    }

    /**
     * The rectangles are kept by reference. This must be called before setImageData and before the
     * first draw, since every layout step reads them.
     */
    public void setDrawRect(Rect leftRect, Rect rightRect, Rect rect, Rect bottomRect) {
        // 绘图区域的边框
        this.rightRect = rightRect;
        this.leftRect = leftRect;
        this.imageRect = rect;
        this.bottomRect = bottomRect;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * Only stores the mode. Data and caches set for the other mode are not rebuilt here.
     */
    public void setDrawType(int type) {
        drawType = type;
    }

    public boolean isShowAverageLine() {
        return isShowAverageLine;
    }

    public void setIsShowAverageLine(boolean isShowAverageLine) {
        if (this.isShowAverageLine && isShowAverageLine) {
            return;
        }
        this.isShowAverageLine = isShowAverageLine;
    }

    /**
     * 按步长调整K线宽度，每步2像素
     *
     * @param type
     */
    public void changeKLineWidth(int type) {
        // Steps the candle width by 2 px per unit of type, staying within 6..10. For example,
        // width 8 with type 1 gives 10, but type 2 is rejected. The window is then placed on the
        // selection again.
        if (imageData == null || drawType != DrawType.KL_DEFAULT) {
            return;
        }
        if (kLineWidth + type * 2 < 6 || kLineWidth + type * 2 > 10) {
            return;
        }
        kLineWidth += type * 2;
        initKLine();
        invalidate();
    }

    /**
     * K线缩放
     *
     * @param nearIndex
     * @param ratio
     */
    public void scaleKLineWidth(int nearIndex, float ratio) {
        // Pinch zoom around nearIndex, which defaults to the centre candle or to the selection
        // when it lies past the data. The new width is clamped to at least 4 and at most a
        // fifteenth of the plot width. The upper bound is applied last.
        if (imageData == null || drawType != DrawType.KL_DEFAULT) {
            return;
        }
        if (nearIndex == -1) {
            nearIndex = posX2Index(imageRect.centerX());
        }
        if (nearIndex > (imageData.size() - 1)) {
            nearIndex = indexPosi;
        }
        int w = (int) (kLineWidth * ratio);
        if (w < 4) {
            w = 4;
        }
        if (w > (imageRect.width()) / 15) {
            w = imageRect.width() / 15;
        }
        if (kLineWidth == w) {
            return;
        }
        kLineWidth = w;
        kLineNum = imageRect.width() / kLineWidth;
        // Puts nearIndex near the middle of the new window. For example, width 300 and w = 9 give
        // 33 candles, so nearIndex 80 gives offset 80 - 16 + 1 = 65, before clamping.
        kLineIndexOffset = nearIndex - kLineNum / 2 + 1;
        if (kLineIndexOffset > (imageData.size() - kLineNum)) {
            kLineIndexOffset = (imageData.size() - kLineNum);
        }
        if (kLineIndexOffset < 0) {
            kLineIndexOffset = 0;
        }
        calcKLineCurrentMax();
        invalidate();
    }

    /**
     * 初始化均线数据
     */
    private Map<String, long[]> getInitAverageData() {
        // Returns the cached map when present. Otherwise it builds the 5, 10 and 30 period
        // averages of close and returns the new map without storing it.
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (averageMap != null) {
            return averageMap;
        }
        int size = imageData.size();
        long[] allClosePrice = new long[size];
        for (int ii = 0; ii < size; ii++) {
            allClosePrice[ii] = imageData.elementAt(ii).getClose();
        }
        Map<String, long[]> map = new HashMap<String, long[]>();
        // 5日
        map.put("5", calcAverageData(allClosePrice, 5));
        // 10日
        map.put("10", calcAverageData(allClosePrice, 10));
        // 30日
        map.put("30", calcAverageData(allClosePrice, 30));
        allClosePrice = null;
        return map;
    }

    /**
     * 计算均线数据
     *
     * @param data
     * @param para
     * @return
     */
    private long[] calcAverageData(long[] data, int para) {
        // Simple moving average over para closes, rounded. For example, with para 5 and closes 10,
        // 11, 12, 13, 14, index 4 gets 12. The first para - 1 entries are -1.
        long[] average = new long[data.length];
        for (int ii = 0; ii < data.length; ii++) {
            if (ii >= (para - 1)) {
                double p = 0.00;
                for (int i = ii - para + 1; i <= ii; i++) {
                    p += data[i];
                }
                average[ii] = Math.round((p / para));
            } else {
                average[ii] = -1;
            }
        }
        return average;
    }

    /**
     * Standard MACD on closes. The 12 and 26 period EMAs use weights 2/13 and 2/27 and are seeded
     * with the first close. DIFF is their difference, DEA is the 2/10 EMA of DIFF, and the bar
     * value is 2 * (DIFF - DEA). Each array also gets its max and min stored under a separate key.
     */
    private Map<String, float[]> getInitMacdData() {
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (macdMap != null) {
            return macdMap;
        }
        long[] data = new long[imageData.size()];
        for (int ii = 0; ii < imageData.size(); ii++) {
            data[ii] = imageData.elementAt(ii).getClose();
        }
        // DIFF
        float[] t0 = new float[data.length];
        // DEA
        float[] t1 = new float[data.length];
        // MACD 柱
        float[] t2 = new float[data.length];
        // EMA(CLOSE,12) - 中间变量
        float[] t3 = new float[data.length];
        // EMA(CLOSE,26) - 中间变量
        float[] t4 = new float[data.length];
        Map<String, float[]> map = new HashMap<String, float[]>();
        // 计算差离率DIFF
        t3[0] = data[0];
        t4[0] = data[0];
        for (int i = 1; i < data.length; i++) {
            // The tested sum reduces to data[i], so a zero close leaves that EMA slot at 0.
            if (t3[i - 1]
                    + (data[i] - t3[i - 1]) != 0) {
                t3[i] = (float) (t3[i - 1]
                        + (data[i] - t3[i - 1])
                        * 2.0 / 13.0);
            }
            if (t4[i - 1]
                    + (data[i] - t4[i - 1]) != 0) {
                t4[i] = (float) (t4[i - 1]
                        + (data[i] - t4[i - 1])
                        * 2.0 / 27.0);
            }
        }
        for (int j = 0; j < data.length; j++) {
            if (t3[j] - t4[j] != 0) {
                t0[j] = t3[j] - t4[j];
            }
        }
        // 计算DEA
        if (t0[0] != 0) {
            t1[0] = t0[0];
        }
        for (int ii = 1; ii < data.length; ii++) {
            if (t1[ii - 1]
                    + (t0[ii] - t1[ii - 1]) != 0) {
                t1[ii] = (float) (t1[ii - 1]
                        + (t0[ii] - t1[ii - 1])
                        * 2.0 / 10.0);
            }
        }
        // 计算macd
        for (int jj = 0; jj < data.length; jj++) {
            if (t0[jj] - t1[jj] != 0) {
                t2[jj] = (float) ((t0[jj] - t1[jj]) * 2.0);
            }
        }
        map.put("diff", t0);
        map.put("dea", t1);
        map.put("macd", t2);
        float[] deaMaxMix = getMaxMix(t0);
        float[] diffMaxMix = getMaxMix(t1);
        float[] macdMaxMix = getMaxMix(t2);
        if (deaMaxMix != null) {
            map.put("deaMaxMix", deaMaxMix);
        }
        if (diffMaxMix != null) {
            map.put("diffMaxMix", diffMaxMix);
        }
        if (macdMaxMix != null) {
            map.put("macdMaxMix", macdMaxMix);
        }
        return map;
    }

    /**
     * 计算float数组最大值和最小值
     *
     * @param data
     * @return
     */
    private float[] getMaxMix(float[] data) {
        // Returns {max, min} for a non-empty array, and null for null or empty input.
        if (data != null && data.length != 0) {
            float max = data[0], mix = data[0];
            for (int ii = 1; ii < data.length; ii++) {
                max = Math.max(max, data[ii]);
                mix = Math.min(mix, data[ii]);
            }
            return new float[]{max, mix};
        }
        return null;
    }

    /**
     * 获取RSI数据
     *
     * @return
     */
    private Map<String, int[]> getRSIData() {
        // Returns the cached map when present. Otherwise it builds RSI arrays for periods 6, 12
        // and 24 from the closes.
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (rsiMap != null) {
            return rsiMap;
        }
        long[] data = new long[imageData.size()];
        for (int ii = 0; ii < imageData.size(); ii++) {
            data[ii] = imageData.elementAt(ii).getClose();
        }
        Map<String, int[]> map = new HashMap<String, int[]>();
        map.put("rsi6", getLongResult(6, data));
        map.put("rsi12", getLongResult(12, data));
        map.put("rsi24", getLongResult(24, data));
        return map;
    }

    /**
     * Sum of the positive close-to-close changes over the n steps ending at index. It needs index
     * >= n so that index - n is still valid.
     */
    private static int getA(int n, int index, long[] datas) {
        int value = 0;
        for (int i = 0; i <= n - 1; i++) {
            long data = datas[index - i];
            long preData = datas[index - i - 1];
            int temp = (int) (data - preData);
            if (temp > 0) {
                value += temp;
            }
        }
        return value;
    }

    /**
     * Same window as getA, returning the total of the falls as a positive number.
     */
    private static int getB(int n, int index, long[] datas) {
        int value = 0;
        for (int i = 0; i <= n - 1; i++) {
            long data = datas[index - i];
            long preData = datas[index - i - 1];
            int temp = (int) (data - preData);
            if (temp < 0) {
                value += temp;
            }
        }
        return -value;
    }

    /**
     * Returns null if there are fewer closes than n. The first n entries are -1, and later ones
     * are gains * 10000 / (gains + losses). For example, gains 30 and losses 10 give 7500, meaning
     * 75.00. A window with no movement gives 0.
     */
    private static int[] getLongResult(int n, long[] closePrices) {
        if (closePrices == null || n > closePrices.length) {
            return null;
        }
        int[] data = new int[closePrices.length];
        for (int i = 0; i < n; i++) {
            data[i] = -1;
        }
        for (int i = n; i < closePrices.length; i++) {
            int tempA = getA(n, i, closePrices);
            int tempB = getB(n, i, closePrices);
            if (tempA + tempB == 0) {
                data[i] = 0;
            } else {
                data[i] = (int) (tempA * 100L * 100L / (tempA + tempB));
            }
        }
        return data;
    }

    /**
     * 获取KDJ数据
     *
     * @param days 区间
     */
    public Map<String, int[]> getKDJ(int days) {
        // Returns the cached map when present. Otherwise it computes K, D and J over a days-long
        // high/low window. The first days entries use the running range from index 0.
        if (imageData == null || imageData.size() == 0) {
            return null;
        }
        if (kdjMap != null) {
            return kdjMap;
        }
        long[] closeDatas = new long[imageData.size()];
        long[] minDatas = new long[imageData.size()];
        long[] maxDatas = new long[imageData.size()];

        long minTemp = -1, maxTemp = -1;
        for (int ii = 0; ii < imageData.size(); ii++) {
            closeDatas[ii] = imageData.elementAt(ii).getClose();
            long tempMin = imageData.elementAt(ii).getLow();
            long tempMax = imageData.elementAt(ii).getHigh();
            if (ii < days) {
                // A negative minTemp marks the window extremes as not yet set.
                if (minTemp < 0) {
                    minTemp = tempMin;
                    maxTemp = tempMax;
                } else {
                    if (tempMin < minTemp) {
                        minTemp = tempMin;
                    }
                    if (tempMax > maxTemp) {
                        maxTemp = tempMax;
                    }
                }
            } else {
                minTemp = -1;
                maxTemp = -1;
                for (int index = ii - days + 1; index <= ii; index++) {
                    tempMin = imageData.elementAt(index).getLow();
                    tempMax = imageData.elementAt(index).getHigh();
                    if (minTemp < 0) {
                        minTemp = tempMin;
                        maxTemp = tempMax;
                    } else {
                        if (tempMin < minTemp) {
                            minTemp = tempMin;
                        }
                        if (tempMax > maxTemp) {
                            maxTemp = tempMax;
                        }
                    }
                }
            }
            minDatas[ii] = minTemp;
            maxDatas[ii] = maxTemp;
        }
        long[] rsv = new long[imageData.size()];
        int[] k = new int[imageData.size()];

        int[] d = new int[imageData.size()];

        int[] j = new int[imageData.size()];

        for (int ii = 0; ii < imageData.size(); ii++) {
            long tempValue = maxDatas[ii] - minDatas[ii];
            // A flat range would divide by zero, so it is replaced by 1.
            if (tempValue == 0)
                tempValue = 1;
            // RSV is computed at 100000 scale, then reduced to 10000 scale with getOver. For
            // example, close 105 in a 100..110 range gives 5 * 100000 / 10 = 50000 before the
            // reduction.
            long tempRsv = (closeDatas[ii] - minDatas[ii]) * 100L * 100 * 10 / tempValue;
            rsv[ii] = tempRsv / 10 + ImageUtil.getOver(tempRsv);

            // K is 2/3 of the previous K plus 1/3 of RSV, and D is 2/3 of the previous D plus 1/3
            // of K. Each part is computed in tenths and reduced with getOver. J is 3K - 2D. Index
            // 0 seeds all three with its RSV.
            if (ii > 0) {
                int beginNum = k[ii - 1] * 2 * 10 / 3;
                int endNum = (int) (rsv[ii] * 10 / 3);
                k[ii] = beginNum / 10 + ImageUtil.getOver(beginNum) + (endNum / 10 + ImageUtil.getOver(endNum));

                beginNum = d[ii - 1] * 2 * 10 / 3;
                endNum = k[ii] * 10 / 3;
                d[ii] = beginNum / 10 + ImageUtil.getOver(beginNum) + (endNum / 10 + ImageUtil.getOver(endNum));

                j[ii] = k[ii] * 3 - d[ii] * 2;
            } else {
                k[ii] = (int) rsv[ii];
                d[ii] = (int) rsv[ii];
                j[ii] = (int) rsv[ii];
            }
        }
        Map<String, int[]> map = new HashMap<String, int[]>();
        map.put("k", k);
        map.put("d", d);
        map.put("j", j);
        return map;
    }

    /**
     * Highest value across K, D and J over all data, not just the visible window. Returns -1 when
     * there is no map. The arrays must be non-empty.
     */
    private int getMaxKDJ() {
        if (kdjMap == null) {
            return -1;
        }
        int[] tempKs = kdjMap.get("k");
        int tempK = tempKs[0];
        for (int index = 1; index < tempKs.length; index++) {
            if (tempKs[index] > tempK) {
                tempK = tempKs[index];
            }
        }

        int[] tempDs = kdjMap.get("d");
        int tempD = tempDs[0];
        for (int index = 1; index < tempDs.length; index++) {
            if (tempDs[index] > tempD) {
                tempD = tempDs[index];
            }
        }

        int[] tempJs = kdjMap.get("j");
        int tempJ = tempJs[0];
        for (int index = 1; index < tempJs.length; index++) {
            if (tempJs[index] > tempJ) {
                tempJ = tempJs[index];
            }
        }

        return Math.max(tempK, Math.max(tempD, tempJ));
    }

    /**
     * Lowest value across K, D and J over all data. Returns -1 when there is no map.
     */
    private int getMinKDJ() {
        if (kdjMap == null) {
            return -1;
        }
        int[] tempKs = kdjMap.get("k");
        int tempK = tempKs[0];
        for (int index = 1; index < tempKs.length; index++) {
            if (tempKs[index] < tempK) {
                tempK = tempKs[index];
            }
        }

        int[] tempDs = kdjMap.get("d");
        int tempD = tempDs[0];
        for (int index = 1; index < tempDs.length; index++) {
            if (tempDs[index] < tempD) {
                tempD = tempDs[index];
            }
        }

        int[] tempJs = kdjMap.get("j");
        int tempJ = tempJs[0];
        for (int index = 1; index < tempJs.length; index++) {
            if (tempJs[index] < tempJ) {
                tempJ = tempJs[index];
            }
        }

        return Math.min(tempK, Math.min(tempD, tempJ));
    }

    /**
     * 清除绘图工具状态
     */
    public void resetDrawState() {
        // A drawType of -1 makes onDraw draw no chart until setDrawType is called again. The
        // average line flag is turned on here.
        this.drawType = -1;
        paint.reset();
        indexPosi = -1;
        isDrawIndexLine = false;
        isShowAverageLine = true;
        kLineIndexOffset = 0;
        kLineWidth = 6;
        kLineNum = 0;

        isDrawMacdLine = false;
        isDrawRSILine = false;
        isDrawKDJLine = false;

        if (averageMap != null) {
            averageMap.clear();
            averageMap = null;
        }
        if (macdMap != null) {
            macdMap.clear();
            macdMap = null;
        }
        if (rsiMap != null) {
            rsiMap.clear();
            rsiMap = null;
        }
        if (kdjMap != null) {
            kdjMap.clear();
            kdjMap = null;
        }
        // Dropping the data and all caches means setImageData must run before the next draw shows
        // anything.
        if (imageData != null) {
            imageData = null;
        }
        lastScrollKLineNum = 0;
        lastScrollStartX = -1;
        fallVolLinearPaint = null;
        riseVolLinearPaint = null;
        // Only requests a collection from the runtime.
        System.gc();
    }

    /**
     * 获取屏幕最高价格和最低价格的差值
     *
     * @return
     */
    private int getMaxSubMin() {
        // A flat range becomes 1 so the price-to-pixel divisions never divide by zero.
        int temp = (int) (getMaxPrice() - getMinPrice());
        if (temp == 0) {
            temp = 1;
        }
        return temp;
    }

    /**
     * 当前屏的第一个Index
     *
     * @return
     */
    private int getFirstIndex() {
        // posX2Index(left) gives offset + (-w / 2) / w, and integer division truncates that to the
        // offset itself, so this returns kLineIndexOffset.
        int index = posX2Index(imageRect.left);
        return Math.max(index, kLineIndexOffset);
    }

    /**
     * 当前屏最后一个Index
     *
     * @return
     */
    private int getLastIndex() {
        // Bounded by the right-edge index, the window size and the data end. For example, width
        // 300 and w = 6 give 297 / 6 = 49, so offset + 49.
        int index = posX2Index(imageRect.right);
        return Math.min(index, Math.min(kLineIndexOffset + kLineNum - 1,
                imageData.size() - 1));
    }

    /**
     * 获取最大价格
     *
     * @return
     */
    private long getMaxPrice() {
        long maxPrice;
        // K-line mode uses the visible window's range. Other modes use the whole series' range.
        if (drawType == DrawType.KL_DEFAULT) {
            maxPrice = kMaxPrice;
        } else {
            maxPrice = imageData.maxPrice();
        }
        return maxPrice;
    }

    /**
     * 获取最小价格
     *
     * @return
     */
    private long getMinPrice() {
        long minPrice;
        if (drawType == DrawType.KL_DEFAULT) {
            minPrice = kMinPrice;
        } else {
            minPrice = imageData.minPrice();
        }
        return minPrice;
    }

    /**
     * 获取最大交易量
     *
     * @return
     */
    private long getVoltotalMaxPrice() {
        long maxVol;
        if (drawType == DrawType.KL_DEFAULT) {
            maxVol = kQuanMax;
        } else {
            maxVol = imageData.maxVol();
        }
        return maxVol;
    }

    /**
     * 计算当前屏最大、最小值
     */
    private void calcKLineCurrentMax() {
        // Seeds the extremes from the first visible element, then widens them over the window,
        // including the moving averages. The max takes all three averages, -1 values included. The
        // min ignores the -1 values so missing history cannot drag it below zero. Requires
        // non-empty data.
        int firstIndex = getFirstIndex(), lastIndex = getLastIndex();
        IElementData element = imageData.elementAt(firstIndex);
        kMaxPrice = element.getHigh();
        kMinPrice = element.getLow();
        kQuanMax = element.getVol();

        long[] initAverageData5 = null, initAverageData10 = null, initAverageData30 = null;
        Map<String, long[]> averageData = getInitAverageData();
        if (averageData != null) {
            initAverageData5 = averageData.get("5");
            initAverageData10 = averageData.get("10");
            initAverageData30 = averageData.get("30");
        }
        for (int ii = firstIndex; ii <= lastIndex; ii++) {
            element = imageData.elementAt(ii);
            kMaxPrice = Math.max(kMaxPrice, element.getHigh());
            kMinPrice = Math.min(kMinPrice, element.getLow());
            if (initAverageData5 != null && initAverageData10 != null
                    && initAverageData30 != null) {
                kMaxPrice = Math.max(kMaxPrice, Math.max(Math.max(initAverageData5[ii],
                        initAverageData10[ii]), initAverageData30[ii]));
                if (initAverageData5[ii] >= 0) {
                    kMinPrice = Math.min(kMinPrice, initAverageData5[ii]);
                }
                if (initAverageData10[ii] >= 0) {
                    kMinPrice = Math.min(kMinPrice, initAverageData10[ii]);
                }
                if (initAverageData30[ii] >= 0) {
                    kMinPrice = Math.min(kMinPrice, initAverageData30[ii]);
                }
            }
            kQuanMax = Math.max(kQuanMax, element.getVol());
        }
        initAverageData5 = null;
        initAverageData10 = null;
        initAverageData30 = null;
    }

    /**
     * Only stores the size. It takes effect on the next redraw.
     */
    public void setTextSize(int size) {
        textSize = size;
    }

    /**
     * 下跌成交量柱渐变色
     */
    private Paint getFallVolLinearPaint() {
        // Vertical gradient spanning the lower 3/9 of imageRect at creation time, filled with
        // alpha 224. If imageRect is not set yet, this returns null.
        if (fallVolLinearPaint == null && imageRect != null) {
            fallVolLinearPaint = new Paint();
            Shader mShader = new LinearGradient(0, imageRect.bottom - (imageRect.height() *3/ 9),
                    0, imageRect.bottom, new int[]{-12976159, -13841998, -16743054},
                    null, Shader.TileMode.CLAMP);
            fallVolLinearPaint.setShader(mShader);
            fallVolLinearPaint.setStyle(Paint.Style.FILL);
            fallVolLinearPaint.setAlpha(224);
        }
        return fallVolLinearPaint;
    }

    /**
     * 上涨成交量柱渐变色
     */
    private Paint getRiseVolLinearPaint() {
        // Two-colour vertical gradient over the same band. It uses STROKE, so rising volume bars
        // are drawn as outlines.
        if (riseVolLinearPaint == null && imageRect != null) {
            riseVolLinearPaint = new Paint();
            Shader mShader = new LinearGradient(0, imageRect.bottom - (imageRect.height() *3/ 9),
                    0, imageRect.bottom, new int[]{-30327, -57826},
                    null, Shader.TileMode.CLAMP);
            riseVolLinearPaint.setShader(mShader);
            riseVolLinearPaint.setStyle(Paint.Style.STROKE);
        }
        return riseVolLinearPaint;
    }

    /**
     * Forces both gradient paints to be rebuilt on the next K-line draw, for example after the
     * layout rectangles change.
     */
    public void resetLinearPaint() {
        fallVolLinearPaint = null;
        riseVolLinearPaint = null;
    }
}
