/*
 * Argument checks that throw IllegalArgumentException on failure, plus casts that either return
 * null or throw when the type does not match.
 */
package com.ixvevio.core.utility;

public final class Guard {
    private Guard() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) throw new IllegalArgumentException(name + " must not be null");
    }

    public static void isTrue(boolean value, String message) {
        if (!value) throw new IllegalArgumentException(message);
    }

    public static void argumentIsRealNumber(double value) {
        if (!DoubleUtil.isRealNumber(value)) throw new IllegalArgumentException("Argument must be a real number: " + value);
    }

    public static <T> T as(Object value, Class<T> type) {
        // Returns null for a null value or for a value of another type, without throwing.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T instanceOf(Object value, Class<T> type) {
        // The message is built before the check, so value's toString runs even when the check
        // passes.
        return instanceOf(value, type, value + " is not an instance of " + type.getName());
    }

    public static <T> T instanceOf(Object value, Class<T> type, String message) {
        // A null value passes and is returned as null; only a non-null value of the wrong type
        // throws.
        if (value != null && !type.isInstance(value)) throw new IllegalArgumentException(message);
        return type.cast(value);
    }

    public static <T> T instanceOfAndNotNull(Object value, Class<T> type) {
        // Null is rejected first, so the cast that follows always receives an object.
        notNull(value, "value");
        return instanceOf(value, type);
    }
}
