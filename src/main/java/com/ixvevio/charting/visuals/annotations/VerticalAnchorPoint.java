/*
 * Vertical anchor of a positioned element: top, centre or bottom.
 */
package com.ixvevio.charting.visuals.annotations;

public enum VerticalAnchorPoint {
    Top,
    Center,
    Bottom
}
