/*
 * Checks that a uniform heatmap maps each z value to a colour of its colour map. It reads the
 * per-cell colours from the render pass data after showOnSurface from ChartFamiliesTestBase has
 * put the series on a surface.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;

import com.ixvevio.charting.model.dataSeries.UniformHeatmapDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// the colour map samples a drawn gradient, which needs real graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class HeatmapTest extends ChartFamiliesTestBase {
    @Test
    public void cellsTakeTheColourMapColoursOfTheirValues() {
        final UniformHeatmapDataSeries<Integer, Integer, Double> data = new UniformHeatmapDataSeries<>(Integer.class, Integer.class, Double.class, 2, 2);
        // Four z values fill the 2 by 2 grid, and the NaN in the last cell gives it no value to
        // colour.
        data.updateZValues(new Double[]{0d, 1d, 2d, Double.NaN});
        final FastUniformHeatmapRenderableSeries heatmap = new FastUniformHeatmapRenderableSeries();
        // With the range 0..2, value 0 sits at the first colour of the map and value 2 at the
        // last, so cells 0 and 2 must get the two end colours exactly.
        heatmap.setMinimum(0);
        heatmap.setMaximum(2);
        heatmap.setColorMap(new ColorMap(0xFF0000FF, 0xFFFF0000));
        heatmap.setDataSeries(data);
        showOnSurface(heatmap);

        final UniformHeatmapRenderPassData pass = (UniformHeatmapRenderPassData) heatmap.getCurrentRenderPassData();
        assertEquals(4, pass.zColors.size());
        assertEquals(0xFF0000FF, pass.zColors.get(0));
        assertEquals(0xFFFF0000, pass.zColors.get(2));
        // no value, no colour
        assertEquals(0, pass.zColors.get(3));
    }
}
