/*
 * Lifecycle shared by series tooltips: placed into or removed from a view container, cleared, and
 * redrawn or relaid.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IViewContainer;

public interface ISeriesTooltipCore extends IAttachable {
    void placeInto(IViewContainer container);

    void removeFrom(IViewContainer container);

    void clear();

    void invalidate();

    void requestLayout();
}
