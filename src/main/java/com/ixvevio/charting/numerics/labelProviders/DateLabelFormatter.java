/*
 * Formats date axis labels and cursor labels with patterns chosen on each update from the axis's
 * visible range and text formatting settings. Until update runs, the patterns given to the
 * constructor apply. Each later update reapplies patterns to both formatters.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.IRange;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Default formatter for the date labels in the {@link IDateAxis}
 */
public class DateLabelFormatter extends LabelFormatterBase<IDateAxis> {
    /**
     * One day in the same units as the range values. It is the threshold between the date pattern
     * and the time-of-day pattern.
     */
    private static final double oneDay = DateIntervalUtil.fromDays(1);

    private final SynchronizedSimpleDataFormatWrapper dateFormatter;
    private final SynchronizedSimpleDataFormatWrapper cursorDateFormatter;

    public DateLabelFormatter() {
        // Both formatters use the default locale and, as SimpleDateFormat does, the default time
        // zone.
        this(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()), new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
    }

    public DateLabelFormatter(SimpleDateFormat formatter, SimpleDateFormat cursorFormatter) {
        dateFormatter = new SynchronizedSimpleDataFormatWrapper(formatter);
        cursorDateFormatter = new SynchronizedSimpleDataFormatWrapper(cursorFormatter);
    }

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        return cursorDateFormatter.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return dateFormatter.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public void update(IDateAxis axis) {
        IRange range = axis.getVisibleRange();
        double min = range.getMinAsDouble();

        String formatter;

        // Only a span strictly greater than one day uses the date pattern. A range spanning
        // exactly one day gets the sub-day pattern, "HH:mm:ss" by default.
        if (range.getMaxAsDouble() - min > oneDay) {
            formatter = axis.getTextFormatting();
            if (StringUtil.isNullOrEmpty(formatter))
                formatter = "dd MMM yyyy";
        } else {
            formatter = axis.getSubDayTextFormatting();
            if (StringUtil.isNullOrEmpty(formatter))
                formatter = "HH:mm:ss";
        }

        String cursorFormatter = axis.getCursorTextFormatting();
        // Without its own cursor pattern, the cursor shows the same pattern as the labels,
        // including the sub-day one.
        if (StringUtil.isNullOrEmpty(cursorFormatter))
            cursorFormatter = formatter;

        this.dateFormatter.applyPattern(formatter);
        this.cursorDateFormatter.applyPattern(cursorFormatter);
    }

    public DateLabelFormatter(Locale locale, TimeZone timeZone) {
        this(SimpleDateFormatUtil.initFromFormatString("dd MMM yyyy", locale, timeZone), SimpleDateFormatUtil.initFromFormatString("dd MMM yyyy", locale, timeZone));
    }
}
