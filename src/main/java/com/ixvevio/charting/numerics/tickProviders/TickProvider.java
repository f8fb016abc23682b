/*
 * Owns one AxisTicks holder and refreshes it in place on each update. When the axis draws any
 * tick-dependent element, the major and minor lists are cleared and refilled by the subclass. The
 * culling priorities and the first-major parity flag are then recomputed from the new majors. When
 * the axis draws none of these elements, all ticks are cleared instead.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

import java.util.Arrays;

public abstract class TickProvider extends AxisProviderBase<IAxisCore> implements ITickProvider {

    private final AxisTicks ticks = new AxisTicks();

    public TickProvider() {
        super(IAxisCore.class);
    }

    @Override
    public final AxisTicks getTicks() {
        return ticks;
    }

    protected boolean shouldUpdateTicks() {
        return axis.getDrawMajorTicks()
                || axis.getDrawMinorTicks()
                || axis.getDrawMajorBands()
                || axis.getDrawMajorGridLines()
                || axis.getDrawMinorGridLines()
                || axis.getDrawLabels();
    }

    @Override
    public final void update() {
        if (shouldUpdateTicks()) {
            updateInternal();
        } else {
            ticks.clear();
        }
    }

    /**
     * By default every major tick gets priority -1, and the list is sized to match the major
     * count.
     */
    protected void updateCullingPriorities(final IntegerValues cullingPriorities, final DoubleValues majorTicks) {
        final int majorTicksCount = majorTicks.size();

        cullingPriorities.setSize(majorTicksCount);
        Arrays.fill(cullingPriorities.getItemsArray(), 0, majorTicksCount, -1);
    }

    protected void updateInternal() {
        final DoubleValues majorTicks = ticks.getMajorTicks();
        final DoubleValues minorTicks = ticks.getMinorTicks();

        // The lists are reused across updates, so clearing them first keeps stale values out;
        // culling must run after updateTicks because it reads the new majors.
        majorTicks.clear();
        minorTicks.clear();

        updateTicks(minorTicks, majorTicks);

        final IntegerValues cullingPriorities = ticks.getCullingPriorities();
        cullingPriorities.clear();
        updateCullingPriorities(cullingPriorities, majorTicks);

        final boolean isFirstMajorTickEven = isFirstMajorTickEven(majorTicks);
        ticks.setIsFirstMajorTickEven(isFirstMajorTickEven);
    }

    protected boolean isFirstMajorTickEven(final DoubleValues majorTicks) {
        return true;
    }

    protected abstract void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks);
}
