/*
 * Tooltip contract for pie series. It is updated from a PieHitTestInfo, exposes the series and
 * slice info it shows, and is positioned by a caller-supplied action that receives the view and a
 * point.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.common.Action2;

public interface IPieSeriesTooltip extends ISeriesTooltipCore, ITooltip {
    IPieRenderableSeries getRenderableSeries();

    PieSeriesInfo getSeriesInfo();

    void update(PieHitTestInfo hitTestInfo);

    void updateTooltip(Action2<View, PointF> layoutAction, PointF xyCoordinate);
}
