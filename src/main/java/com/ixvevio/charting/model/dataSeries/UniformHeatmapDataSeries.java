/*
 * Represents a fixed-size two-dimensional grid of Z values whose X and Y coordinates are computed
 * from a start and a step instead of being stored per cell. The cells live in one flat list in
 * row-major order: getZIndex maps (x, y) to y * xSize + x, and getXIndex and getYIndex reverse
 * that mapping. The grid size is set in the constructor, and operations that would resize the
 * series throw UnsupportedOperationException. Z writes take the write lock, while start and step
 * setters change coordinates only and fire onDataSeriesChanged when the value actually differs.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

import java.util.List;

public class UniformHeatmapDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>,
                                            TZ extends Comparable<TZ>> extends DataSeries<TX, TY> implements IUniformHeatmapDataSeries<TX, TY, TZ> {
    /**
     * Z element type and its arithmetic helper, used alongside the inherited xMath and yMath.
     */
    protected final Class<TZ> zType;
    protected final IMath<TZ> zMath;

    /**
     * Flat row-major store of all xSize * ySize cells.
     */
    private final ISciList zValueList;

    /**
     * Grid dimensions and their product, all fixed at construction.
     */
    protected final int xSize;
    protected final int ySize;
    protected final int count;

    /**
     * The origin and spacing of the grid on each axis; cell i on an axis sits at start + step * i.
     */
    private TX startXValue;
    private TX stepXValue;
    private TY startYValue;
    private TY stepYValue;

    /**
     * The starts begin at each type's zero value and the steps at the value that xMath.inc and
     * yMath.inc produce from zero.
     */
    public UniformHeatmapDataSeries(Class<TX> xType, Class<TY> yType, Class<TZ> zType, int xSize, int ySize) {
        super(xType, yType);
        startXValue = xMath.getZeroValue();
        stepXValue = xMath.inc(startXValue);
        startYValue = yMath.getZeroValue();
        stepYValue = yMath.inc(startYValue);
        this.zType = zType;
        this.zMath = GenericMathFactory.create(zType);
        this.xSize = xSize;
        this.ySize = ySize;
        // For example, a 4 by 3 grid holds 12 cells.
        count = this.xSize * this.ySize;
        zValueList = FifoBufferFactory.create(zType, count);
        // The size is set to the full count up front so every cell index from 0 to count - 1 can
        // be read or set straight away.
        zValueList.setSize(count);
    }

    @SuppressWarnings("unused")
    @Override
    public void clear(boolean immediately) {
        throw new UnsupportedOperationException("This operation isn't supported by this type of data series");
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final DataSeriesType getDataSeriesType() {
        return DataSeriesType.Heatmap;
    }

    @SuppressWarnings("unused")
    @Override
    public final Integer getFifoCapacity() {
        throw new UnsupportedOperationException("This operation isn't supported by this type of data series");
    }

    @SuppressWarnings("unused")
    @Override
    public void getIndicesXRange(IndexRange indexRange, ICoordinateCalculator coordinateCalculator) {
        double x0 = xMath.toDouble(startXValue);
        double dx = xMath.toDouble(stepXValue);
        double min = coordinateCalculator.getMinAsDouble();
        double max = coordinateCalculator.getMaxAsDouble();
        int iMin = (int) Math.floor((min - x0) / dx);
        int iMax = (int) Math.ceil((max - x0) / dx);
        iMin = Math.max(0, iMin);
        iMax = Math.min(xSize - 1, iMax);
        indexRange.setMinMax(iMin, iMax);
    }

    @SuppressWarnings("unused")
    @Override
    public void getIndicesYRange(IndexRange indexRange, ICoordinateCalculator coordinateCalculator) {
        double y0 = yMath.toDouble(startYValue);
        double dy = yMath.toDouble(stepYValue);
        double min = coordinateCalculator.getMinAsDouble();
        double max = coordinateCalculator.getMaxAsDouble();
        int iMin = (int) Math.floor((min - y0) / dy);
        int iMax = (int) Math.ceil((max - y0) / dy);
        iMin = Math.max(0, iMin);
        iMax = Math.min(ySize - 1, iMax);
        indexRange.setMinMax(iMin, iMax);
    }

    @Override
    public final TX getStartX() {
        return startXValue;
    }

    @Override
    public final TY getStartY() {
        return startYValue;
    }

    @Override
    public final TX getStepX() {
        return stepXValue;
    }

    @Override
    public TY getStepY() {
        return stepYValue;
    }

    @SuppressWarnings({"unused", "unchecked"})
    @Override
    public IRange<TY> getWindowedYRange(IndexRange indexRange, boolean withPositiveYOnly) {
        IRange<TY> range = getYRange();

        return RangeFactory.newRange(yType, range.getMin(), range.getMax());
    }

    @Override
    public final int getXIndex(int zIndex) {
        return zIndex % xSize;
    }

    @Override
    public final int getXSize() {
        return xSize;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TX getXValueAt(int xIndex) {
        TX x = xMath.mult(stepXValue, xIndex);
        x = xMath.add(startXValue, x);
        return x;
    }

    @Override
    public final int getYIndex(int zIndex) {
        return zIndex / xSize;
    }

    @Override
    public final int getYSize() {
        return ySize;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TY getYValueAt(int yIndex) {
        TY y = yMath.mult(stepYValue, yIndex);
        y = yMath.add(startYValue, y);
        return y;
    }

    @Override
    public final int getZIndex(int xIndex, int yIndex) {
        return yIndex * xSize + xIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TZ getZValueAt(int xIndex, int yIndex) {
        int zIndex = getZIndex(xIndex, yIndex);
        return (TZ) zValueList.get(zIndex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final ISciList<TZ> getZValues() {
        return this.zValueList;
    }

    @SuppressWarnings("unused")
    @Override
    public final void setFifoCapacity(Integer newValue) {
        throw new UnsupportedOperationException("This operation isn't supported by this type of data series");
    }

    @Override
    public final void setStartX(TX startX) {
        if (xMath.compare(startXValue, startX) == 0) {
            return;
        }

        startXValue = startX;
        onDataSeriesChanged(1);
    }

    @Override
    public final void setStartY(TY startY) {
        if (yMath.compare(startYValue, startY) == 0) {
            return;
        }

        startYValue = startY;
        onDataSeriesChanged(1);
    }

    @Override
    public final void setStepX(TX stepX) {
        if (xMath.compare(stepXValue, stepX) == 0) {
            return;
        }

        Guard.isTrue(xMath.compare(stepX, xMath.getZeroValue()) > 0, "StepX should be greater than 0");

        stepXValue = stepX;
        onDataSeriesChanged(1);
    }

    @Override
    public final void setStepY(TY stepY) {
        if (yMath.compare(stepYValue, stepY) == 0) {
            return;
        }

        Guard.isTrue(yMath.compare(stepY, yMath.getZeroValue()) > 0, "StepY should be greater than 0");

        stepYValue = stepY;
        onDataSeriesChanged(1);
    }

    @Override
    public void updateRangeZAt(int xIndex, int yIndex, IValues<TZ> zValues) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValueList.setRange(zIndex, zValues);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void updateXRange(IRange<TX> range) {
        TX max = getXValueAt(xSize);
        range.setMinMax(startXValue, max);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void updateYRange(IRange<TY> range) {
        TY max = getYValueAt(ySize);
        range.setMinMax(startYValue, max);
    }

    @Override
    public void updateZAt(int xIndex, int yIndex, TZ zValue) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValueList.set(zIndex, zValue);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZValues(IValues<TZ> values) {
        lock.writeLock();
        try {
            zValueList.setRange(0, values);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @SuppressWarnings({"unused", "unchecked"})
    @Override
    public IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordinateCalculator, boolean withPositiveYOnly) {
        // Like the index-window overload, this ignores the X calculator and returns a copy of the
        // full Y range.
        IRange<TY> range = getYRange();

        return RangeFactory.newRange(yType, range.getMin(), range.getMax());
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return true;
    }

    @Override
    public final boolean isDataSortedAscending() {
        return true;
    }

    @Override
    public final boolean isFifo() {
        return false;
    }

    @Override
    public void updateZValues(List<TZ> values) {
        lock.writeLock();
        try {
            zValueList.setRange(0, values);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(int xIndex, int yIndex, List<TZ> zValues) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValueList.setRange(zIndex, zValues);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZValues(TZ[] values) {
        lock.writeLock();
        try {
            zValueList.setRange(0, values);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(int xIndex, int yIndex, TZ[] zValues) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValueList.setRange(zIndex, zValues);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }
}
