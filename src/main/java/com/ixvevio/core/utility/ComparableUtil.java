/*
 * Converts Number and Date comparables to doubles or Dates, picks the smaller or larger of two
 * values, and checks for NaN and whether a double lies within an integer type's range.
 */
package com.ixvevio.core.utility;

import java.util.Date;

public final class ComparableUtil {
    private ComparableUtil() {
    }

    public static double toDouble(Comparable value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Date) return ((Date) value).getTime();
        throw new IllegalArgumentException("Cannot convert " + value + " to double");
    }

    public static Date toDate(double value) {
        // The cast truncates toward zero, e.g. 1500.9 becomes 1500 ms.
        return new Date((long) value);
    }

    public static Date toDate(Comparable value) {
        if (value instanceof Date) return (Date) value;
        return new Date((long) toDouble(value));
    }

    public static <T extends Comparable<T>> T min(T a, T b) {
        // On a tie the first argument is returned; max behaves the same.
        return a.compareTo(b) <= 0 ? a : b;
    }

    public static <T extends Comparable<T>> T max(T a, T b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    public static boolean isDefined(Comparable value) {
        if (value == null) return false;
        // Boxed NaN counts as undefined; other types, including Date, are defined whenever
        // non-null.
        if (value instanceof Double) return !Double.isNaN((Double) value);
        if (value instanceof Float) return !Float.isNaN((Float) value);
        return true;
    }

    public static boolean canConvertToInteger(double value) {
        // Infinities fall outside the range and give false, as does 3e9 for int.
        return !Double.isNaN(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }

    public static boolean canConvertToLong(double value) {
        return !Double.isNaN(value) && value >= Long.MIN_VALUE && value <= Long.MAX_VALUE;
    }

    public static boolean canConvertToShort(double value) {
        return !Double.isNaN(value) && value >= Short.MIN_VALUE && value <= Short.MAX_VALUE;
    }
}
