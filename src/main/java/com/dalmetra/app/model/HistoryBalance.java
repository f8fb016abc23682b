/*
 * Stores one balance history entry as an id, a change amount, an available balance, an action
 * string and a timestamp, and passes it between Android components as a Parcelable.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryBalance implements Parcelable{

    private int mId;
    private double mSum; // на сколько изменился баланс
    private double mAvailableBalance; // сумма, доступная для торговли
    private String mAction;
    private long mTimestampDate;

    public String getAction() {
        return mAction;
    }

    public double getAvailableBalance() {
        return mAvailableBalance;
    }

    public int getId() {
        return mId;
    }

    public double getSum() {
        return mSum;
    }

    public long getTimestampDate() {
        return mTimestampDate;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setAvailableBalance(double availableBalance) {
        mAvailableBalance = availableBalance;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setSum(double sum) {
        mSum = sum;
    }

    public void setTimestampDate(long timestampDate) {
        mTimestampDate = timestampDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, sum, available balance, action and then timestamp. The Parcel
        // constructor reads them back in exactly this order, so both must change together.
        dest.writeInt(this.mId);
        dest.writeDouble(this.mSum);
        dest.writeDouble(this.mAvailableBalance);
        dest.writeString(this.mAction);
        dest.writeLong(this.mTimestampDate);
    }

    /**
     * This is the only public constructor, so every entry is created with all five fields set.
     */
    public HistoryBalance(int id, double sum, double availableBalance, String action, long timestampDate) {
        mId = id;
        mSum = sum;
        mAvailableBalance = availableBalance;
        mAction = action;
        mTimestampDate = timestampDate;
    }

    private HistoryBalance(Parcel in) {
        this.mId = in.readInt();
        this.mSum = in.readDouble();
        this.mAvailableBalance = in.readDouble();
        this.mAction = in.readString();
        this.mTimestampDate = in.readLong();
    }

    /**
     * Android uses this field to rebuild entries. createFromParcel delegates to the private Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<HistoryBalance> CREATOR = new Parcelable.Creator<HistoryBalance>() {
        @Override
        public HistoryBalance createFromParcel(Parcel source) {
            return new HistoryBalance(source);
        }

        @Override
        public HistoryBalance[] newArray(int size) {
            return new HistoryBalance[size];
        }
    };
}
