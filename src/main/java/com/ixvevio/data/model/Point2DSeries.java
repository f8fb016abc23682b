package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * Output of a point resampler: the kept X and Y values and the data indices they came from.
 */
public class Point2DSeries {
    public final DoubleValues xValues;
    public final DoubleValues yValues;
    public final IntegerValues indices;

    public Point2DSeries() {
        this(new DoubleValues(), new DoubleValues(), new IntegerValues());
    }

    public Point2DSeries(DoubleValues xValues, DoubleValues yValues, IntegerValues indices) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.indices = indices;
    }

    /**
     * clear and disposeItems act on all three lists together so entries at one position stay
     * paired.
     */
    public void clear() {
        xValues.clear();
        yValues.clear();
        indices.clear();
    }

    public void disposeItems() {
        xValues.disposeItems();
        yValues.disposeItems();
        indices.disposeItems();
    }
}
