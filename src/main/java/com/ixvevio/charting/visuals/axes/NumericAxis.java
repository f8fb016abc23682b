/*
 * A linear axis over doubles. The constructors wire NumericTickProvider, NumericLabelProvider and
 * NumericRangeCalculationHelper, and the conversion hooks treat every value as a double. The
 * public constructor starts with a visible range of 0 to 10 and a new AxisModifierSurface of its
 * own.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/**
 * Linear axis over double values.
 */
public class NumericAxis extends AxisBase<Double> {
    /**
     * Starts as None; a change invalidates the axis.
     */
    private ScientificNotation scientificNotation = ScientificNotation.None;

    public NumericAxis(Context context) {
        this(new DoubleRange(0d, 10d), new AxisModifierSurface(context));
    }

    protected NumericAxis(IRange<Double> defaultVisibleRange, IAxisModifierSurface axisModifierSurface) {
        super(defaultVisibleRange, axisModifierSurface);
        setTickProvider(new NumericTickProvider());
        setLabelProvider(new NumericLabelProvider());
        setRangeCalculationHelper(new NumericRangeCalculationHelper());
    }

    public final ScientificNotation getScientificNotation() {
        return scientificNotation;
    }

    public final void setScientificNotation(ScientificNotation scientificNotation) {
        // Setting an equal value returns early, so no redraw is requested for it.
        if (this.scientificNotation == scientificNotation) return;
        this.scientificNotation = scientificNotation;
        invalidateElement(true);
    }

    @Override
    protected double toDouble(Comparable value) {
        return ComparableUtil.toDouble(value);
    }

    @Override
    protected Comparable fromDouble(double value) {
        // The double is autoboxed to Double, matching getType.
        return value;
    }

    @Override
    protected Class<Double> getType() {
        return Double.class;
    }

    @Override
    protected Class<? extends IRange<Double>> getVisibleRangeType() {
        // DoubleRange, the same type as the default visible range passed in by the public
        // constructor.
        return DoubleRange.class;
    }
}
