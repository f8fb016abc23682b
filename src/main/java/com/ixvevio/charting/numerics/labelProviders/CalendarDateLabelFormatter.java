package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides the formatter for the date labels in the {@link IDateAxis}
 */
public class CalendarDateLabelFormatter extends LabelFormatterBase<IDateAxis> {
    private final ICalendarUnitDateFormatter formatter;
    private final ICalendarUnitDateFormatter cursorFormatter;

    private final Calendar calendar;
    private final Calendar previousCalendar;

    private int unit;

    public CalendarDateLabelFormatter() {
        this(Locale.getDefault(), TimeZone.getDefault());
    }

    /**
     * Note the swapped naming: calendar holds prevValue and previousCalendar holds the current
     * date.
     */
    private CharSequence formatDate(double value, double prevValue, int format) {
        Date date = new Date((long) value);

        calendar.setTimeInMillis((long) prevValue);
        previousCalendar.setTime(date);

        // Dropping one bit level means coarser units: HOUR becomes DAY, DAY becomes MONTH, MONTH
        // becomes YEAR. HOUR with SECOND gives a combined flag, which also compares days. When
        // the coarser field changes between neighbouring labels, that label shows the coarser
        // unit instead.
        final int halfFormat = format >> 1;
        int calendarUnit = CalendarUnit.getNativeCalendarUnit(halfFormat);

        if (calendar.get(calendarUnit) != previousCalendar.get(calendarUnit)) {
            // An hour label that crosses a day boundary shows month and day rather than day alone.
            if ((format & CalendarUnit.HOUR) != 0) {
                format = CalendarUnit.MONTH | CalendarUnit.DAY;
            } else {
                format = halfFormat;
            }
        }

        return formatter.format(date, format);
    }

    public CalendarDateLabelFormatter(Locale locale, TimeZone timeZone) {
        this(new CalendarUnitDateFormatter(locale, timeZone), new CursorCalendarUnitDateFormatter(locale, timeZone));
    }

    public CalendarDateLabelFormatter(ICalendarUnitDateFormatter formatterProvider, ICalendarUnitDateFormatter cursorFormatterProvider) {
        formatter = formatterProvider;
        cursorFormatter = cursorFormatterProvider;

        Locale locale = formatterProvider.getLocale();
        TimeZone timeZone = formatterProvider.getTimeZone();

        calendar = Calendar.getInstance(timeZone, locale);
        previousCalendar = Calendar.getInstance(timeZone, locale);
    }

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        final Date date = ComparableUtil.toDate(dataValue);
        return cursorFormatter.format(date, unit);
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        final Date date = ComparableUtil.toDate(dataValue);
        return formatter.format(date, unit);
    }

    @Override
    public void update(IDateAxis axis) {
        formatter.tryApplyDefaultFormat(axis.getTextFormatting());
        cursorFormatter.tryApplyDefaultFormat(axis.getCursorTextFormatting());
    }

    /**
     * Chooses the label unit from the spacing of the first two labels. Anything under one day uses
     * HOUR, which shows hours and minutes; under one minute the seconds are added.
     */
    private int unitForInterval(double interval) {
        if (interval < DateIntervalUtil.fromMinutes(1))
            return CalendarUnit.HOUR | CalendarUnit.SECOND;
        else if (interval < DateIntervalUtil.fromDays(1))
            return CalendarUnit.HOUR;
        else if (interval < DateIntervalUtil.fromMonths(1))
            return CalendarUnit.DAY;
        else if (interval < DateIntervalUtil.fromYears(1))
            return CalendarUnit.MONTH;

        return CalendarUnit.YEAR;
    }

    @Override
    public boolean update(List<CharSequence> destinationLabels, DoubleValues labelValues) {
        final double[] values = labelValues.getItemsArray();

        // Requires at least two label values. The first label compares against a virtual
        // predecessor one step earlier.
        double firstValue = values[0];
        double firstStep = values[1] - firstValue;

        unit = unitForInterval(firstStep);
        destinationLabels.add(formatDate(firstValue, firstValue - firstStep, unit));

        for (int idx = 1, size = labelValues.size(); idx < size; ++idx) {
            destinationLabels.add(formatDate(values[idx], values[idx - 1], unit));
        }

        return true;
    }
}
