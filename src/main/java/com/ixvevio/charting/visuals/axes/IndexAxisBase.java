/*
 * A base class for axes that place data by index, handing the index mapping to a replaceable index
 * data provider. The provider's current index calculator goes both to the coordinate calculator
 * factory and to the interactivity helper, so drawing and interaction use one mapping. The
 * provider is attached and detached together with the axis. Replacing it detaches the old
 * provider, attaches the new one, rebuilds the calculator and invalidates the axis. Zoom
 * constraints are checked against the visible range's difference converted to a double.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.indexDataProvider.DefaultIndexDataProvider;
import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;
import com.ixvevio.charting.numerics.indexDataProvider.IIndexDataProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IndexVisibleRangeAnimator;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public abstract class IndexAxisBase<T extends Comparable<T>> extends AxisBase<T> implements IIndexAxis{
    /**
     * Never null once construction finishes, because the constructor sets a default and the setter
     * rejects null.
     */
    protected IIndexDataProvider indexDataProvider;

    protected IndexAxisBase(IRange<T> defaultVisibleRange, IAxisModifierSurface axisModifierSurface) {
        super(defaultVisibleRange, axisModifierSurface);
        setVisibleRangeAnimator(new IndexVisibleRangeAnimator());
        // The setter is final, so a subclass override cannot run during construction, and it
        // rebuilds the calculator straight away.
        setIndexDataProvider(new DefaultIndexDataProvider());
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(final AxisParams axisParams, final double minimum, final double maximum) {
        return CoordinateCalculatorFactory.createIndexCalculator(axisParams, minimum, maximum, getCurrentIndexCalculator());
    }

    @Override
    protected IAxisInteractivityHelper createInteractivityHelper(final ICoordinateCalculator coordinateCalculator) {
        return new IndexAxisInteractivityHelper(coordinateCalculator, getCurrentIndexCalculator());
    }

    @Override
    protected final Comparable fromDouble(final double value) {
        return ComparableUtil.toDate(value);
    }

    @Override
    protected final double toDouble(final Comparable value) {
        return ComparableUtil.toDouble(value);
    }

    @Override
    protected boolean isZoomConstrainSatisfied(final IRange<T> visibleRange) {
        final Comparable minZoomValue = getMinimalZoomConstrain();
        final Comparable maxZoomValue = getMaximumZoomConstrain();

        // Here getDiff() is converted as a whole value, while DateAxis reads getTime() first; a
        // null bound means no limit on that side.
        return (minZoomValue == null || toDouble(visibleRange.getDiff()) >= toDouble(minZoomValue)) &&
                (maxZoomValue == null || toDouble(visibleRange.getDiff()) <= toDouble(maxZoomValue));
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);
        // The axis attaches first, then its provider; detach reverses this order.
        AttachableHelper.tryAttachTo(this, indexDataProvider);
    }

    @Override
    public void detach() {
        AttachableHelper.tryDetachFrom(this, indexDataProvider);
        super.detach();
    }

    @Override
    public final IIndexCalculator getCurrentIndexCalculator() {
        return indexDataProvider.getCurrentIndexCalculator();
    }

    public final void setIndexDataProvider(IIndexDataProvider indexDataProvider) {
        Guard.notNull(indexDataProvider, "IndexDataProvider should be not null");

        IIndexDataProvider oldValue = this.indexDataProvider;
        // Setting the same instance again returns early, so nothing is re-attached or rebuilt.
        if (oldValue == indexDataProvider) {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);
        this.indexDataProvider = indexDataProvider;
        AttachableHelper.tryAttachTo(this, indexDataProvider);

        // Rebuilding is needed because createCoordinateCalculator reads the provider's index
        // calculator.
        recreateCalculator();
        invalidateElement(true);
    }
}
