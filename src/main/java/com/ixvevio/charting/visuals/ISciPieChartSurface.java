/*
 * Contract for the ring-chart surface: series and selected-series collections, modifiers, and the
 * hole radius and spacing between series, each with its own SizingMode. It also offers bitmap
 * export, a layout request and a rendered callback.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Bitmap;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.core.framework.IViewContainer;

public interface ISciPieChartSurface extends IIxveVioSurfaceBase, IViewContainer {
    Bitmap exportToBitmap();

    PieChartModifierCollection getChartModifiers();

    PieRenderableSeriesCollection getRenderableSeries();

    PieRenderableSeriesCollection getSelectedRenderableSeries();

    float getHoleRadius();

    void setHoleRadius(float holeRadius);

    SizingMode getHoleRadiusSizingMode();

    void setHoleRadiusSizingMode(SizingMode sizingMode);

    float getSeriesSpacing();

    void setSeriesSpacing(float seriesSpacing);

    SizingMode getSeriesSpacingMode();

    void setSeriesSpacingMode(SizingMode seriesSpacingMode);

    /**
     * Requests a new layout pass; InvalidateSciPieChartSurfaceLayoutListener calls it when a value
     * that changes the rings' geometry changes.
     */
    void invalidateLayout();

    void onIxveVioRendered(PieChartRenderedMessage message);

    void setRenderedListener(ISciPieChartSurfaceRenderedListener renderedListener);
}
