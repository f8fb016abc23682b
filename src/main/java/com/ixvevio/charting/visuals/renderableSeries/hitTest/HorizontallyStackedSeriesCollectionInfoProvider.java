/*
 * Builds the series info for side-by-side stacked columns and picks the tooltip by the modifier
 * that asks for it. The rollover modifier gets a tooltip built for horizontal stacks, and every
 * other modifier gets the common stacked tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.HorizontallyStackedSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;

/**
 * Side-by-side columns: the rollover shows one tooltip per column, other modifiers the stack's.
 */
public class HorizontallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
    public HorizontallyStackedSeriesCollectionInfoProvider() {
        super();
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, StackedSeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // The match is on the exact class. A subclass of RolloverModifier therefore falls through
        // to the common stacked tooltip.
        if (tooltipModifierType == RolloverModifier.class) {
            return new HorizontallyStackedSeriesRolloverTooltip(seriesInfo);
        }
        return new StackedSeriesTooltip(seriesInfo);
    }
}
