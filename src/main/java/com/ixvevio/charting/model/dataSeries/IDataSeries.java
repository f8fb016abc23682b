/*
 * Typed contract through which a series is read. It adds to the core lock and observers the data's
 * whole and windowed ranges, index windows from coordinate calculators, ordering flags and FIFO
 * capacity settings.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.math.IMath;

public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeriesCore {
    int getCount();

    boolean getHasValues();

    String getSeriesName();

    void setSeriesName(String seriesName);

    Class<TX> getXType();

    Class<TY> getYType();

    IMath<TX> getXMath();

    IMath<TY> getYMath();

    IRange<TX> getXRange();

    IRange<TY> getYRange();

    IRange<TY> getWindowedYRange(IndexRange xIndexRange, boolean withPositiveYOnly);

    IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordinateCalculator, boolean withPositiveYOnly);

    /**
     * Fills the IndexRange passed in, in place, rather than returning a new one.
     */
    void getIndicesXRange(IndexRange indexRange, ICoordinateCalculator xCoordinateCalculator);

    void getIndicesYRange(IndexRange indexRange, ICoordinateCalculator yCoordinateCalculator);

    boolean isDataSortedAscending();

    boolean isDataEvenlySpaced();

    boolean getAcceptsUnsortedData();

    void setAcceptsUnsortedData(boolean acceptsUnsortedData);

    boolean isFifo();

    /**
     * Boxed Integer, so null is a possible value distinct from any capacity.
     */
    Integer getFifoCapacity();

    void setFifoCapacity(Integer fifoCapacity);

    void clear();
}
