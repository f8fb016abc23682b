/*
 * Records one deal as a flat set of fields: its pair, a direction string, open and close prices,
 * sum, multiplier, commission, take-profit and stop-loss levels each with a set flag, profit, open
 * and close timestamps and an open flag. It is a plain bean filled through setters and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * mirror each other field by field, and equality looks only at the id.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Deal implements Parcelable{

    /**
     * This is the only field equals compares, so two Deal objects with the same id are equal
     * whatever their other fields hold.
     */
    private int mId;
    private PairCurrency mPairCurrency;
    private String mDirection;
    private double mOpenPrice;
    private double mClosePrice;
    private int mSum;
    private int mMultiplier;
    private double mCommission;
    /**
     * Take profit and stop loss are each stored as a boolean flag beside an int level, and each
     * flag and its level travel through the parcel together.
     */
    private boolean isTakeProfitSet;
    private int mTakeProfit;
    private boolean isStopLossSet;
    private int mStopLoss;
    private double mProfit;
    private long mTimestampOpenDeal;
    private long mTimestampCloseDeal;
    private boolean isDealOpen;

    /**
     * Returns true for the same reference or for another Deal with an equal mId. Because getClass
     * is compared, a subclass instance is never equal, and null or any other class gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        Deal other = (Deal) obj;
        if (mId == other.mId) return true;
        return false;
    }

    public double getClosePrice() {
        return mClosePrice;
    }

    public double getCommission() {
        return mCommission;
    }

    public String getDirection() {
        return mDirection;
    }

    public int getId() {
        return mId;
    }

    public int getMultiplier() {
        return mMultiplier;
    }

    public double getOpenPrice() {
        return mOpenPrice;
    }

    public PairCurrency getPairCurrency() {
        return mPairCurrency;
    }

    public double getProfit() {
        return mProfit;
    }

    public int getStopLoss() {
        return mStopLoss;
    }

    public int getSum() {
        return mSum;
    }

    public int getTakeProfit() {
        return mTakeProfit;
    }

    public long getTimestampCloseDeal() {
        return mTimestampCloseDeal;
    }

    public long getTimestampOpenDeal() {
        return mTimestampOpenDeal;
    }

    public boolean isDealOpen() {
        return isDealOpen;
    }

    public boolean isStopLossSet() {
        return isStopLossSet;
    }

    public boolean isTakeProfitSet() {
        return isTakeProfitSet;
    }

    public void setClosePrice(double mClosePrice) {
        this.mClosePrice = mClosePrice;
    }

    public void setCommission(double mCommission) {
        this.mCommission = mCommission;
    }

    public void setDealOpen(boolean dealOpen) {
        isDealOpen = dealOpen;
    }

    public void setDirection(String mDirection) {
        this.mDirection = mDirection;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setMultiplier(int mMultiplier) {
        this.mMultiplier = mMultiplier;
    }

    public void setOpenPrice(double mOpenPrice) {
        this.mOpenPrice = mOpenPrice;
    }

    public void setPairCurrency(PairCurrency mPairCurrency) {
        this.mPairCurrency = mPairCurrency;
    }

    public void setProfit(double mProfit) {
        this.mProfit = mProfit;
    }

    public void setStopLoss(int mStopLoss) {
        this.mStopLoss = mStopLoss;
    }

    public void setStopLossSet(boolean stopLossSet) {
        isStopLossSet = stopLossSet;
    }

    public void setSum(int mSum) {
        this.mSum = mSum;
    }

    public void setTakeProfit(int mTakeProfit) {
        this.mTakeProfit = mTakeProfit;
    }

    public void setTakeProfitSet(boolean takeProfitSet) {
        isTakeProfitSet = takeProfitSet;
    }

    public void setTimestampCloseDeal(long mTimestampCloseDeal) {
        this.mTimestampCloseDeal = mTimestampCloseDeal;
    }

    public void setTimestampOpenDeal(long mTimestampOpenDeal) {
        this.mTimestampOpenDeal = mTimestampOpenDeal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here must be mirrored there, or every later read
        // is shifted.
        dest.writeInt(this.mId);
        // writeValue records a type tag before the pair, so a null pair is also carried and comes
        // back as null.
        dest.writeValue(this.mPairCurrency);
        dest.writeString(this.mDirection);
        dest.writeDouble(this.mOpenPrice);
        dest.writeDouble(this.mClosePrice);
        dest.writeInt(this.mSum);
        dest.writeInt(this.mMultiplier);
        dest.writeDouble(this.mCommission);
        // Each boolean goes as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isTakeProfitSet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mTakeProfit);
        dest.writeByte(this.isStopLossSet ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mStopLoss);
        dest.writeDouble(this.mProfit);
        dest.writeLong(this.mTimestampOpenDeal);
        // isDealOpen is written last, after the close timestamp.
        dest.writeLong(this.mTimestampCloseDeal);
        dest.writeByte(this.isDealOpen ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default of 0, null or false, so the id stays 0 until setId is
     * called.
     */
    public Deal() {
    }

    private Deal(Parcel in) {
        this.mId = in.readInt();
        // readValue needs PairCurrency's class loader to find its CREATOR and rebuild the pair.
        this.mPairCurrency = (PairCurrency) in.readValue(PairCurrency.class.getClassLoader());
        this.mDirection = in.readString();
        this.mOpenPrice = in.readDouble();
        this.mClosePrice = in.readDouble();
        this.mSum = in.readInt();
        this.mMultiplier = in.readInt();
        this.mCommission = in.readDouble();
        this.isTakeProfitSet = in.readByte() != 0;
        this.mTakeProfit = in.readInt();
        this.isStopLossSet = in.readByte() != 0;
        this.mStopLoss = in.readInt();
        this.mProfit = in.readDouble();
        this.mTimestampOpenDeal = in.readLong();
        this.mTimestampCloseDeal = in.readLong();
        this.isDealOpen = in.readByte() != 0;
    }

    /**
     * Android uses this field to rebuild deals from a parcel. createFromParcel delegates to the
     * private Parcel constructor.
     */
    public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel source) {
            return new Deal(source);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
}
