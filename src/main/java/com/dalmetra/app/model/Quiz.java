/*
 * Holds a quiz title and its list of Question objects. They are parcelled as the title followed by
 * a typed list that Question.CREATOR rebuilds, and each question carries its own answers.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Quiz implements Parcelable {

    private static final String TAG = "myLogs";

    private String mTitle;
    private ArrayList<Question> arrayListQuestions;

    public ArrayList<Question> getArrayListQuestions() {
        return arrayListQuestions;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Copies the given list into a new ArrayList of the same Question objects. Passing null throws
     * NullPointerException.
     */
    public void setArrayListQuestions(ArrayList<Question> arrayListQuestions) {
        this.arrayListQuestions = new ArrayList<>(arrayListQuestions);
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
        dest.writeString(this.mTitle);

        dest.writeTypedList(this.arrayListQuestions);
    }

    public Quiz() {
    }

    /**
     * this() runs the empty constructor, so the question list stays null until
     * setArrayListQuestions is called.
     */
    public Quiz(String title) {
        this();
        mTitle = title;
    }

    private Quiz(Parcel in) {
        this.mTitle = in.readString();

        // Must follow writeToParcel's order: the title first, then the question list.
        this.arrayListQuestions = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Parcelable.Creator<Quiz> CREATOR = new Parcelable.Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel source) {
            return new Quiz(source);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };
}
