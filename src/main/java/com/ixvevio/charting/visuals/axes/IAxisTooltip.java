package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.themes.IThemeable;

public interface IAxisTooltip extends IThemeable {
    IAxis getAxis();

    void placeInto(IAxisModifierSurface surface);

    void removeFrom(IAxisModifierSurface surface);

    void update(Comparable dataValue);

    void updateTooltip(Object layoutUpdater);
}
