/*
 * Holds one answer option as a title and a double count, and makes it Parcelable so that Question
 * can carry it in a typed list. writeToParcel and the private Parcel constructor must handle the
 * same two fields in the same order.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Answer implements Parcelable {

    private String mTitle;
    private double mCountBalls;


    public double getCountBalls() {
        return mCountBalls;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCountBalls(double mCountBalls) {
        this.mCountBalls = mCountBalls;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title goes first and the count second, and the Parcel constructor reads them back in
        // that order.
        dest.writeString(this.mTitle);
        dest.writeDouble(this.mCountBalls);

    }

    /**
     * Leaves the title null and the count at 0 until the setters run.
     */
    public Answer(){

    }

    public Answer(String mTitle, double mCountBalls) {
        this.mTitle = mTitle;
        this.mCountBalls = mCountBalls;
    }

    private Answer(Parcel in) {
        this.mTitle = in.readString();
        this.mCountBalls = in.readDouble();
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };



}
