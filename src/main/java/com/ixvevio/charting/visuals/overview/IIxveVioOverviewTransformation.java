package com.ixvevio.charting.visuals.overview;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

/**
 * Makes the overview's copy of a series of the parent surface.
 */
public interface IIxveVioOverviewTransformation {
    /**
     * Given a parent series, returns the series the overview draws for it.
     */
    IRenderableSeries transformRenderableSeries(IRenderableSeries renderableSeries);
}
