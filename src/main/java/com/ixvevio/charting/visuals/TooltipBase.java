package com.ixvevio.charting.visuals;

import android.content.Context;
import android.widget.TextView;

import com.ixvevio.core.framework.IViewContainer;

/**
 * A tooltip is a text view placed into, and taken out of, a tooltip container.
 */
public abstract class TooltipBase extends TextView implements ITooltip {
    protected TooltipBase(Context context) {
        super(context);
    }

    public void placeInto(IViewContainer container) {
        // Both moves go through the container's safe methods rather than touching a parent view
        // from here.
        container.safeAdd(this);
    }

    public void removeFrom(IViewContainer container) {
        container.safeRemove(this);
    }
}
