/*
 * Colour setters for a tooltip's background, outline stroke and text, each taking an Android
 * colour int.
 */
package com.ixvevio.charting.visuals;

public interface ITooltip {
    void setTooltipBackgroundColor(int color);

    void setTooltipStroke(int color);

    void setTooltipTextColor(int color);
}
