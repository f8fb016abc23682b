/*
 * Numeric helpers for doubles: finiteness and near-zero checks, tolerant divisibility, logarithms
 * in any base, and rounding.
 */
package com.ixvevio.core.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DoubleUtil {
    private static final double EPSILON = 1e-12;

    private DoubleUtil() {
    }

    public static boolean isRealNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isDivisibleBy(double value, double divisor) {
        if (isZero(divisor)) return false;
        final double quotient = value / divisor;
        // The tolerance scales with the quotient, so 0.3 / 0.1 = 2.9999999999999996 still counts
        // as divisible.
        return Math.abs(quotient - Math.rint(quotient)) <= EPSILON * Math.max(1, Math.abs(quotient));
    }

    public static double roundUp(double value, double nearest) {
        // For example roundUp(7, 5) is 10; a nearest of 0 gives NaN.
        return Math.ceil(value / nearest) * nearest;
    }

    public static double log(double value, double base) {
        return Math.log(value) / Math.log(base);
    }

    public static double roundOff(double value) {
        // Math.round rounds halves toward positive infinity, so -2.5 gives -2.
        return Math.round(value);
    }

    /**
     * Rounds to the given number of decimal digits, halves away from zero when awayFromZero is set,
     * else to even.
     */
    public static double roundOff(double value, int digits, boolean awayFromZero) {
        // NaN and infinities are returned unchanged because BigDecimal cannot hold them.
        if (!isRealNumber(value)) return value;
        // valueOf uses the shortest decimal string, so 2.675 rounds to 2.68 at two digits with
        // HALF_UP.
        return BigDecimal.valueOf(value).setScale(digits, awayFromZero ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN).doubleValue();
    }
}
