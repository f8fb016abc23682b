/*
 * Holds an axis' minor and major tick spacing for any comparable value type, exposed read-only
 * through IAxisDelta while setMinorMajorDelta replaces both values in one call.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Major and minor tick spacing of an axis.
 */
public class AxisDelta<T extends Comparable<T>> implements IAxisDelta<T> {
    private T minorDelta;
    private T majorDelta;

    public AxisDelta(T minorDelta, T majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    @Override
    public T getMajorDelta() {
        return majorDelta;
    }

    @Override
    public T getMinorDelta() {
        return minorDelta;
    }

    public void setMinorMajorDelta(T minorDelta, T majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }
}
