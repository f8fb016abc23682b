/*
 * Turns the value held by an AxisInfo into display text.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

public interface IFormattedValueProvider {
    CharSequence formatValue(AxisInfo axisInfo);
}
