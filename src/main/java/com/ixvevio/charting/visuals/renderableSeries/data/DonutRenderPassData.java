/*
 * Pie and donut slice data, plus an inner radius that the caller sets.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class DonutRenderPassData extends PieDonutRenderPassDataBase {
    public float innerRadius;

    public DonutRenderPassData() {
    }
}
