package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.observable.ProjectionCollection;

/**
 * One vertical slice through the chart: the point it passes through and one tooltip per series,
 * made by the behavior from the observed series.
 */
public class Slice {
    public final PointF xyCoordinate = new PointF();
    public final ProjectionCollection<ISeriesTooltip, IRenderableSeries> sliceTooltips;

    public Slice(VerticalSliceBehaviorBase<?> behavior) {
        sliceTooltips = new ProjectionCollection<>(behavior);
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
        for (ISeriesTooltip tooltip : sliceTooltips) {
            tooltip.applyThemeProvider(themeProvider);
        }
    }
}
