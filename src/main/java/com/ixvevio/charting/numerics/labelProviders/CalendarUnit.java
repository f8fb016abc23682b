/*
 * Defines date units as single bits so they can be combined into one format flag. It also maps a
 * single unit to its java.util.Calendar field.
 */
package com.ixvevio.charting.numerics.labelProviders;

/**
 * Class containing constants representing date units, with a mapping to {@link java.util.Calendar} fields
 */
public class CalendarUnit {
    public static final int YEAR = 1 << 1;
    public static final int MONTH = 1 << 2;
    public static final int DAY = 1 << 3;
    public static final int HOUR = 1 << 4;
    public static final int MINUTE = 1 << 5;
    public static final int SECOND = 1 << 6;

    public static int getNativeCalendarUnit(int unit) {
        switch (unit) {
            case ERA:
                return java.util.Calendar.ERA;
            case YEAR:
                return java.util.Calendar.YEAR;
            case MONTH:
                return java.util.Calendar.MONTH;
            case HOUR:
                return java.util.Calendar.HOUR_OF_DAY;
            case MINUTE:
                return java.util.Calendar.MINUTE;
            case SECOND:
                return java.util.Calendar.SECOND;

            case DAY:
            // Combined flags land here. HOUR | SECOND is 80 and matches no case, so the day of
            // month is compared.
            default:
                return java.util.Calendar.DAY_OF_MONTH;
        }
    }

    /**
     * This is a compile-time constant, so the switch above can use it even though it is declared
     * later.
     */
    public static final int ERA = 1 << 0;
}
