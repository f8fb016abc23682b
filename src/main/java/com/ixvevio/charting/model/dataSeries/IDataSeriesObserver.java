/*
 * Callback that receives the changed series and an int describing the update.
 */
package com.ixvevio.charting.model.dataSeries;

public interface IDataSeriesObserver {
    void onDataSeriesChanged(IDataSeriesCore dataSeries, int dataSeriesUpdate);
}
