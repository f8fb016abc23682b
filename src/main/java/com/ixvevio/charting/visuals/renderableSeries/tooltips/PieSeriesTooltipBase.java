/*
 * Base for a pie-series tooltip view that colours a shared GradientDrawable background and follows
 * the hit segment's coordinate. update() feeds the hit-test result into the stored series info and
 * then hands that info to the subclass's internalUpdate() to format content. updateTooltip() lays
 * the view out at the info's coordinate, and attachTo() and detach() only toggle the attached
 * flag.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.drawing.utility.ColorUtil;

/**
 * Provides base class for the tooltip displayed for a {@link IPieRenderableSeries}.
 */
public abstract class PieSeriesTooltipBase<T extends PieSeriesInfo> extends TooltipBase implements IPieSeriesTooltip
{
    /**
     * Installed as the view background in the constructor, so the colour and stroke setters
     * restyle the visible tooltip by mutating this one drawable.
     */
    private final GradientDrawable background = new GradientDrawable();

    private final IPieRenderableSeries renderableSeries;
    /**
     * Stroke width in pixels, computed once from 2dp and rounded; at a display density of 2.0 this
     * gives 4px.
     */
    private final int strokeWidth;

    private boolean attached;

    /**
     * Kept as PieSeriesInfo; update() casts it back to T, which holds because the constructor
     * received a T.
     */
    private final PieSeriesInfo seriesInfo;

    protected PieSeriesTooltipBase(Context context, T seriesInfo)
    {
        super(context);
        this.seriesInfo = seriesInfo;
        this.renderableSeries = seriesInfo.renderableSeries;

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // 3dp of padding on every side converted to whole pixels, e.g. 3dp at density 1.5 rounds
        // 4.5 to 5px.
        final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, metrics));
        setPadding(padding, padding, padding, padding);

        this.strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics));

        setBackground(background);
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        // The services are not used; only the flag reported by isAttached() changes.
        attached = true;
    }

    @Override
    public void clear()
    {
        seriesInfo.clear();
    }

    @Override
    public void detach()
    {
        attached = false;
    }

    @Override
    public final IPieRenderableSeries getRenderableSeries()
    {
        return renderableSeries;
    }

    @Override
    public final PieSeriesInfo getSeriesInfo()
    {
        return seriesInfo;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }

    protected final void setSegmentColor(int color)
    {
        // The background is the segment colour passed through ColorUtil.argb with 0.7f, the border
        // uses the colour as given, and the text uses ColorUtil's inverted form of the seriesInfo
        // segment colour.
        setTooltipBackgroundColor(ColorUtil.argb(color, 0.7f));
        setTooltipStroke(color);
        setTooltipTextColor(ColorUtil.getInvertedColor(seriesInfo.segmentColor));
    }

    @Override
    public final void setTooltipBackgroundColor(int color)
    {
        background.setColor(color);
    }

    @Override
    public final void setTooltipStroke(int color)
    {
        background.setStroke(strokeWidth, color);
    }

    @Override
    public final void setTooltipTextColor(int color)
    {
        this.setTextColor(color);
    }

    @Override
    public void update(PieHitTestInfo hitTestInfo)
    {
        seriesInfo.update(hitTestInfo);
        // Order matters: the info is refreshed from the hit test first so internalUpdate formats
        // the new values.
        internalUpdate((T) seriesInfo);
    }

    @Override
    public void updateTooltip(Action2<View, PointF> layoutAction, PointF xyCoordinate)
    {
        // The layout action places this view at the hit coordinate, then the caller's point
        // receives the same coordinate values.
        layoutAction.execute(this, seriesInfo.xyCoordinate);
        xyCoordinate.set(seriesInfo.xyCoordinate);
    }

    protected abstract void internalUpdate(T seriesInfo);
}
