/*
 * Contract for one axis area: add or remove axes, write the area's size into a shared
 * ChartLayoutState, and place the axes inside given bounds.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

public interface IAxisLayoutStrategy {
    void addAxis(IAxis axis);

    void removeAxis(IAxis axis);

    void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState);

    void layoutAxes(int left, int top, int right, int bottom);
}
