/*
 * Holds one stock row as string attributes addressed by StockID codes, plus the row's index and a
 * total count. setAttributeByID and getAttributeByID route each code to its field. A code with no
 * field is ignored on set and returns null on get. The Parcel layout is not fixed: it is taken
 * from the StockDataContextParseUtil.RETURN_KEY_MAP entry for requestID. writeToParcel and the
 * private Parcel constructor walk that same array in the same order, so requestID must be a map
 * key on both the writing and the reading side.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.newsHD.data.resolver.impl.StockDataContextParseUtil.StockID;

public class StockDataContext implements Parcelable {

    /**
     * Selects which code list from RETURN_KEY_MAP decides the attributes and their order when
     * parceling.
     */
    private int requestID;

    private String stock_innercode,
            stock_mark,
            stock_code,
            stock_name,
            newprice,
            rise,
            markup,
            turnover_ratio,
            volume, turnover, volume_rate, rise_speed, amplitude, openprice,
            lastPrice,
            mixPrice, minPrice;

    /**
     * Both are set only through the setters; they are parceled after the attributes, index first
     * and then total.
     */
    private int total, index;

    public StockDataContext(int requestID) {
        super();
        this.requestID = requestID;
    }

    /**
     * Codes with no case here, such as TIMESTAMP (24), TOTAL_VOLUME (25) or PE_RATIO (33), fall to
     * default, and the value is dropped without an error.
     */
    public void setAttributeByID(int stockID, String attribute) {
        switch (stockID) {
            case StockID.STOCK_INNERCODE:
                this.stock_innercode = attribute;
                break;
            case StockID.STOCK_MARK:
                this.stock_mark = attribute;
                break;
            case StockID.STOCK_CODE:
                this.stock_code = attribute;
                break;
            case StockID.STOCK_NAME:
                this.stock_name = attribute;
                break;
            case StockID.NEWPRICE:
                this.newprice = attribute;
                break;
            case StockID.RISE:
                this.rise = attribute;
                break;
            case StockID.MARKUP:
                this.markup = attribute;
                break;
            case StockID.TURNOVER_RATIO:
                this.turnover_ratio = attribute;
                break;
            case StockID.VOLUME:
                this.volume = attribute;
                break;
            case StockID.TURNOVER:
                this.turnover = attribute;
                break;
            case StockID.VOLUME_RATE:
                this.volume_rate = attribute;
                break;
            case StockID.RISE_SPEED:
                this.rise_speed = attribute;
                break;
            case StockID.AMPLITUDE:
                this.amplitude = attribute;
                break;
            case StockID.OPENPRICE:
                this.openprice = attribute;
                break;
            case StockID.MIXPRICE:
                this.mixPrice = attribute;
                break;
            case StockID.MINPRICE:
                this.minPrice = attribute;
                break;
            case StockID.LASTPRICE:
                this.lastPrice = attribute;
                break;
            default:
                break;
        }
    }

    /**
     * Returns null both for an attribute that was never set and for a code with no field, so a
     * caller cannot tell these two cases apart.
     */
    public String getAttributeByID(int stockID) {
        String result = null;
        switch (stockID) {
            case StockID.STOCK_INNERCODE:
                result = this.stock_innercode;
                break;
            case StockID.STOCK_MARK:
                result = this.stock_mark;
                break;
            case StockID.STOCK_CODE:
                result = this.stock_code;
                break;
            case StockID.STOCK_NAME:
                result = this.stock_name;
                break;
            case StockID.NEWPRICE:
                result = this.newprice;
                break;
            case StockID.RISE:
                result = this.rise;
                break;
            case StockID.MARKUP:
                result = this.markup;
                break;
            case StockID.TURNOVER_RATIO:
                result = this.turnover_ratio;
                break;
            case StockID.VOLUME:
                result = this.volume;
                break;
            case StockID.TURNOVER:
                result = this.turnover;
                break;
            case StockID.VOLUME_RATE:
                result = this.volume_rate;
                break;
            case StockID.RISE_SPEED:
                result = this.rise_speed;
                break;
            case StockID.AMPLITUDE:
                result = this.amplitude;
                break;
            case StockID.OPENPRICE:
                result = this.openprice;
                break;
            case StockID.MIXPRICE:
                result = this.mixPrice;
                break;
            case StockID.MINPRICE:
                result = this.minPrice;
                break;
            case StockID.LASTPRICE:
                result = this.lastPrice;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestID);
        // When requestID has no entry the lookup yields null, and the loop below throws
        // NullPointerException while reading its length.
        int[] returnKeyMap = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
        // Writes one string per code in list order. For the search command the list has four codes
        // (inner code, market code, code, name), so four strings are written, with null written
        // for any unset field.
        for(int ii = 0;ii<returnKeyMap.length;ii++){
            dest.writeString(this.getAttributeByID(returnKeyMap[ii]));
        }
        returnKeyMap = null;
        // index is written before total, and the Parcel constructor reads them in that same order.
        dest.writeInt(index);
        dest.writeInt(total);
    }

    public static Parcelable.Creator<StockDataContext> getCreator() {
        return CREATOR;
    }

    /**
     * requestID has to be read first because it chooses the code list, which fixes how many
     * strings follow. For example, a search row reads four strings before index and total.
     */
    private StockDataContext(Parcel source) {
        requestID = source.readInt();
        int[] returnKeyMap = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
        for(int ii = 0;ii<returnKeyMap.length;ii++){
            this.setAttributeByID(returnKeyMap[ii], source.readString());
        }
        returnKeyMap = null;
        index = source.readInt();
        total= source.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<StockDataContext> CREATOR = new Parcelable.Creator<StockDataContext>() {
        @Override
        public StockDataContext createFromParcel(Parcel source) {
            return new StockDataContext(source);
        }

        @Override
        public StockDataContext[] newArray(int size) {
            return new StockDataContext[size];
        }
    };

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
