package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.SciListFactory;

/**
 * A data series with one x column; subclasses add their y columns and keep them in step with it
 * through the column hooks.
 */
public abstract class XDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXDataSeriesValues<TX, TY> {
    protected final IDataDistributionCalculator<TX> dataDistributionCalculator;
    protected ISciList<TX> xColumn;
    private Integer fifoCapacity;

    protected XDataSeries(Class<TX> xType, Class<TY> yType, IDataDistributionCalculator<TX> dataDistributionCalculator) {
        super(xType, yType);
        this.dataDistributionCalculator = dataDistributionCalculator;
        this.xColumn = SciListFactory.create(xType, 128);
    }

    protected void initColumns() {
        xColumn = SciListFactory.create(xType, 128);
    }

    protected void initColumnsAsFifo(int capacity) {
        xColumn = FifoBufferFactory.create(xType, capacity);
    }

    protected void clearColumns() {
        xColumn.clear();
    }

    @Override
    public final ISciList<TX> getXValues() {
        return xColumn;
    }

    @Override
    public final int getCount() {
        return xColumn.size();
    }

    @Override
    public boolean getHasValues() {
        return xColumn.size() > 0;
    }

    @Override
    public final boolean isDataSortedAscending() {
        return dataDistributionCalculator.isDataSortedAscending();
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return dataDistributionCalculator.isDataEvenlySpaced();
    }

    @Override
    public final boolean isFifo() {
        return fifoCapacity != null;
    }

    @Override
    public final Integer getFifoCapacity() {
        return fifoCapacity;
    }

    /**
     * Rebuilds every column empty, as ring buffers when a capacity is given.
     */
    @Override
    public final void setFifoCapacity(Integer fifoCapacity) {
        lock.writeLock();
        try {
            this.fifoCapacity = fifoCapacity;
            if (fifoCapacity != null) {
                initColumnsAsFifo(fifoCapacity);
            } else {
                initColumns();
            }
            dataDistributionCalculator.clear();
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void clear(boolean immediately) {
        lock.writeLock();
        try {
            clearColumns();
            dataDistributionCalculator.clear();
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void updateXRange(IRange<TX> range) {
        if (isDataSortedAscending()) {
            range.setMinMax(xColumn.get(0), xColumn.get(xColumn.size() - 1));
        } else {
            range.setMinMax(xColumn.getMinimum(), xColumn.getMaximum());
        }
    }

    /**
     * Indices of the points inside the calculator's visible x range, widened by one point on each
     * side so lines leaving the viewport are still drawn to its edges.
     */
    @Override
    public void getIndicesXRange(IndexRange indexRange, ICoordinateCalculator xCoordinateCalculator) {
        lock.readLock();
        try {
            final int count = xColumn.size();
            final double min = xCoordinateCalculator.getMinAsDouble();
            final double max = xCoordinateCalculator.getMaxAsDouble();
            int iMin;
            int iMax;
            if (xCoordinateCalculator.isCategoryAxisCalculator()) {
                iMin = (int) Math.floor(min);
                iMax = (int) Math.ceil(max);
            } else if (isDataSortedAscending()) {
                iMin = lastIndexBelowOrAt(min);
                iMax = lastIndexBelowOrAt(max) + 1;
            } else {
                iMin = 0;
                iMax = count - 1;
            }
            iMin = Math.max(0, Math.min(iMin, count - 1));
            iMax = Math.max(iMin, Math.min(iMax, count - 1));
            indexRange.setMinMax(iMin, iMax);
        } finally {
            lock.readUnlock();
        }
    }

    private int lastIndexBelowOrAt(double value) {
        int low = 0;
        int high = xColumn.size() - 1;
        int result = -1;
        while (low <= high) {
            final int mid = (low + high) >>> 1;
            if (xColumn.getDoubleValue(mid) <= value) {
                result = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return Math.max(result, 0);
    }
}
