/*
 * Shows the rollover tooltip of only the one stacked series that was hit, and keeps the tooltips
 * of the other series in the stack out of the view container. update() first lets the base class
 * refresh the shared info and every child tooltip, then picks the matching child into hitTooltip.
 * Drawing, placement, layout and colour calls are forwarded to that child alone and do nothing
 * while no child is selected. clear() drops the selection until the next update.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

/**
 * The rollover tooltip for stacked series which shows only the tooltip of the stacked series
 * that was hit, and removes the tooltips of all other series in the stack.
 */
public class HorizontallyStackedSeriesRolloverTooltip extends StackedSeriesTooltipBase
{
    /**
     * Child tooltip chosen by the most recent update(); null means nothing from the stack is
     * shown.
     */
    private ISeriesTooltip hitTooltip;

    public HorizontallyStackedSeriesRolloverTooltip(StackedSeriesInfo seriesInfo)
    {
        super(seriesInfo);
    }

    @Override
    public void clear()
    {
        super.clear();
        // The selection is dropped after the shared series info is cleared, so later draw, place
        // and layout calls are no-ops until update() runs again.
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
        // Projection function used by the base class to build the tooltips collection: each
        // stacked series contributes the tooltip its info provider registers for RolloverModifier.
        return item.getSeriesInfoProvider().getSeriesTooltip(RolloverModifier.class);
    }

    @Override
    public void onDrawTooltipOverlay(Canvas canvas)
    {
        if (hitTooltip != null)
        {
            hitTooltip.onDrawTooltipOverlay(canvas);
        }
    }

    @Override
    public void placeInto(IViewContainer viewContainer)
    {
        // Every child is removed first and only the hit one is added back, so a tooltip left from
        // an earlier hit on another series does not remain in the container.
        for (int i = 0, size = tooltips.size(); i < size; i++)
        {
            final ISeriesTooltip tooltip = tooltips.get(i);
            tooltip.removeFrom(viewContainer);
        }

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
        // The base update refreshes seriesInfo and updates visible children (clearing hidden
        // ones), so the isHit flags read below come from this hit test.
        super.update(hitTestInfo, allowUpdateWhileHitTestInfoInvalid);
        // Reset before searching so a selection from the previous hit test cannot survive when no
        // child matches now.
        hitTooltip = null;

        for (int i = 0, size = tooltips.size(); i < size; i++)
        {
            final ISeriesTooltip tooltip = tooltips.get(i);

            // The first child in collection order whose own info reports a hit and whose series is
            // the hit series wins; with three stacked series where only the second is hit, the
            // second child is selected and the loop stops.
            if (tooltip.getSeriesInfo().isHit && tooltip.containsHitRenderableSeries(hitTestInfo.hitRenderableSeries))
            {
                // hitTooltip stays null when nothing matches, so no tooltip of the stack is shown.
                hitTooltip = tooltip;
                break;
            }
        }
    }

    @Override
    public void updateTooltip(Action2<View, PointF> layoutAction, PointF xyCoordinate)
    {
        if (hitTooltip != null)
        {
            hitTooltip.updateTooltip(layoutAction, xyCoordinate);
        }
    }
}
