package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.model.SciListFactory;

/**
 * Two parallel columns (x, y) kept the same length; every mutator touches both under the write lock.
 */
public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends XDataSeries<TX, TY> implements IXyDataSeries<TX, TY> {
    private ISciList<TY> yColumn;

    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
        this(xType, yType, new DefaultDataDistributionCalculator<TX>());
    }

    public XyDataSeries(Class<TX> xType, Class<TY> yType, IDataDistributionCalculator<TX> distributionCalculator) {
        super(xType, yType, distributionCalculator);
        this.yColumn = SciListFactory.create(yType, 128);
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xy;
    }

    @Override
    public ISciList<TY> getYValues() {
        return yColumn;
    }

    @Override
    public void append(TX x, TY y) {
        lock.writeLock();
        try {
            xColumn.add(x);
            yColumn.add(y);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValue(xColumn, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(Iterable<TX> x, Iterable<TY> y) {
        lock.writeLock();
        try {
            final int size = xColumn.size();
            xColumn.addRange(x);
            yColumn.addRange(y);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, size, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(TX[] x, TY[] y) {
        lock.writeLock();
        try {
            final int size = xColumn.size();
            xColumn.addRange(x);
            yColumn.addRange(y);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, size, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(IValues<TX> x, IValues<TY> y) {
        lock.writeLock();
        try {
            final int size = xColumn.size();
            xColumn.addRange(x);
            yColumn.addRange(y);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, size, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insert(int index, TX x, TY y) {
        lock.writeLock();
        try {
            xColumn.add(index, x);
            yColumn.add(index, y);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onInsertValue(xColumn, index, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void update(int index, TY y) {
        lock.writeLock();
        try {
            yColumn.set(index, y);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateXyAt(int index, TX x, TY y) {
        lock.writeLock();
        try {
            xColumn.set(index, x);
            yColumn.set(index, y);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onUpdateValue(xColumn, index, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeAt(int index) {
        lock.writeLock();
        try {
            xColumn.remove(index);
            yColumn.remove(index);
            onDataSeriesChanged(1);
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeRange(int startIndex, int count) {
        lock.writeLock();
        try {
            xColumn.removeRange(startIndex, count);
            yColumn.removeRange(startIndex, count);
            onDataSeriesChanged(1);
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void clearColumns() {
        super.clearColumns();
        yColumn.clear();
    }

    @Override
    public boolean getHasValues() {
        return super.getHasValues() && yColumn.size() > 0;
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        yColumn = SciListFactory.create(yType, 128);
    }

    @Override
    protected void initColumnsAsFifo(int capacity) {
        super.initColumnsAsFifo(capacity);
        yColumn = FifoBufferFactory.create(yType, capacity);
    }

    @Override
    protected void updateYRange(IRange<TY> range) {
        range.setMinMax(yColumn.getMinimum(), yColumn.getMaximum());
    }

    /**
     * Min and max of the y values inside the index window, clamped to the data.
     */
    @Override
    public IRange<TY> getWindowedYRange(IndexRange indexRange, boolean withPositiveYOnly) {
        final IRange<TY> range = RangeFactory.newRange(yType);
        lock.readLock();
        try {
            final int start = Math.max(indexRange.getMin(), 0);
            final int end = Math.min(indexRange.getMax() + 1, getCount());
            if (withPositiveYOnly) {
                yColumn.getMinMaxPositive(start, end, range);
            } else {
                yColumn.getMinMax(start, end, range);
            }
        } finally {
            lock.readUnlock();
        }
        return range;
    }
}
