/*
 * Mutable OHLC series contract. Each point is an x with open, high, low and close y values.
 * Append, insert and update take these as single values, iterables, arrays or IValues, and removal
 * works by index or by range.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;

public interface IOhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IOhlcDataSeriesValues<TX, TY> {
    /**
     * One point per call, with the y values given in the order open, high, low, close.
     */
    void append(TX x, TY open, TY high, TY low, TY close);

    void append(Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close);

    void append(TX[] x, TY[] open, TY[] high, TY[] low, TY[] close);

    void append(IValues<TX> x, IValues<TY> open, IValues<TY> high, IValues<TY> low, IValues<TY> close);

    void insert(int index, TX x, TY open, TY high, TY low, TY close);

    void insertRange(int index, Iterable<TX> x, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close);

    void insertRange(int index, TX[] x, TY[] open, TY[] high, TY[] low, TY[] close);

    void insertRange(int index, IValues<TX> x, IValues<TY> open, IValues<TY> high, IValues<TY> low, IValues<TY> close);

    /**
     * Update takes no x, so only the four y values at the index change.
     */
    void update(int index, TY open, TY high, TY low, TY close);

    void update(int index, Iterable<TY> open, Iterable<TY> high, Iterable<TY> low, Iterable<TY> close);

    void update(int index, TY[] open, TY[] high, TY[] low, TY[] close);

    void update(int index, IValues<TY> open, IValues<TY> high, IValues<TY> low, IValues<TY> close);

    void removeAt(int index);

    void removeRange(int startIndex, int count);

    IRange<TY> getWindowedYRange(IndexRange xIndexRange, boolean withPositiveYOnly);
}
