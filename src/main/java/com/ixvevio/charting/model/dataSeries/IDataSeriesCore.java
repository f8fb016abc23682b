/*
 * Untyped minimum of a series: observer registration, its read/write lock and its DataSeriesType.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;

public interface IDataSeriesCore {
    void addObserver(IDataSeriesObserver observer);

    void removeObserver(IDataSeriesObserver observer);

    IReadWriteLock getLock();

    DataSeriesType getDataSeriesType();
}
