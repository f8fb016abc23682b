/*
 * A tooltip tied to an axis: placed into or removed from a modifier surface, updated with a data
 * value, and handed to a layout updater for positioning.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.common.Action1;

public interface IAxisTooltip extends IThemeable {
    IAxis getAxis();

    void placeInto(IAxisModifierSurface surface);

    void removeFrom(IAxisModifierSurface surface);

    void update(Comparable dataValue);

    void updateTooltip(Action1 layoutUpdater);
}
