package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;

/**
 * What a tooltip or legend shows for one series: its name, colour, and whether it was hit.
 */
public abstract class SeriesInfoCore<T extends IRenderableSeriesCore> {
    public final T renderableSeries;
    public String seriesName;
    public int seriesColor;
    public boolean isHit;

    protected SeriesInfoCore(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    /**
     * Resets only display state; the series stays bound for the object's whole lifetime.
     */
    public void clear() {
        seriesName = null;
        seriesColor = 0;
        isHit = false;
    }
}
