/*
 * Contract for a comparable min/max pair that carries its own math. Beyond the pair itself it
 * offers double views, validity and zero checks, setters with forced and limited variants, union,
 * clipping, growth, and change observers.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

/**
 * Extends Cloneable and redeclares clone as public, returning IRange and allowed to throw
 * CloneNotSupportedException.
 */
public interface IRange<T extends Comparable<T>> extends Cloneable {
    IRange<T> clone() throws CloneNotSupportedException;

    IMath<T> getMath();

    T getMin();

    T getMax();

    T getDiff();

    double getMinAsDouble();

    double getMaxAsDouble();

    Class<T> getValueType();

    boolean getIsDefined();

    boolean getIsMinMaxValid();

    boolean getIsZero();

    boolean isValueWithinRange(T value);

    void setMinMax(T min, T max);

    void setMinMaxWithLimit(double min, double max, IRange<T> rangeLimit);

    void setMinMaxForced(T min, T max);

    void setMinMaxDouble(double min, double max);

    void setMinMaxDoubleForced(double min, double max);

    void setMin(T min);

    void setMax(T max);

    void set(IRange<T> range);

    void union(IRange<T> range);

    void union(T min, T max);

    void clipTo(IRange<T> range);

    void clipTo(IRange<T> range, RangeClipMode mode);

    void growBy(double min, double max);

    void addRangeChangeObserver(IRangeChangeObserver<T> observer);

    void removeRangeChangeObserver(IRangeChangeObserver<T> observer);
}
