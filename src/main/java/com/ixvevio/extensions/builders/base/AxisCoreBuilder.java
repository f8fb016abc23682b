/*
 * Base for axis builders. It holds the axis and display metrics passed in by a subclass and writes
 * the common range, growth, auto-range and label settings straight onto that axis. The self-type
 * TBuilder, returned through getThis, lets each setter return the subclass type, so chains can mix
 * common and type-specific setters. build returns the same axis instance the setters changed.
 */
package com.ixvevio.extensions.builders.base;

import android.util.DisplayMetrics;

import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/**
 * Fluent setup of the properties every axis has; subclasses add the type-specific ones.
 */
public abstract class AxisCoreBuilder<TAxis extends IAxisCore, TBuilder extends AxisCoreBuilder<TAxis, TBuilder>> {
    protected final TAxis axis;
    protected final DisplayMetrics displayMetrics;

    protected AxisCoreBuilder(TAxis axis, DisplayMetrics displayMetrics) {
        this.axis = axis;
        this.displayMetrics = displayMetrics;
    }

    /**
     * Subclasses return this, which gives the chain its concrete builder type without a cast.
     */
    protected abstract TBuilder getThis();

    public TBuilder withVisibleRange(IRange visibleRange) {
        axis.setVisibleRange(visibleRange);
        return getThis();
    }

    public TBuilder withVisibleRangeLimit(IRange visibleRangeLimit) {
        axis.setVisibleRangeLimit(visibleRangeLimit);
        return getThis();
    }

    public TBuilder withGrowBy(double min, double max) {
        // The values are wrapped as given: withGrowBy(0.1, 0.2) sets a DoubleRange with min 0.1
        // and max 0.2.
        axis.setGrowBy(new DoubleRange(min, max));
        return getThis();
    }

    public TBuilder withAutoRangeMode(AutoRange autoRange) {
        axis.setAutoRange(autoRange);
        return getThis();
    }

    public TBuilder withLabelProvider(ILabelProvider labelProvider) {
        axis.setLabelProvider(labelProvider);
        return getThis();
    }

    public TAxis build() {
        return axis;
    }
}
