/*
 * Adds column width updates and per-group column shifting, both driven by a horizontally stacked
 * collection.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface IStackedColumnRenderableSeries extends IStackedRenderableSeries
{
    void updateColumnPixelWidth(float columnPixelWidth);

    void shiftColumnCenters(int[] groupSizes, int[] xPositions, float columnPixelWidth, float spacingPixels);
}
