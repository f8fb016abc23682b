package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.common.Action2;

/**
 * A tooltip base class which can be used to create your custom tooltips for any {@link IRenderableSeries} type
 * 
 */
public abstract class SeriesTooltipBase<T extends SeriesInfo<?>> extends SeriesTooltipCore<T> implements ISeriesTooltip
{
    private final Paint paint = new Paint();
    private final float markerRadius;
    private final IRenderableSeries renderableSeries;

    /**
     * Creates an instance of the {@link SeriesTooltipBase} with the specified {@link Context} and {@link SeriesInfo}.
     * 
     * @param context
     *            the context to use.
     * @param seriesInfo
     *            an instance of the {@link SeriesInfo} which contains the {@link IRenderableSeries} of this tooltip.
     */
    protected SeriesTooltipBase(Context context, T seriesInfo)
    {
        super(context, seriesInfo);

        // Cast from the series info's series type to IRenderableSeries; it fails at construction
        // if the series is of another kind.
        this.renderableSeries = (IRenderableSeries) seriesInfo.renderableSeries;

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Marker radius of 5 dp kept unrounded as a float, e.g. 13.125 px at a density of 2.625.
        this.markerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, metrics);
    }

    @Override
    public boolean containsHitRenderableSeries(IRenderableSeries rSeries)
    {
        // Reference comparison: true only for the very series this tooltip was created for.
        return getRenderableSeries() == rSeries;
    }

    /**
     * Gets the {@link IRenderableSeries} which is associated with this tooltip.
     */
    @Override
    public final IRenderableSeries getRenderableSeries()
    {
        return renderableSeries;
    }

    /**
     * Gets a {@link SeriesInfo} results of hit-test associated with this tooltip.
     */
    @Override
    public final SeriesInfo getSeriesInfo()
    {
        return seriesInfo;
    }

    @Override
    public final void onDrawTooltipOverlay(Canvas canvas)
    {
        // The marker is drawn at the stored hit coordinate in the series colour, so it shows the
        // state of the last update.
        onDrawTooltipOverlay(canvas, seriesInfo.xyCoordinate, seriesInfo.seriesColor);
    }

    /**
     * Updates the tooltip for the new {@link HitTestInfo}.
     *
     * @param hitTestInfo
     *            {@link HitTestInfo} provides all the series related info required to update the tooltip.
     * @param allowDrawOverlay
     *            the flag which is passed on to the series info update
     */
    @Override
    public void update(HitTestInfo hitTestInfo, boolean allowDrawOverlay)
    {
        seriesInfo.update(hitTestInfo, allowDrawOverlay);
        // internalUpdate runs after seriesInfo.update so subclasses format the fresh values.
        internalUpdate(seriesInfo);
    }

    /**
     * Places the tooltip at the hit-test coordinate and writes that coordinate into the passed point.
     * 
     * @param layoutAction
     *            The action which lays out the tooltip View at the coordinate
     * @param xyCoordinate
     *            Receives the coordinates of the hit-test point
     */
    @Override
    public void updateTooltip(Action2<View, PointF> layoutAction, PointF xyCoordinate)
    {
        // The caller's xyCoordinate receives a copy of the hit point, so later changes to either
        // point do not affect the other.
        layoutAction.execute(this, seriesInfo.xyCoordinate);
        xyCoordinate.set(seriesInfo.xyCoordinate);
    }

    protected abstract void internalUpdate(T seriesInfo);

    public void onDrawTooltipOverlay(Canvas canvas, PointF xyCoordinate, int seriesColor)
    {
        // The shared Paint is recoloured on every draw, so each call uses the colour passed in,
        // not the one left from an earlier call.
        paint.setColor(seriesColor);
        canvas.drawCircle(xyCoordinate.x, xyCoordinate.y, markerRadius, paint);
    }
}
