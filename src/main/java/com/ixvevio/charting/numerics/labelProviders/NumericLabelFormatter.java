/*
 * Formats axis numbers with two DecimalFormat instances, one for tick labels and one for cursor
 * labels, whose patterns update reloads from the axis' text formatting.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;
import com.ixvevio.core.utility.StringUtil;

import java.text.DecimalFormat;

/**
 * Formats numbers with the axis' DecimalFormat patterns (text and cursor text formatting).
 */
public class NumericLabelFormatter extends LabelFormatterBase<IAxisCore> {
    private final DecimalFormat format = new DecimalFormat("0.###");
    private final DecimalFormat cursorFormat = new DecimalFormat("0.###");

    @Override
    public void update(IAxisCore axis) {
        final String text = axis.getTextFormatting();
        final String cursor = axis.getCursorTextFormatting();
        String pattern = StringUtil.isNullOrEmpty(text) ? "0.###" : text;
        // Scientific notation on a NumericAxis overrides the text formatting: with 0.###E0, 1500
        // formats as 1.5E3.
        if (axis instanceof NumericAxis && ((NumericAxis) axis).getScientificNotation() != ScientificNotation.None) {
            pattern = "0.###E0";
        }
        // Both formats share the lock on format, so a label call never sees a pattern half
        // applied.
        synchronized (format) {
            format.applyPattern(pattern.replace("E+", "E"));
            // An empty cursor formatting reuses the tick pattern, including a scientific one.
            cursorFormat.applyPattern((StringUtil.isNullOrEmpty(cursor) ? pattern : cursor).replace("E+", "E"));
        }
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        synchronized (format) {
            return format.format(dataValue);
        }
    }

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        synchronized (format) {
            return cursorFormat.format(dataValue);
        }
    }
}
