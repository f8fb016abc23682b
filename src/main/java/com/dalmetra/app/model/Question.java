/*
 * Holds a question title and its list of Answer objects and parcels both: the title as a string,
 * then the answers as a typed list rebuilt through Answer.CREATOR.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Question implements Parcelable {

    private String mTitle;
    private ArrayList<Answer> arrayListAnswers;
    public ArrayList<Answer> getArrayListAnswers() {
        return arrayListAnswers;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Stores a new ArrayList holding the same Answer objects, so later adds or removals on the
     * caller's list do not show here. A null argument throws NullPointerException.
     */
    public void setArrayListAnswers(ArrayList<Answer> arrayListAnswers) {
        this.arrayListAnswers = new ArrayList<>(arrayListAnswers);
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
        dest.writeTypedList(this.arrayListAnswers);
    }

    /**
     * Leaves the answer list null. The parcel carries a null list, and reading it back gives null
     * again.
     */
    public Question() {
    }

    public Question(String title) {
        mTitle = title;

    }

    private Question(Parcel in) {
        this.mTitle = in.readString();

        this.arrayListAnswers = in.createTypedArrayList(Answer.CREATOR);
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
