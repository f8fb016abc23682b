/*
 * Holds sortedness and even-spacing flags that are set by hand rather than computed from the data.
 * Every data-change callback is empty, so appending, inserting or updating values never alters
 * either flag, and no error is raised for unsorted data whatever acceptsUnsortedData says. Both
 * flags start true and change only through the two setters.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;

public class UserDefinedDistributionCalculator<TX extends Comparable<TX>>
        extends BaseDataDistributionCalculator<TX> {
    /**
     * Uses the same starting assumption as DefaultDataDistributionCalculator: a sorted, evenly
     * spaced series.
     */
    public UserDefinedDistributionCalculator() {
        this.dataSortedAscending = true;
        this.dataEvenlySpaced = true;
    }

    /**
     * Left empty, as are all the other change callbacks, so data changes cannot override the
     * values chosen through the setters.
     */
    @Override
    public void onAppendValue(ISciList<TX> dataSeries, TX xValue, boolean acceptsUnsortedData) {
    }

    @Override
    public void onInsertValue(ISciList<TX> dataSeries, int index, TX xValue, boolean acceptsUnsortedData) {
    }

    @Override
    public void onUpdateValue(ISciList<TX> dataSeries, int index, TX xValue, boolean acceptsUnsortedData) {
    }

    @Override
    public void onAppendValues(ISciList<TX> dataSeries, int startIndex, Iterable<TX> xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onInsertValues(ISciList<TX> dataSeries, int startIndex, int count, Iterable<TX> xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onUpdateValues(ISciList<TX> dataSeries, int startIndex, int count, Iterable<TX> xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onAppendValues(ISciList<TX> dataSeries, int startIndex, TX[] xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onInsertValues(ISciList<TX> dataSeries, int startIndex, int count, TX[] xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onUpdateValues(ISciList<TX> dataSeries, int startIndex, int count, TX[] xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onAppendValues(ISciList<TX> dataSeries, int startIndex, IValues<TX> xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onInsertValues(ISciList<TX> dataSeries, int startIndex, int count, IValues<TX> xValues, boolean acceptsUnsortedData) {
    }

    @Override
    public void onUpdateValues(ISciList<TX> dataSeries, int startIndex, int count, IValues<TX> xValues, boolean acceptsUnsortedData) {
    }

    /**
     * The value set here is reported as-is until the next setter call, even if the series' actual
     * gaps disagree.
     */
    public final void setDataEvenlySpaced(boolean dataEvenlySpaced) {
        this.dataEvenlySpaced = dataEvenlySpaced;
    }

    /**
     * Nothing is checked against the series; the flag simply keeps the value given.
     */
    public final void setDataSortedAscending(boolean dataSortedAscending) {
        this.dataSortedAscending = dataSortedAscending;
    }
}
