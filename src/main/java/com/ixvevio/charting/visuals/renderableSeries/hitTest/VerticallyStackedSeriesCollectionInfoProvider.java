/*
 * Builds the series info for vertically stacked series and gives every modifier the common stacked
 * tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;

public class VerticallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
    public VerticallyStackedSeriesCollectionInfoProvider() {
        super();
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, StackedSeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        return new StackedSeriesTooltip(seriesInfo);
    }
}
