/*
 * The axis that error bars run along; Horizontal stems run along x.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public enum ErrorDirection {
    Vertical,
    Horizontal
}
