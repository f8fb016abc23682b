package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

/**
 * Series info of a whole stacked collection; the tooltips of its members carry the values.
 */
public class StackedSeriesInfo extends SeriesInfo<StackedSeriesCollectionBase> {
    /**
     * The whole collection stands in as the series.
     */
    public StackedSeriesInfo(StackedSeriesCollectionBase renderableSeries) {
        super(renderableSeries);
    }
}
