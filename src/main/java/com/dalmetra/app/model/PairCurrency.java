/*
 * Describes a currency pair by id, first and second currency, a type string, and selected and
 * favorite flags, and passes it between Android components as a Parcelable. Identity rests on the
 * id alone: equals and hashCode both use it. This lets the pair serve as a key in hash-based
 * collections and lets Deal carry one through writeValue.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PairCurrency implements Parcelable {

    // fields
    private int mId;
    private String mFirstCurrency;
    private String mSecondCurrency;
    private String mType; // тип валют(крипто, эмэм и т.д.)
    private boolean isSelected; // удобно для чекбоксов
    private boolean isFavorite; // валюты, которые нужно торговать

    /**
     * Ids alone decide equality, so two pairs with different currencies but the same id compare
     * equal. hashCode uses the id as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        PairCurrency other = (PairCurrency) obj;
        if (mId == other.mId) return true;
        return false;
    }

    /**
     * Returns the id itself, so objects that are equal under equals always share a hash code.
     */
    @Override
    public int hashCode() {
        return mId;
    }

    public String getFirstCurrency() {
        return mFirstCurrency;
    }

    public int getId() {
        return mId;
    }

    public String getSecondCurrency() {
        return mSecondCurrency;
    }


    public String getType() {
        return mType;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFirstCurrency(String firstCurrency) {
        mFirstCurrency = firstCurrency;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setSecondCurrency(String secondCurrency) {
        mSecondCurrency = secondCurrency;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mType is written after the currencies so it survives a parcel round trip.
        dest.writeInt(this.mId);
        dest.writeString(this.mFirstCurrency);
        dest.writeString(this.mSecondCurrency);
        dest.writeString(this.mType);
        // Each flag goes as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its default: id 0, null strings and false flags.
     */
    public PairCurrency() {

    }

    /**
     * Leaves the type null and both flags false.
     */
    public PairCurrency(int id, String firstCurrency, String secondCurrency) {
        mId = id;
        mFirstCurrency = firstCurrency;
        mSecondCurrency = secondCurrency;
    }

    /**
     * Works like the three-argument constructor but also sets the selected flag, while favorite
     * stays false and the type stays null.
     */
    public PairCurrency(int id, String firstCurrency, String secondCurrency, boolean isSelected) {
        mId = id;
        mFirstCurrency = firstCurrency;
        mSecondCurrency = secondCurrency;
        this.isSelected = isSelected;
    }

    /**
     * Reads must follow writeToParcel's order: id, the two currencies, the type, then the selected and
     * favorite flags.
     */
    private PairCurrency(Parcel in) {
        this.mId = in.readInt();
        this.mFirstCurrency = in.readString();
        this.mSecondCurrency = in.readString();
        this.mType = in.readString();
        this.isSelected = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
    }

    /**
     * Android uses this field to rebuild pairs from a parcel, including when Deal reads its pair
     * with readValue.
     */
    public static final Creator<PairCurrency> CREATOR = new Creator<PairCurrency>() {
        @Override
        public PairCurrency createFromParcel(Parcel source) {
            return new PairCurrency(source);
        }

        @Override
        public PairCurrency[] newArray(int size) {
            return new PairCurrency[size];
        }
    };
}
