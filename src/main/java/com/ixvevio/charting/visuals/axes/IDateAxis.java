/*
 * Adds a sub-day text formatting string to IAxisCore and redeclares getVisibleRange.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

public interface IDateAxis extends IAxisCore {
    String getSubDayTextFormatting();

    void setSubDayTextFormatting(String format);

    IRange getVisibleRange();
}
