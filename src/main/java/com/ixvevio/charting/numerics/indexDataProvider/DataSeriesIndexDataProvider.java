/*
 * Builds index coordinates from the X values of a data series. Once attached, it observes the
 * series, and any change to the series only marks the cached calculator invalid. The X values are
 * copied into indexValues later, when IndexProviderBase asks for a rebuild.
 * DoubleValueIndexProvider then picks interpolation or identity from the number of values copied.
 */
package com.ixvevio.charting.numerics.indexDataProvider;

import com.ixvevio.charting.model.dataSeries.IDataSeriesCore;
import com.ixvevio.charting.model.dataSeries.IDataSeriesObserver;
import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.Guard;

/**
 * Creates an {@link IIndexDataProvider}, which generates index data from an {@link IXDataSeriesValues}.
 */
public class DataSeriesIndexDataProvider extends DoubleValueIndexProvider implements IDataSeriesObserver {
    private final IXDataSeriesValues dataSeries;

    public DataSeriesIndexDataProvider(IXDataSeriesValues<?, ?> xDataSeries) {
        this.dataSeries = xDataSeries;
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        this.services.attachTo(serviceContainer);
        // Registering and then invalidating makes the first calculator request read the series in
        // its current state.
        this.dataSeries.addObserver(this);
        invalidateIndexCalculator();
    }

    @Override
    public void detach() {
        this.dataSeries.removeObserver(this);
        this.services.detach();
    }

    @Override
    public void onDataSeriesChanged(IDataSeriesCore dataSeries, int operation) {
        // The operation code is ignored, so a change of any kind forces a full recopy on the next
        // request.
        invalidateIndexCalculator();
    }

    @Override
    protected IIndexCalculator recreateIndexCalculator() {
        tryUpdateIndexValues(dataSeries, indexValues);
        return super.recreateIndexCalculator();
    }

    protected void tryUpdateIndexValues(IXDataSeriesValues<?, ?> xDataSeries, DoubleValues indexValues) {
        final IReadWriteLock locker = xDataSeries.getLock();
        try {
            // The sortedness check and the copy share one read lock, so the count and the values
            // come from the same state of the series. The finally block releases the lock even if
            // the check or the copy throws.
            locker.readLock();

            Guard.isTrue(xDataSeries.isDataSortedAscending(), "IndexData should be sorted in ascending order");

            xDataSeries.getXValues().getDoubleValues(indexValues, 0, xDataSeries.getCount());

        } finally {
            locker.readUnlock();
        }
    }
}
