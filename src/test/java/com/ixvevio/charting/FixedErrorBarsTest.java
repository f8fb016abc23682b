/*
 * Checks fixed error bars: showBars draws three points with an absolute error of 1 above and 2
 * below each value. The tests read the bar ends from render data, from the series info a hit test
 * fills, and from hit tests above and below a value when only the high side is shown.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.FixedErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.FixedErrorBarsSeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FixedErrorBarsTest extends ChartFamiliesTestBase {
    @Test
    public void barsSpanTheFixedErrorsAroundEachValue() {
        // Point 1 has value 20, so its bar reaches 21 on top and 18 below.
        final FastFixedErrorBarsRenderableSeries bars = showBars(ErrorMode.Both);

        final FixedErrorBarsRenderPassData pass = (FixedErrorBarsRenderPassData) bars.getCurrentRenderPassData();
        assertEquals(21, pass.highValues.get(1), 1e-9);
        assertEquals(18, pass.lowValues.get(1), 1e-9);
        // Point 2's top is 30 + 1 = 31; its pixel y must match the y calculator's coordinate for
        // 31, within a thousandth of a pixel.
        assertEquals(pass.getYCoordinateCalculator().getCoordinate(31), pass.highCoords.get(2), 1e-3);
    }

    /**
     * Three points at x 0, 1 and 2 with values 10, 20 and 30; Absolute makes the high and low
     * errors the fixed amounts 1 and 2.
     */
    private FastFixedErrorBarsRenderableSeries showBars(ErrorMode mode) {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        data.append(0d, 10d);
        data.append(1d, 20d);
        data.append(2d, 30d);
        final FastFixedErrorBarsRenderableSeries bars = new FastFixedErrorBarsRenderableSeries();
        bars.setErrorType(ErrorType.Absolute);
        bars.setErrorHigh(1);
        bars.setErrorLow(2);
        bars.setErrorMode(mode);
        bars.setDataSeries(data);
        // showOnSurface idles the looper, so render data exists once this returns.
        showOnSurface(bars);
        return bars;
    }

    @Test
    public void tooltipValuesAreTheBarEnds() {
        final FastFixedErrorBarsRenderableSeries bars = showBars(ErrorMode.Both);
        final FixedErrorBarsRenderPassData pass = (FixedErrorBarsRenderPassData) bars.getCurrentRenderPassData();
        final HitTestInfo hit = new HitTestInfo();
        // Hit testing at point 1's own coordinates fills hit, which the series info then reads.
        bars.hitTest(hit, pass.xCoords.get(1), pass.yCoords.get(1));
        final FixedErrorBarsSeriesInfo info = new FixedErrorBarsSeriesInfo(bars);
        info.update(hit, false);
        // The tooltip ends match the render data: 21 and 18 for value 20.
        assertEquals(21d, info.highValue);
        assertEquals(18d, info.lowValue);
    }

    @Test
    public void highOnlyBarIsNotHitBelowItsValue() {
        // High mode leaves only the part above each value for hit tests.
        final FastFixedErrorBarsRenderableSeries bars = showBars(ErrorMode.High);
        final FixedErrorBarsRenderPassData pass = (FixedErrorBarsRenderPassData) bars.getCurrentRenderPassData();
        final float x = pass.xCoords.get(1);
        final HitTestInfo hit = new HitTestInfo();
        // 20.5 lies between point 1's value 20 and its top 21, so it hits.
        bars.hitTest(hit, x, pass.getYCoordinateCalculator().getCoordinate(20.5));
        assertTrue(hit.isHit);
        // 15 lies below the value, where the High-only bar does not reach, so the same hit object
        // now reports a miss.
        bars.hitTest(hit, x, pass.getYCoordinateCalculator().getCoordinate(15));
        assertFalse(hit.isHit);
    }
}
