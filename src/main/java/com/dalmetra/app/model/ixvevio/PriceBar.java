/*
 * Holds one bar whose five values are fixed in the constructor and only read back through getters.
 * The Date reference is stored as passed in, without a copy, so the caller's Date object is the
 * one shared.
 */
package com.dalmetra.app.model.ixvevio;

import java.util.Date;

// одна свеча: время начала и цены open/high/low/close
public class PriceBar {

    private final Date mDate;
    private final double mOpen;
    private final double mHigh;
    private final double mLow;
    private final double mClose;

    public PriceBar(Date date, double open, double high, double low, double close) {
        mDate = date;
        mOpen = open;
        mHigh = high;
        mLow = low;
        mClose = close;
    }

    public Date getDate() {
        return mDate;
    }

    public double getOpen() {
        return mOpen;
    }

    public double getHigh() {
        return mHigh;
    }

    public double getLow() {
        return mLow;
    }

    public double getClose() {
        return mClose;
    }
}
