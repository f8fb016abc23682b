/*
 * Contract for a series drawn on a pie chart surface: it holds segments and selected segments, a
 * height with its sizing mode, a start angle, spacing and label settings. Layout comes before
 * drawing: updateLayoutPassData receives the chart's running layout state, and onDraw paints from
 * the data that layout left behind. invalidateLayout is the single hook for anything that moves
 * geometry.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;

public interface IPieRenderableSeries extends IRenderableSeriesCore {
    void animate(long duration);

    void animate(long duration, TimeInterpolator interpolator);

    void applyThemeProvider(IThemeProvider themeProvider);

    IPieDonutRenderPassData getCurrentRenderPassData();

    boolean getDrawLabels();

    void setDrawLabels(boolean drawLabels);

    float getHeight();

    void setHeight(float height);

    SizingMode getHeightSizingMode();

    void setHeightSizingMode(SizingMode sizingMode);

    ISciPieChartSurface getParentSurface();

    IPieSegmentLabelFormatter getPieSegmentLabelFormatter();

    void setPieSegmentLabelFormatter(IPieSegmentLabelFormatter formatter);

    float getScale();

    void setScale(float scale);

    float getSegmentSpacing();

    void setSegmentSpacing(float segmentSpacing);

    PieSegmentCollection getSegmentsCollection();

    /**
     * The distance a selected segment is pushed outward along its middle angle when drawn.
     */
    float getSelectedSegmentOffset();

    void setSelectedSegmentOffset(float offset);

    PieSegmentCollection getSelectedSegmentsCollection();

    IPieSeriesInfoProvider getSeriesInfoProvider();

    void setSeriesInfoProvider(IPieSeriesInfoProvider seriesInfoProvider);

    String getSeriesName();

    void setSeriesName(String seriesName);

    float getStartAngle();

    void setStartAngle(float startAngle);

    boolean hasSegments();

    /**
     * Writes its result into hitTestInfo for the point x, y instead of returning one.
     */
    void hitTest(PieHitTestInfo hitTestInfo, float x, float y);

    /**
     * LayoutChangeListener calls this on layout-affecting property changes, and both pie series
     * call it when the render surface changes.
     */
    void invalidateLayout();

    void onDraw(Canvas canvas);

    /**
     * DonutRenderableSeries reads outerRadius from this state before the base call, so its ring
     * begins where the earlier series ended.
     */
    void updateLayoutPassData(PieChartLayoutState pieChartLayoutState);
}
