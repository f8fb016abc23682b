/*
 * Clamps an int into min..max; with 0..10, the value 15 gives 10.
 */
package com.ixvevio.core.utility;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static int constrain(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
