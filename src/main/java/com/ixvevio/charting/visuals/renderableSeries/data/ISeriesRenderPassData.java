/*
 * Contract for one series' buffers in a render pass. It gives a lock, a check that the data series
 * has points in the visible x range, and begin and end calls that bracket the filling of the
 * buffers. After the end call, the calculators, viewport and point count used for the pass can be
 * read back.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IDisposable;

public interface ISeriesRenderPassData extends IDisposable {
    IReadWriteLock getLock();

    boolean isValid();

    boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator);

    /**
     * Receives the calculators and viewport that the coordinate step at the end of the update will
     * use.
     */
    void onBeginDataUpdate(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator, Size viewportSize);

    /**
     * The two flags describe the data just written; implementations decide what, if anything, to
     * keep.
     */
    void onEndDataUpdate(boolean isDataSortedAscending, boolean isDataEvenlySpaced);

    ICoordinateCalculator getXCoordinateCalculator();

    ICoordinateCalculator getYCoordinateCalculator();

    Size getViewportSize();

    boolean isVerticalChart();

    int pointsCount();

    void clear();

    void dispose();
}
