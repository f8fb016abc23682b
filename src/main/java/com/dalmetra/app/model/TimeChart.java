/*
 * Describes a selectable chart entry with an id, full and short titles, a timestamp, a collection
 * name and a selection flag, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the six fields in the same order.
 * CREATOR calls that constructor when the framework unmarshals an instance. Identity rests on mId
 * alone.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeChart implements Parcelable {



    private int mId;

    private String mTitle;

    private String mShortTitle;

    private long mTimestamp;

    private String mCollectionName;

    private boolean isSelected;

    /**
     * Android looks up this static field by name to rebuild instances. newArray lets the framework
     * allocate typed arrays when a list of charts is unparcelled.
     */
    public static final Parcelable.Creator<TimeChart> CREATOR
            = new Parcelable.Creator<TimeChart>() {
        public TimeChart createFromParcel(Parcel in) {
            return new TimeChart(in);
        }

        public TimeChart[] newArray(int size) {
            return new TimeChart[size];
        }
    };

    /**
     * hashCode is derived from mId alone, so equal instances land in the same hash bucket.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TimeChart other = (TimeChart) obj;

        // Titles, timestamp, collection name and the selection flag are ignored, so toggling
        // selection never changes equality or set membership.
        return mId == other.mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }

    public String getCollectionName() {
        return mCollectionName;
    }

    public int getId() {
        return mId;
    }

    public String getShortTitle() {
        return mShortTitle;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCollectionName(String collectionName) {
        mCollectionName = collectionName;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShortTitle(String shortTitle) {
        mShortTitle = shortTitle;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special marshalling flags are reported.
        return 0;
    }

    public TimeChart (
            int id,
            String title,
            String shortTitle,
            long timestamp,
            String collectionName,
            boolean isSelected) {
        this.mId = id;
        this.mTitle = title;
        this.mShortTitle = shortTitle;
        this.mTimestamp = timestamp;
        this.mCollectionName = collectionName;
        this.isSelected = isSelected;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If only one side is
     * reordered, every later value shifts, for example a string would be read where the long
     * timestamp was written.
     */
    private TimeChart(Parcel parcel) {
        mId = parcel.readInt();
        mTitle = parcel.readString();
        mShortTitle = parcel.readString();
        mTimestamp = parcel.readLong();
        mCollectionName = parcel.readString();
        // The flag travels as one byte, and any nonzero value reads back as true, matching the 1
        // or 0 written below.
        isSelected = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mId);
        parcel.writeString(mTitle);
        parcel.writeString(mShortTitle);
        parcel.writeLong(mTimestamp);
        parcel.writeString(mCollectionName);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

}
