/*
 * Represents a selectable chart type with an id, a title, an image resource id and a selection
 * flag, and marshals it across Android components as a Parcelable. The private Parcel constructor
 * reads the fields in the order writeToParcel writes them, and CREATOR invokes it during
 * unmarshalling. Equality compares mId only.
 */
package com.dalmetra.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeChart implements Parcelable {

    private int mId;

    private String mTitle;

    private int mImageResource;

    private boolean isSelected;

    /**
     * The framework finds this field by name to recreate instances and to allocate arrays of them.
     */
    public static final Parcelable.Creator<TypeChart> CREATOR
            = new Parcelable.Creator<TypeChart>() {
        public TypeChart createFromParcel(Parcel in) {
            return new TypeChart(in);
        }

        public TypeChart[] newArray(int size) {
            return new TypeChart[size];
        }
    };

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
        TypeChart other = (TypeChart) obj;

        // Title, image resource and selection are not compared, so an entry whose flag was toggled
        // still equals its original.
        return mId == other.mId;
    }

    public int getId() {
        return mId;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setImageResource(int imageResource) {
        mImageResource = imageResource;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TypeChart (
            int id, String title, int imageResource, boolean isSelected) {
        this.mId = id;
        this.mTitle = title;
        this.mImageResource = imageResource;
        this.isSelected = isSelected;
    }

    /**
     * Field order must mirror writeToParcel: an int, a string, an int, then one byte for the flag.
     * A mismatch misaligns every read that follows.
     */
    private TypeChart(Parcel parcel) {
        mId = parcel.readInt();
        mTitle = parcel.readString();
        mImageResource = parcel.readInt();
        // Any nonzero byte decodes as true.
        isSelected = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mId);
        parcel.writeString(mTitle);
        parcel.writeInt(mImageResource);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

}
