/*
 * Where a label sits: Auto, on the axis, a side, or a corner.
 */
package com.ixvevio.charting.visuals.annotations;

public enum LabelPlacement {
    Auto,
    Axis,
    Top,
    Bottom,
    Left,
    Right,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
