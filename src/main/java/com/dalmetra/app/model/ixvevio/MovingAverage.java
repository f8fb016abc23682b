package com.dalmetra.app.model.ixvevio;

// скользящая средняя за length последних значений
public class MovingAverage {

    /**
     * Window size, stored as given; zero or negative is not rejected here.
     */
    private final int mLength;

    public MovingAverage(int length) {
        mLength = length;
    }
}
