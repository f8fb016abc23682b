/*
 * Stacked series data that also carries isDigitalLine and closeGaps flags.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class StackedMountainRenderPassData extends StackedSeriesRenderPassData {
    public boolean isDigitalLine;
    public boolean closeGaps;

    public StackedMountainRenderPassData() {
    }
}
