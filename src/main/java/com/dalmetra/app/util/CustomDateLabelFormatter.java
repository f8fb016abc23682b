package com.dalmetra.app.util;

import com.ixvevio.charting.numerics.labelProviders.ILabelFormatter;
import com.ixvevio.charting.visuals.axes.IDateAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Builds date and cursor label patterns from the visible axis range, so labels change with zoom
 * level.
 */
public class CustomDateLabelFormatter implements ILabelFormatter<IDateAxis> {
    private final SimpleDateFormat labelFormat = new SimpleDateFormat();
    private final SimpleDateFormat cursorLabelFormat = new SimpleDateFormat();

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        // format Date value for cursor labels.
        return cursorLabelFormat.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        // format Date value for regular axis labels
        return labelFormat.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public boolean update(List<CharSequence> list, DoubleValues doubleValues) {
        return false;
    }

    @Override
    public void update(IDateAxis dateAxis) {
        // Listen for the axis range (zoom level) changes.
        // Here we recalculate simple date format patterns in order to produce nice
        // axis labels dependent on the current zoom level and data range
        long range = (long) (dateAxis.getVisibleRange().getMaxAsDouble() - dateAxis.getVisibleRange().getMinAsDouble());

        String format = "EEE dd"; // day of week and day of month
        String cursorLabelFormat = format;
        boolean useMinutes = false;
        boolean useSeconds = false;
        // Under 10 minutes shows seconds, under 1 day shows HH:mm, under 30 days shows day names,
        // and anything longer shows month names.
        if (range < 600000) // 10 minutes
            useSeconds = true;
        else if (range < 3600000) // 1 hour
            useMinutes = true;
        else if (range < 28800000) // 8 hours
            useMinutes = true;
        else if (range < 86400000) // 1 day
            useMinutes = true;
        else if (range < 604800000) // 7 days
            useMinutes = false;
        else if (range < 2592000000l) // 30 days
            useMinutes = false;
        else {
            useMinutes = false;
            format = "MMMM"; // month only
            cursorLabelFormat = format;
        }


        // The time patterns replace the day pattern picked above, while the month pattern is never
        // replaced because both flags are false in that branch.
        if (useSeconds) {
            format = "HH:mm:ss";
            cursorLabelFormat = format;
        } else if (useMinutes) {
            cursorLabelFormat = "HH:mm";
            format = "HH:mm";
        }

        labelFormat.applyPattern(format);
        this.cursorLabelFormat.applyPattern(cursorLabelFormat);
    }
}
