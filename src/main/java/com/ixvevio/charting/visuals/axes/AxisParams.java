package com.ixvevio.charting.visuals.axes;

/**
 * Parameters the coordinate calculators are made from.
 */
public class AxisParams {
    public boolean isXAxis;
    public boolean flipCoordinates;
    public boolean isHorizontalAxis;
    public int viewportDimension;
    public int offset;
}
