package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

/**
 * Shows the axis value under the annotation as the axis formats it for the cursor.
 */
public class DefaultFormattedValueProvider implements IFormattedValueProvider {
    @Override
    public CharSequence formatValue(AxisInfo axisInfo) {
        // There is no fallback; a null value is returned as null.
        return axisInfo.axisFormattedDataValue;
    }
}
