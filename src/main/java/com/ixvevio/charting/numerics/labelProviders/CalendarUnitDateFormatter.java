/*
 * Formats dates with a pattern chosen by a CalendarUnit flag combination. Each pattern is built on
 * first use and cached per flag value. A non-empty pattern set through tryApplyDefaultFormat
 * overrides every unit until an empty or null one restores the per-unit patterns.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.core.utility.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Provides a default formatter for a variety of date units
 */
public class CalendarUnitDateFormatter implements ICalendarUnitDateFormatter {
    private final Map formatters = new HashMap();
    private final Locale locale;

    private final TimeZone timeZone;
    private final SynchronizedSimpleDataFormatWrapper customFormatter;

    private boolean useCustomFormat = false;

    public CalendarUnitDateFormatter() {
        this(Locale.getDefault(), TimeZone.getDefault());
    }

    protected SynchronizedSimpleDataFormatWrapper createFormatterForCalendarUnit(int unit) {
        String formatString = "";

        // Date parts come first, in year, month, day order. Hours follow only when a date part is
        // present, and HOUR alone takes the else branch. For example, MONTH | DAY gives " MMM dd"
        // and YEAR gives " yyyy".
        if ((unit & CalendarUnit.YEAR) != 0 || (unit & CalendarUnit.MONTH) != 0 || (unit & CalendarUnit.DAY) != 0) {
            if ((unit & CalendarUnit.YEAR) != 0) {
                formatString += " yyyy";
            }

            if ((unit & CalendarUnit.MONTH) != 0) {
                formatString += " MMM";
            }

            if ((unit & CalendarUnit.DAY) != 0)
                formatString += " dd";

            if ((unit & CalendarUnit.HOUR) != 0)
                formatString += " HH:mm";
        } else if ((unit & CalendarUnit.HOUR) != 0) {
            formatString += " HH:mm";
        }

        // Seconds are appended to whatever comes before them, so HOUR | SECOND gives " HH:mm:ss".
        if ((unit & CalendarUnit.SECOND) != 0)
            formatString += ":ss";

        return SimpleDateFormatUtil.initWrapperFromFormatString(formatString, locale, timeZone);
    }

    @Override
    public CharSequence format(Date date, int unit) {
        SynchronizedSimpleDataFormatWrapper format;
        if (useCustomFormat) {
            format = customFormatter;
        } else {
            // Keys are boxed unit values, so each distinct combination gets its own formatter.
            format = (SynchronizedSimpleDataFormatWrapper) formatters.get(unit);

            if (format == null) {
                format = createFormatterForCalendarUnit(unit);
                formatters.put(unit, format);
            }
        }
        return format.format(date);
    }

    @Override
    public final Locale getLocale() {
        return locale;
    }

    @Override
    public final TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public void tryApplyDefaultFormat(String formatString) {
        // Null or empty turns the override off but leaves the previous custom pattern in place.
        useCustomFormat = !StringUtil.isNullOrEmpty(formatString);

        if (useCustomFormat)
            customFormatter.applyPattern(formatString);
    }

    public CalendarUnitDateFormatter(Locale locale, TimeZone timeZone) {
        this.locale = locale;
        this.timeZone = timeZone;
        // Starts with an empty pattern and is only used after tryApplyDefaultFormat applies a
        // non-empty one.
        this.customFormatter = SimpleDateFormatUtil.initWrapperFromFormatString("", locale, timeZone);
    }
}
