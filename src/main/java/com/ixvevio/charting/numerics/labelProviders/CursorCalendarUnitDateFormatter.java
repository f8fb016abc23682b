/*
 * Formats cursor dates with one of two fixed patterns, date only or date and time, picked by the
 * CalendarUnit flag. A non-empty pattern from tryApplyDefaultFormat replaces both until an empty
 * or null one is applied.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.core.utility.StringUtil;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Default formatter for the date labels in a cursor
 */
public class CursorCalendarUnitDateFormatter implements ICalendarUnitDateFormatter {
    private final SynchronizedSimpleDataFormatWrapper customFormatter;
    private final SynchronizedSimpleDataFormatWrapper dateFormatter;
    private final SynchronizedSimpleDataFormatWrapper dateTimeFormatter;
    private final Locale locale;
    private final TimeZone timeZone;
    private boolean useCustomFormat = false;

    public CursorCalendarUnitDateFormatter() {
        this(Locale.getDefault(), TimeZone.getDefault());
    }

    @Override
    public CharSequence format(Date date, int unit) {
        // Flags above MONTH (4) include the time. YEAR and MONTH show "yyyy MMM dd". DAY (8), HOUR
        // (16) and combinations such as HOUR | SECOND (80) show "yyyy MMM dd HH:mm".
        SynchronizedSimpleDataFormatWrapper format = useCustomFormat ? customFormatter : (unit > CalendarUnit.MONTH ? dateTimeFormatter : dateFormatter);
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
        // Null or empty only turns the override off, and the custom formatter keeps its last
        // pattern.
        useCustomFormat = !StringUtil.isNullOrEmpty(formatString);

        if (useCustomFormat)
            customFormatter.applyPattern(formatString);
    }

    public CursorCalendarUnitDateFormatter(Locale locale, TimeZone timeZone) {
        this(locale, timeZone, "yyyy MMM dd", "yyyy MMM dd HH:mm");
    }

    public CursorCalendarUnitDateFormatter(Locale locale, TimeZone timeZone, String dateFormat, String dateTimeFormat) {
        this.locale = locale;
        this.timeZone = timeZone;
        this.dateFormatter = SimpleDateFormatUtil.initWrapperFromFormatString(dateFormat, locale, timeZone);
        this.dateTimeFormatter = SimpleDateFormatUtil.initWrapperFromFormatString(dateTimeFormat, locale, timeZone);
        // Starts with an empty pattern and is only used after tryApplyDefaultFormat applies one.
        this.customFormatter = SimpleDateFormatUtil.initWrapperFromFormatString("", locale, timeZone);
    }
}
