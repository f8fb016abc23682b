/*
 * List of comparable values that is also Parcelable and an IDoubleValuesProvider. It adds min/max
 * queries written into a caller-supplied IRange, checks for NaN, sort order and even spacing over
 * index spans, typed search, resizing, and bulk add, set and remove from arrays, iterables or
 * IValues.
 */
package com.ixvevio.data.model;

import android.os.Parcelable;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.List;

@SuppressWarnings("unused")
public interface ISciList<T extends Comparable<T>> extends List<T>, IDoubleValuesProvider, Parcelable {
    // Unsorted
    void getMinMax(int startIndex, int endIndex, IRange<T> destinationRange);
    void getMinMaxPositive(final int startIndex, final int endIndex, IRange<T> destinationRange);
    void getMinMax(final IRange<T> destinationRange);
    double isEvenlySpaced(final int startIndex, final int endIndex, final double tolerance);
    boolean containsNaN(int startIndex, int endIndex);
    boolean isSortedAscending(int startIndex, int endIndex);
    /**
     * Typed counterpart of the double-valued findIndex from IDoubleValuesProvider, taking a T
     * instead of a double.
     */
    int findIndex(final T dataValue, SearchMode searchMode, final boolean isSorted);
    T getMinimum();
    T getMaximum();
    void setSize(int newSize);
    Class<T> getItemsClass();

    // BULK ADD
    boolean addRange(T[] source);
    boolean addRange(Iterable<T> source);
    boolean addRange(IValues<T> source);
    boolean addRange(int location, T[] source);
    boolean addRange(int location, Iterable<T> source);
    boolean addRange(int location, IValues<T> source);

    // BULK SET
    void setRange(int index, T[] source);
    void setRange(int index, Iterable<T> source);
    void setRange(int index, IValues<T> source);

    // BULK REMOVE
    void removeRange(int startIndex, int endIndex);
}
