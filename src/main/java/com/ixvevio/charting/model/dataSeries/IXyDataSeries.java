package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

public interface IXyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXyDataSeriesValues<TX, TY> {
    void append(TX x, TY y);

    void append(Iterable<TX> x, Iterable<TY> y);

    void append(TX[] x, TY[] y);

    void append(IValues<TX> x, IValues<TY> y);

    void insert(int index, TX x, TY y);

    void update(int index, TY y);

    void updateXyAt(int index, TX x, TY y);

    void removeAt(int index);

    void removeRange(int startIndex, int count);
}
