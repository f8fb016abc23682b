/*
 * Side an axis sits on; isBottomOrRight treats Auto like Bottom or Right.
 */
package com.ixvevio.charting.visuals.axes;

public enum AxisAlignment {
    Auto, Left, Right, Top, Bottom
}
