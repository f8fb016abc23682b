/*
 * Stacks column series in a VerticallyStackedColumnsCollection and checks each series' render pass
 * data. That data must hold the summed tops, the bases taken from the series below, and their
 * pixel coordinates.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.StackedColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.VerticallyStackedColumnsCollection;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackedColumnsTest extends ChartFamiliesTestBase {
    /**
     * Builds a column series whose i-th point is (i, ys[i]).
     */
    private static StackedColumnRenderableSeries column(double... ys) {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        for (int i = 0; i < ys.length; i++) data.append((double) i, ys[i]);
        final StackedColumnRenderableSeries series = new StackedColumnRenderableSeries();
        series.setDataSeries(data);
        return series;
    }

    @Test
    public void secondColumnStandsOnTheFirst() {
        // At x = 2 the bottom column reaches 3 and the top one adds 2, so the top column spans 3
        // to 5.
        final StackedColumnRenderableSeries bottom = column(1, 2, 3);
        final StackedColumnRenderableSeries top = column(2, 2, 2);
        final VerticallyStackedColumnsCollection stack = new VerticallyStackedColumnsCollection();
        stack.add(bottom);
        stack.add(top);
        showOnSurface(stack);

        // The top series' pass data holds the stacked values, not its own y of 2.
        final StackedColumnRenderPassData data = (StackedColumnRenderPassData) top.getCurrentRenderPassData();
        final ICoordinateCalculator y = data.getYCoordinateCalculator();
        assertEquals(5, data.yValues.get(2), 0);
        assertEquals(3, data.prevSeriesYValues.get(2), 0);
        // Both the top and the base get their pixel coordinates from the same y calculator as the
        // values.
        assertEquals(y.getCoordinate(5), data.yCoords.get(2), 1e-3);
        assertEquals(y.getCoordinate(3), data.prevSeriesYCoords.get(2), 1e-3);
        // the y axis autoranges over the stacked tops
        assertEquals(5, surface.getYAxes().get(0).getVisibleRange().getMaxAsDouble(), 1e-9);
    }

    @Test
    public void hiddenFirstSeriesIsLeftOutOfTheStack() {
        // If this series were counted, the top column at x = 2 would stand on 7 + 3 = 10 and reach
        // 12 instead of 5.
        final StackedColumnRenderableSeries hidden = column(7, 7, 7);
        hidden.setIsVisible(false);
        final StackedColumnRenderableSeries bottom = column(1, 2, 3);
        final StackedColumnRenderableSeries top = column(2, 2, 2);
        final VerticallyStackedColumnsCollection stack = new VerticallyStackedColumnsCollection();
        stack.add(hidden);
        stack.add(bottom);
        stack.add(top);
        showOnSurface(stack);

        // These are the same values as in the stack without the hidden series.
        final StackedColumnRenderPassData data = (StackedColumnRenderPassData) top.getCurrentRenderPassData();
        assertEquals(5, data.yValues.get(2), 0);
        assertEquals(3, data.prevSeriesYValues.get(2), 0);
    }
}
