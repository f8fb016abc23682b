/*
 * Shows the default tooltip of just the hit series in a stacked group, chosen after the base class
 * has refreshed the group and its children. Only placement, removal, layout requests, invalidation
 * and colour changes are forwarded to the selected child; the overlay drawing and tooltip layout
 * callbacks do nothing here. clear() drops the selection.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class StackedSeriesTooltip extends StackedSeriesTooltipBase
{
    /**
     * Child tooltip chosen by update(); every forwarding method does nothing while it is null.
     */
    private ISeriesTooltip hitTooltip;

    public StackedSeriesTooltip(StackedSeriesInfo seriesInfo)
    {
        super(seriesInfo);
    }
    
    @Override
    public void clear()
    {
        super.clear();
        // Clearing the shared info and the selection together means nothing is forwarded until
        // update() selects a child again.
        hitTooltip = null;
    }

    @Override
    public void invalidate()
    {
        if (hitTooltip != null)
        {
            hitTooltip.invalidate();
        }
    }

    @Override
    public ISeriesTooltip func(IStackedRenderableSeries item)
    {
        // Projection function for the base class: each stacked series contributes the default
        // tooltip from its info provider, with no modifier type passed.
        return item.getSeriesInfoProvider().getSeriesTooltip();
    }

    @Override
    public void onDrawTooltipOverlay(Canvas canvas)
    {
    }

    @Override
    public void placeInto(IViewContainer viewContainer)
    {
        // Only the selected child is added to the container; the other children are not touched
        // here.
        if (hitTooltip != null)
        {
            hitTooltip.placeInto(viewContainer);
        }
    }

    @Override
    public void removeFrom(IViewContainer viewContainer)
    {
        if (hitTooltip != null)
        {
            hitTooltip.removeFrom(viewContainer);
        }
    }

    @Override
    public void requestLayout()
    {
        if (hitTooltip != null)
        {
            hitTooltip.requestLayout();
        }
    }

    @Override
    public void setTooltipBackgroundColor(int color)
    {
        if (hitTooltip != null)
        {
            hitTooltip.setTooltipBackgroundColor(color);
        }
    }

    @Override
    public void setTooltipStroke(int color)
    {
        if (hitTooltip != null)
        {
            hitTooltip.setTooltipStroke(color);
        }
    }

    @Override
    public void setTooltipTextColor(int color)
    {
        if (hitTooltip != null)
        {
            hitTooltip.setTooltipTextColor(color);
        }
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean allowUpdateWhileHitTestInfoInvalid)
    {
        // Shared info and visible children are refreshed first, so each child's isHit reflects
        // this hit test before the search.
        super.update(hitTestInfo, allowUpdateWhileHitTestInfoInvalid);

        for (int i = 0, size = tooltips.size(); i < size; i++)
        {
            final ISeriesTooltip tooltip = tooltips.get(i);

            // The first child in collection order that reports a hit on the hit series is
            // selected.
            if (tooltip.getSeriesInfo().isHit && tooltip.containsHitRenderableSeries(hitTestInfo.hitRenderableSeries))
            {
                hitTooltip = tooltip;
                break;
            }
        }
    }

    @Override
    public void updateTooltip(Action2<View, PointF> layoutAction, PointF xyCoordinate)
    {
    }
}
