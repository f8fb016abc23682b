/*
 * Stores candlestick bars as four Y columns (open, high, low and close) that run in parallel with
 * the X column inherited from XDataSeries, so position i in all five columns describes one bar.
 * Every mutating method takes the write lock, applies the same change to each column in turn,
 * calls onDataSeriesChanged, and then, for appends and inserts, hands the updated X column to the
 * data distribution calculator. Reads of the visible Y extent take the read lock and combine the
 * high and low columns. The close column also serves as the generic Y values. Columns start as
 * growable lists and can be replaced by fixed-capacity FIFO buffers through initColumnsAsFifo.
 */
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

public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends
        XDataSeries<TX, TY> implements IOhlcDataSeries<TX, TY>,
        IXyDataSeriesValues<TX, TY> {

    /**
     * Close column; getYValues also returns it, so it is what a plain XY consumer sees as Y.
     */
    private ISciList closeValues;
    /**
     * High column; its maximum is the top of the full Y range in updateYRange.
     */
    private ISciList highValues;
    /**
     * Low column; its minimum is the bottom of the full Y range in updateYRange.
     */
    private ISciList lowValues;
    /**
     * Open column; it is stored and returned but takes no part in the range calculations here.
     */
    private ISciList openValues;

    /**
     * Uses DefaultDataDistributionCalculator when the caller supplies none.
     */
    public OhlcDataSeries(Class<TX> xClazz, Class<TY> yClazz) {
        this(xClazz, yClazz, new DefaultDataDistributionCalculator());
    }

    /**
     * The four columns start as lists created from yClazz with 128 as the size argument;
     * initColumns and initColumnsAsFifo later rebuild them from yType.
     */
    public OhlcDataSeries(Class<TX> xClazz, Class<TY> yClazz, IDataDistributionCalculator<TX> distributionCalculator) {
        super(xClazz, yClazz, distributionCalculator);
        this.openValues = SciListFactory.create(yClazz, 128);
        this.highValues = SciListFactory.create(yClazz, 128);
        this.lowValues = SciListFactory.create(yClazz, 128);
        this.closeValues = SciListFactory.create(yClazz, 128);
    }

    @Override
    public void append(TX xValue, TY openValue, TY highValue, TY lowValue, TY closeValue) {
        lock.writeLock();
        try {
            xColumn.add(xValue);
            openValues.add(openValue);
            highValues.add(highValue);
            lowValues.add(lowValue);
            closeValues.add(closeValue);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValue(xColumn, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(Iterable<TX> xValues, Iterable<TY> openValues, Iterable<TY> highValues, Iterable<TY> lowValues, Iterable<TY> closeValues) {
        lock.writeLock();
        try {
            // The count is captured before appending so the calculator knows where the new block
            // starts: with 10 existing points and 3 appended, it gets 10 as the first new index.
            int size = xColumn.size();
            xColumn.addRange(xValues);
            this.openValues.addRange(openValues);
            this.highValues.addRange(highValues);
            this.lowValues.addRange(lowValues);
            this.closeValues.addRange(closeValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, size, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(TX[] xValues, TY[] openValues, TY[] highValues, TY[] lowValues, TY[] closeValues) {
        lock.writeLock();
        try {
            int size = xColumn.size();
            xColumn.addRange(xValues);
            this.openValues.addRange(openValues);
            this.highValues.addRange(highValues);
            this.lowValues.addRange(lowValues);
            this.closeValues.addRange(closeValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, size, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(IValues<TX> xValues, IValues<TY> openValues, IValues<TY> highValues, IValues<TY> lowValues, IValues<TY> closeValues) {
        lock.writeLock();
        try {
            int size = xColumn.size();
            xColumn.addRange(xValues);
            this.openValues.addRange(openValues);
            this.highValues.addRange(highValues);
            this.lowValues.addRange(lowValues);
            this.closeValues.addRange(closeValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, size, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void clearColumns() {
        super.clearColumns();
        this.openValues.clear();
        this.highValues.clear();
        this.lowValues.clear();
        this.closeValues.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISciList<TY> getCloseValues() {
        return this.closeValues;
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Ohlc;
    }

    @Override
    public boolean getHasValues() {
        return super.getHasValues() && openValues.size() > 0 && highValues.size() > 0 &&
                lowValues.size() > 0 && closeValues.size() > 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISciList<TY> getHighValues() {
        return this.highValues;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISciList<TY> getLowValues() {
        return this.lowValues;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISciList<TY> getOpenValues() {
        return this.openValues;
    }

    @Override
    public IRange<TY> getWindowedYRange(IndexRange indexRange, boolean withPositiveYOnly) {
        IRange<TY> range = RangeFactory.newRange(yType);

        lock.readLock();
        try {
            int start = Math.max(indexRange.getMin(), 0);
            int end = Math.min(indexRange.getMax() + 1, xColumn.size());

            TY minimum;
            TY maximum;
            if (withPositiveYOnly) {
                highValues.getMinMaxPositive(start, end, range);
                minimum = range.getMin();
                maximum = range.getMax();
                lowValues.getMinMaxPositive(start, end, range);
            } else {
                highValues.getMinMax(start, end, range);
                minimum = range.getMin();
                maximum = range.getMax();
                lowValues.getMinMax(start, end, range);
            }

            range.union(minimum, maximum);
        } finally {
            lock.readUnlock();
        }

        return range;
    }

    @Override
    public void insert(int index, TX xValue, TY openValue, TY highValue, TY lowValue, TY closeValue) {
        lock.writeLock();
        try {
            xColumn.add(index, xValue);
            openValues.add(index, openValue);
            highValues.add(index, highValue);
            lowValues.add(index, lowValue);
            closeValues.add(index, closeValue);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onInsertValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(int index, Iterable<TX> xValues, Iterable<TY> openValues, Iterable<TY> highValues, Iterable<TY> lowValues, Iterable<TY> closeValues) {
        lock.writeLock();
        try {
            // The inserted count is measured from the X column alone, as the size after minus the
            // size before: growing from 10 to 14 gives 4. The Y inputs must be the same length as
            // the X input.
            int countBefore = xColumn.size();
            xColumn.addRange(index, xValues);
            int countAfter = xColumn.size();
            int insertedCount = countAfter - countBefore;
            this.openValues.addRange(index, openValues);
            this.highValues.addRange(index, highValues);
            this.lowValues.addRange(index, lowValues);
            this.closeValues.addRange(index, closeValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onInsertValues(xColumn, index, insertedCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(int index, TX[] xValues, TY[] openValues, TY[] highValues, TY[] lowValues, TY[] closeValues) {
        lock.writeLock();
        try {
            int countBefore = xColumn.size();
            xColumn.addRange(index, xValues);
            int countAfter = xColumn.size();
            int insertedCount = countAfter - countBefore;
            this.openValues.addRange(index, openValues);
            this.highValues.addRange(index, highValues);
            this.lowValues.addRange(index, lowValues);
            this.closeValues.addRange(index, closeValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onInsertValues(xColumn, index, insertedCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(int index, IValues<TX> xValues, IValues<TY> openValues, IValues<TY> highValues, IValues<TY> lowValues, IValues<TY> closeValues) {
        lock.writeLock();
        try {
            int countBefore = xColumn.size();
            xColumn.addRange(index, xValues);
            int countAfter = xColumn.size();
            int insertedCount = countAfter - countBefore;
            this.openValues.addRange(index, openValues);
            this.highValues.addRange(index, highValues);
            this.lowValues.addRange(index, lowValues);
            this.closeValues.addRange(index, closeValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onInsertValues(xColumn, index, insertedCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeAt(int index) {
        lock.writeLock();
        try {
            xColumn.remove(index);
            this.openValues.remove(index);
            this.highValues.remove(index);
            this.lowValues.remove(index);
            this.closeValues.remove(index);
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
            this.openValues.removeRange(startIndex, count);
            this.highValues.removeRange(startIndex, count);
            this.lowValues.removeRange(startIndex, count);
            this.closeValues.removeRange(startIndex, count);
            onDataSeriesChanged(1);
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void update(int index, TY openValue, TY highValue, TY lowValue, TY closeValue) {
        lock.writeLock();
        try {
            this.openValues.set(index, openValue);
            this.highValues.set(index, highValue);
            this.lowValues.set(index, lowValue);
            this.closeValues.set(index, closeValue);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void update(int index, Iterable<TY> openValues, Iterable<TY> highValues, Iterable<TY> lowValues, Iterable<TY> closeValues) {
        lock.writeLock();
        try {
            this.openValues.setRange(index, openValues);
            this.highValues.setRange(index, highValues);
            this.lowValues.setRange(index, lowValues);
            this.closeValues.setRange(index, closeValues);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void update(int index, TY[] openValues, TY[] highValues, TY[] lowValues, TY[] closeValues) {
        lock.writeLock();
        try {
            this.openValues.setRange(index, openValues);
            this.highValues.setRange(index, highValues);
            this.lowValues.setRange(index, lowValues);
            this.closeValues.setRange(index, closeValues);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void update(int index, IValues<TY> openValues, IValues<TY> highValues, IValues<TY> lowValues, IValues<TY> closeValues) {
        lock.writeLock();
        try {
            this.openValues.setRange(index, openValues);
            this.highValues.setRange(index, highValues);
            this.lowValues.setRange(index, lowValues);
            this.closeValues.setRange(index, closeValues);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISciList<TY> getYValues() {
        return (ISciList<TY>) this.closeValues;
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        this.openValues = SciListFactory.create(yType, 128);
        this.highValues = SciListFactory.create(yType, 128);
        this.lowValues = SciListFactory.create(yType, 128);
        this.closeValues = SciListFactory.create(yType, 128);
    }

    @Override
    protected void initColumnsAsFifo(int capacity) {
        super.initColumnsAsFifo(capacity);
        this.openValues = FifoBufferFactory.create(yType, capacity);
        this.highValues = FifoBufferFactory.create(yType, capacity);
        this.lowValues = FifoBufferFactory.create(yType, capacity);
        this.closeValues = FifoBufferFactory.create(yType, capacity);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void updateYRange(IRange<TY> range) {
        TY max = (TY) highValues.getMaximum();
        TY min = (TY) lowValues.getMinimum();
        range.setMinMax(min, max);
    }
}
