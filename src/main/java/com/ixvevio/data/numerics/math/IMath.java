/*
 * Arithmetic, ordering, limits and double conversion for a single value type T, so that numeric
 * code can treat boxed numbers and dates alike.
 */
package com.ixvevio.data.numerics.math;

public interface IMath<T> {
    T add(T a, T b);

    T subtract(T a, T b);

    int compare(T a, T b);

    T dec(T value);

    T inc(T value);

    T fromDouble(double value);

    double toDouble(T value);

    T getMaxValue();

    T getMinValue();

    T getZeroValue();

    boolean isNan(T value);

    T max(T a, T b);

    T min(T a, T b);

    T mult(T value, double factor);

    T mult(T value, int factor);
}
