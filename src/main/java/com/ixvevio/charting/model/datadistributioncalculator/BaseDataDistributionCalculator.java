package com.ixvevio.charting.model.datadistributioncalculator;

/**
 * Holds the sorted and evenly-spaced flags that the concrete calculators keep up to date.
 */
public abstract class BaseDataDistributionCalculator<TX extends Comparable<TX>> implements IDataDistributionCalculator<TX> {
    protected boolean dataSortedAscending = true;
    protected boolean dataEvenlySpaced = true;

    @Override
    public final boolean isDataSortedAscending() {
        return dataSortedAscending;
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return dataEvenlySpaced;
    }

    /**
     * Removing points keeps sorted data sorted, but a gap left in the middle breaks even spacing.
     */
    @Override
    public void updateDataDistributionFlagsWhenRemovedValues() {
        dataEvenlySpaced = false;
    }

    @Override
    public void clear() {
        dataSortedAscending = true;
        dataEvenlySpaced = true;
    }
}
