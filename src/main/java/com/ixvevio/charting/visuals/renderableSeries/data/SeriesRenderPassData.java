/*
 * Base of all xy-style pass data. A pass runs in a fixed order: isValidForUpdate finds the visible
 * index range, onBeginDataUpdate clears validity and stores the calculators and viewport, and the
 * caller fills the subclass value buffers. Then onEndDataUpdate calls updateCoords with
 * pointsCount() and marks the data valid. Subclasses extend updateCoords, clear and dispose by
 * calling super first, then handling their own buffers. The lock is handed out for callers to
 * share the data between filling and drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.data.model.IndexRange;

/**
 * Per-series buffers for one render pass: the calculators and viewport they were built with, the
 * visible index range, and a validity flag set once the coordinates are computed.
 */
public abstract class SeriesRenderPassData implements ISeriesRenderPassData {
    /**
     * Written by isValidForUpdate; read by code that resamples the series into the subclass
     * buffers.
     */
    public final IndexRange xPointRange = new IndexRange();
    /**
     * These are null until the first onBeginDataUpdate and again after dispose; updateCoords in
     * subclasses dereferences them.
     */
    protected ICoordinateCalculator xCoordCalc;
    protected ICoordinateCalculator yCoordCalc;

    private final IReadWriteLock lock = new ReadWriteLock();
    private Size viewportSize;
    private boolean isValid;

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public final boolean isValid() {
        return isValid;
    }

    /**
     * Valid when some data falls inside the visible x range; the range found is kept in
     * xPointRange for the resampler.
     */
    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {
        dataSeries.getIndicesXRange(xPointRange, xCoordinateCalculator);
        return xPointRange.getIsDefined();
    }

    /**
     * Validity is dropped before the new calculators are stored. From this point the buffers may
     * be half-filled, so isValid stays false until the end call.
     */
    @Override
    public void onBeginDataUpdate(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator, Size viewportSize) {
        this.isValid = false;
        this.xCoordCalc = xCoordinateCalculator;
        this.yCoordCalc = yCoordinateCalculator;
        this.viewportSize = viewportSize;
    }

    /**
     * updateCoords must finish before the flag turns true, so a true isValid means the coordinates
     * match the current values; if updateCoords throws, the flag stays false.
     */
    @Override
    public void onEndDataUpdate(boolean isDataSortedAscending, boolean isDataEvenlySpaced) {
        updateCoords(pointsCount());
        this.isValid = true;
    }

    /**
     * Receives pointsCount(); each override must size its coordinate buffers to that count before
     * writing.
     */
    protected abstract void updateCoords(int pointsCount);

    @Override
    public final ICoordinateCalculator getXCoordinateCalculator() {
        return xCoordCalc;
    }

    @Override
    public final ICoordinateCalculator getYCoordinateCalculator() {
        return yCoordCalc;
    }

    @Override
    public final Size getViewportSize() {
        return viewportSize;
    }

    /**
     * With no x calculator, as before the first update or after dispose, the chart reports
     * horizontal.
     */
    @Override
    public final boolean isVerticalChart() {
        return xCoordCalc != null && !xCoordCalc.isHorizontalAxisCalculator();
    }

    /**
     * Here only the flag is reset; the calculators and viewport are kept, and subclass overrides
     * empty their buffers.
     */
    @Override
    public void clear() {
        isValid = false;
    }

    /**
     * close routes to dispose, so closing and disposing do the same work.
     */
    @Override
    public final void close() {
        dispose();
    }

    /**
     * Drops the calculator and viewport references; subclass overrides also release their buffers
     * through disposeItems.
     */
    @Override
    public void dispose() {
        isValid = false;
        xCoordCalc = null;
        yCoordCalc = null;
        viewportSize = null;
    }
}
