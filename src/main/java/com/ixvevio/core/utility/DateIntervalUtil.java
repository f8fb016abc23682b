/*
 * Converts counts of seconds, minutes, hours, days, months or years into millisecond spans using
 * fixed day lengths.
 */
package com.ixvevio.core.utility;

/**
 * Millisecond spans; months count as 30 days and years as 365 days.
 */
public final class DateIntervalUtil {
    private static final long SECOND = 1000L;
    private static final long DAY = 24 * 60 * 60 * SECOND;

    private DateIntervalUtil() {
    }

    public static long fromSeconds(int seconds) {
        return seconds * SECOND;
    }

    public static long fromMinutes(int minutes) {
        return minutes * 60 * SECOND;
    }

    public static long fromHours(int hours) {
        return hours * 60 * 60 * SECOND;
    }

    public static long fromDays(int days) {
        // The long DAY makes the product long, e.g. fromDays(2) is 172,800,000 ms.
        return days * DAY;
    }

    public static long fromMonths(int months) {
        return months * 30 * DAY;
    }

    public static long fromYears(long years) {
        // Takes a long count; fromYears(1) is 31,536,000,000 ms.
        return years * 365 * DAY;
    }
}
