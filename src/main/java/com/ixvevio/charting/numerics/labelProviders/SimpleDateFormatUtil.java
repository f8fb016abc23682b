/*
 * Builds SimpleDateFormat instances from a pattern, locale and time zone, optionally wrapped for
 * locked use.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class SimpleDateFormatUtil {
    private SimpleDateFormatUtil() {
    }

    public static SimpleDateFormat initFromFormatString(String format, Locale locale, TimeZone timeZone) {
        // A null locale uses the device default; a null time zone keeps the format's default zone.
        final SimpleDateFormat result = new SimpleDateFormat(format, locale != null ? locale : Locale.getDefault());
        if (timeZone != null) result.setTimeZone(timeZone);
        return result;
    }

    public static SynchronizedSimpleDataFormatWrapper initWrapperFromFormatString(String format, Locale locale, TimeZone timeZone) {
        return new SynchronizedSimpleDataFormatWrapper(initFromFormatString(format, locale, timeZone));
    }
}
