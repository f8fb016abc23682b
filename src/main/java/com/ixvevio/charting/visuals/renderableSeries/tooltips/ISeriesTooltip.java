package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;

/**
 * Tooltip contract for ordinary series. It is refreshed from a HitTestInfo, can report whether it
 * covers a given hit series, and is positioned by a caller's layout action. It may also draw an
 * overlay on the canvas and take theme and colour settings.
 */
public interface ISeriesTooltip extends ISeriesTooltipCore {
    void applyThemeProvider(IThemeProvider themeProvider);

    IRenderableSeries getRenderableSeries();

    SeriesInfo getSeriesInfo();

    boolean containsHitRenderableSeries(IRenderableSeries renderableSeries);

    void update(HitTestInfo hitTestInfo, boolean allowDrawOverlay);

    void updateTooltip(Action2<View, PointF> layoutAction, PointF xyCoordinate);

    void onDrawTooltipOverlay(Canvas canvas);

    void setTooltipBackgroundColor(int color);

    void setTooltipStroke(int color);

    void setTooltipTextColor(int color);
}
