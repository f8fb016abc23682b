/*
 * Reusable holder for one axis' tick values; the getters hand out the live lists, which producers
 * fill in place.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * Major and minor tick values of an axis with the label culling priority of each major tick.
 */
public class AxisTicks {
    private final DoubleValues majorTicks = new DoubleValues();
    private final DoubleValues minorTicks = new DoubleValues();
    private final IntegerValues cullingPriorities = new IntegerValues();
    /**
     * Starts true and changes only through its setter.
     */
    private boolean isFirstMajorTickEven = true;

    public DoubleValues getMajorTicks() {
        return majorTicks;
    }

    public DoubleValues getMinorTicks() {
        return minorTicks;
    }

    public IntegerValues getCullingPriorities() {
        return cullingPriorities;
    }

    public boolean isFirstMajorTickEven() {
        return isFirstMajorTickEven;
    }

    public void setIsFirstMajorTickEven(boolean isFirstMajorTickEven) {
        this.isFirstMajorTickEven = isFirstMajorTickEven;
    }

    /**
     * Empties the three lists but leaves isFirstMajorTickEven as last set.
     */
    public void clear() {
        majorTicks.clear();
        minorTicks.clear();
        cullingPriorities.clear();
    }
}
