/*
 * Base for typed data series. It resolves an IMath for the x and y value classes at construction,
 * computes ranges under the read lock into fresh range objects, and notifies observers of changes.
 * Subclasses supply the count, the range updates, the index lookups and clear(boolean); the
 * no-argument clear() delegates with false.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared base of the data series: value types and their math, the read/write lock, observers told
 * of every change, and x/y ranges computed from the data on request.
 */
public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IDataSeries<TX, TY> {
    protected final Class<TX> xType;
    protected final Class<TY> yType;
    protected final IMath<TX> xMath;
    protected final IMath<TY> yMath;
    /**
     * Guards the subclass data. getXRange and getYRange read under it, and getLock() hands out
     * this same instance.
     */
    protected final IReadWriteLock lock = new ReadWriteLock();

    /**
     * The copy-on-write list lets onDataSeriesChanged iterate while observers are added or
     * removed, even from inside a callback; each iteration sees a snapshot.
     */
    private final CopyOnWriteArrayList<IDataSeriesObserver> observers = new CopyOnWriteArrayList<>();
    private String seriesName;
    private boolean acceptsUnsortedData;

    protected DataSeries(Class<TX> xType, Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;
        this.xMath = GenericMathFactory.create(xType);
        this.yMath = GenericMathFactory.create(yType);
    }

    @Override
    public final void addObserver(IDataSeriesObserver observer) {
        // Null is ignored, and addIfAbsent keeps one entry per observer, so a duplicate add does
        // not cause double notifications.
        if (observer != null) observers.addIfAbsent(observer);
    }

    @Override
    public final void removeObserver(IDataSeriesObserver observer) {
        observers.remove(observer);
    }

    /**
     * Calls observers in registration order on the calling thread and passes the int through
     * unchanged.
     */
    protected void onDataSeriesChanged(int dataSeriesUpdate) {
        for (IDataSeriesObserver observer : observers) {
            observer.onDataSeriesChanged(this, dataSeriesUpdate);
        }
    }

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public final String getSeriesName() {
        return seriesName;
    }

    @Override
    public final void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public final Class<TX> getXType() {
        return xType;
    }

    @Override
    public final Class<TY> getYType() {
        return yType;
    }

    @Override
    public final IMath<TX> getXMath() {
        return xMath;
    }

    @Override
    public final IMath<TY> getYMath() {
        return yMath;
    }

    @Override
    public final boolean getAcceptsUnsortedData() {
        return acceptsUnsortedData;
    }

    @Override
    public final void setAcceptsUnsortedData(boolean acceptsUnsortedData) {
        this.acceptsUnsortedData = acceptsUnsortedData;
    }

    @Override
    public boolean getHasValues() {
        return getCount() > 0;
    }

    /**
     * A new range each call, so callers may widen or pad it without touching the series.
     */
    @Override
    public IRange<TX> getXRange() {
        final IRange<TX> range = RangeFactory.newRange(xType);
        // The lock is taken before getHasValues, so the count check and the range update see the
        // same data; finally releases it even if updateXRange throws.
        lock.readLock();
        try {
            // An empty series skips the update and returns the range as RangeFactory created it.
            if (getHasValues()) updateXRange(range);
        } finally {
            lock.readUnlock();
        }
        return range;
    }

    @Override
    public IRange<TY> getYRange() {
        final IRange<TY> range = RangeFactory.newRange(yType);
        lock.readLock();
        try {
            if (getHasValues()) updateYRange(range);
        } finally {
            lock.readUnlock();
        }
        return range;
    }

    protected abstract void updateXRange(IRange<TX> range);

    protected abstract void updateYRange(IRange<TY> range);

    @Override
    public IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordinateCalculator, boolean withPositiveYOnly) {
        final IndexRange indexRange = new IndexRange();
        // The subclass fills the index range from the x coordinate calculator, and the IndexRange
        // overload then takes the y range over those indices.
        getIndicesXRange(indexRange, xCoordinateCalculator);
        return getWindowedYRange(indexRange, withPositiveYOnly);
    }

    @Override
    public void getIndicesYRange(IndexRange indexRange, ICoordinateCalculator yCoordinateCalculator) {
        // Y indices are not narrowed: the result is the whole series, 0 to count minus 1, and an
        // empty series gives 0 to -1.
        indexRange.setMinMax(0, getCount() - 1);
    }

    @Override
    public void clear() {
        clear(false);
    }

    public abstract void clear(boolean immediately);
}
