package com.ixvevio.charting.visuals.axes;

/**
 * Measured thickness of an axis (across its direction): ticks and labels plus title.
 */
public class AxisLayoutState {
    public int labelsSize;
    public int titleSize;

    /**
     * Total thickness the axis needs; clear sets both parts to zero.
     */
    public int getAxisSize() {
        return labelsSize + titleSize;
    }

    public void clear() {
        labelsSize = 0;
        titleSize = 0;
    }
}
