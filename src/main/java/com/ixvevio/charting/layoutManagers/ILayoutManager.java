/*
 * Attachable chart layout manager. It tracks axes attached as x or y, is told of an axis's old and
 * new alignment and center flag, and returns a Size from laying out the chart for a width and
 * height.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IAttachable;

public interface ILayoutManager extends IAttachable {
    void attachAxis(IAxis axis, boolean isXAxis);

    void detachAxis(IAxis axis);

    void onAxisPlacementChanged(IAxis axis, AxisAlignment oldAxisAlignment, boolean oldIsCenterAxis, AxisAlignment newAxisAlignment, boolean newIsCenterAxis);

    Size onLayoutChart(int width, int height);
}
