/*
 * Callback handed the series whose visibility or selection changed in RenderableSeriesCore.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface RenderableSeriesChangeListener {
    void onChanged(IRenderableSeriesCore renderableSeries);
}
