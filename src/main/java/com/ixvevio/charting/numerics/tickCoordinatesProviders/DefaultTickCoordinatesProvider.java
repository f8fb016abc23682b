/*
 * Converts the tick provider's major and minor tick values into pixel positions with the axis'
 * current coordinate calculator, writing into one reused TickCoordinates instance that update
 * refreshes.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Maps the axis ticks to pixels through the axis' current coordinate calculator.
 */
public class DefaultTickCoordinatesProvider extends AxisProviderBase<IAxisCore> implements ITickCoordinatesProvider {
    private final TickCoordinates tickCoordinates = new TickCoordinates();

    public DefaultTickCoordinatesProvider() {
        super(IAxisCore.class);
    }

    @Override
    public TickCoordinates getTickCoordinates() {
        return tickCoordinates;
    }

    @Override
    public void update() {
        // Cleared first, so a missing axis, tick provider or calculator leaves empty coordinates
        // rather than stale ones.
        tickCoordinates.clear();
        if (axis == null) return;
        final ITickProvider tickProvider = axis.getTickProvider();
        final ICoordinateCalculator calculator = axis.getCurrentCoordinateCalculator();
        if (tickProvider == null || calculator == null) return;
        final AxisTicks ticks = tickProvider.getTicks();
        // Major and minor lists are converted separately, index for index.
        toCoordinates(ticks.getMajorTicks(), tickCoordinates.getMajorTickCoordinates(), calculator);
        toCoordinates(ticks.getMinorTicks(), tickCoordinates.getMinorTickCoordinates(), calculator);
    }

    private static void toCoordinates(DoubleValues values, FloatValues coords, ICoordinateCalculator calculator) {
        final int count = values.size();
        // The output is sized to the tick count before the calculator writes the first count
        // entries of its item array.
        coords.setSize(count);
        calculator.getCoordinates(values.getItemsArray(), coords.getItemsArray(), count);
    }
}
