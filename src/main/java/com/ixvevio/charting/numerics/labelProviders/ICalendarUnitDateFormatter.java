/*
 * Formats dates at a chosen calendar unit with a fixed locale and time zone, and can take a
 * default format string.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface ICalendarUnitDateFormatter {
    CharSequence format(Date date, int calendarUnit);

    Locale getLocale();

    TimeZone getTimeZone();

    void tryApplyDefaultFormat(String formatString);
}
