/*
 * Carries a raw stock offer string and its request id across a Parcel. getStockOffer turns the
 * string into a table on demand: first it splits on COMPARTA into rows, then it splits each row on
 * COMPARTB into cells. The Parcel holds requestID followed by the raw string.
 */
package com.talrilia.newsHD.data.resolver.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.talrilia.newsHD.com.CommonUtils;

public class StockOfferDataContext implements Parcelable {

    private String stockOffer;
    private int requestID;
    /**
     * COMPARTA separates rows and COMPARTB separates the cells within a row.
     */
    public static final String COMPARTA = ";", COMPARTB = ",";

    public StockOfferDataContext(int requestID) {
        super();
        this.requestID = requestID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestID);
        dest.writeString(stockOffer);
    }

    public static Parcelable.Creator<StockOfferDataContext> getCreator() {
        return CREATOR;
    }

    /**
     * Reads in the same order that writeToParcel writes, requestID first and then the raw string.
     */
    private StockOfferDataContext(Parcel source) {
        requestID = source.readInt();
        stockOffer = source.readString();
    }

    public static final Parcelable.Creator<StockOfferDataContext> CREATOR = new Parcelable.Creator<StockOfferDataContext>() {
        @Override
        public StockOfferDataContext createFromParcel(Parcel source) {
            return new StockOfferDataContext(source);
        }

        @Override
        public StockOfferDataContext[] newArray(int size) {
            return new StockOfferDataContext[size];
        }
    };

    /**
     * Splitting happens on every call and nothing is cached. The method returns null when
     * CommonUtils.isNull accepts the stored string or when the row split returns null. A string
     * with two ';'-separated parts yields a table of two rows.
     */
    public String[][] getStockOffer() {
        if (!CommonUtils.isNull(stockOffer)) {
            String[] tempSplit = CommonUtils.split(stockOffer, StockOfferDataContext.COMPARTA);
            if (null != tempSplit) {
                // The outer array is sized from the row split, and each inner array comes from
                // CommonUtils.split on that row.
                String[][] stockOffer_temp = new String[tempSplit.length][];
                for (int i = 0; i < stockOffer_temp.length; i++) {
                    stockOffer_temp[i] = CommonUtils.split(tempSplit[i], StockOfferDataContext.COMPARTB);
                }
                return stockOffer_temp;
            }
        }
        return null;
    }

    public void setStockOffer(String stockOffer) {
        this.stockOffer = stockOffer;
    }
}
