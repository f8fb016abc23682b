package com.ixvevio.charting.visuals.axes;

public enum AxisTitleOrientation {
    Auto, Horizontal, VerticalFlipped
}
