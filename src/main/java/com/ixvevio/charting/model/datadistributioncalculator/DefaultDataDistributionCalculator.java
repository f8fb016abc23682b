/*
 * Tracks whether a series' X values stay sorted ascending and evenly spaced as values are
 * appended, inserted or updated, so other code can read the two inherited flags instead of
 * rescanning the series. Each public callback passes the number of changed values to one of three
 * protected routines, then throws if the series is now unsorted and unsorted data was not allowed.
 * Append and insert examine only the changed block and its seams, so they can only clear a flag.
 * Update rescans the whole series and can set the flags again. The spacing field carries the last
 * accepted gap between calls and scales the tolerance.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IFifoBuffer;
import com.ixvevio.data.model.ISciList;

import java.util.Collection;

public final class DefaultDataDistributionCalculator<TX extends Comparable<TX>> extends BaseDataDistributionCalculator<TX> {

    /**
     * Last gap accepted between neighbouring X values. Once the series is found uneven, append and
     * insert leave it unchanged. Gaps are compared with a tolerance of this value times 0.000125,
     * so a spacing of 2.0 allows a difference of 0.00025.
     */
    private double spacing;

    /**
     * Starts by assuming a sorted, evenly spaced series with unit spacing; appends and inserts can
     * only clear these assumptions.
     */
    public DefaultDataDistributionCalculator() {
        spacing = 1.0;

        this.dataSortedAscending = true;
        this.dataEvenlySpaced = true;
    }

    /**
     * When the series is a FIFO buffer, limits the count to the buffer's capacity, so a batch
     * larger than the buffer is examined over at most that many values. For other series the count
     * is returned unchanged.
     */
    private int clampToFifoSize(ISciList<TX> dataSeries, int count) {
        final IFifoBuffer fifoSeries = Guard.as(dataSeries, IFifoBuffer.class);
        if (fifoSeries != null) {
            return Math.min(fifoSeries.getFifoSize(), count);
        } else {
            return count;
        }
    }

    /**
     * Uses size() when the values form a Collection; otherwise walks the iterable once to count
     * its elements.
     */
    private static int countItems(Iterable<?> items)
    {
        final Collection<?> collection = Guard.as(items, Collection.class);
        if (collection != null)
        {
            return collection.size();
        }
        else
        {
            int count = 0;
            for (Object ignored: items)
            {
                count++;
            }
            return count;
        }
    }

    /**
     * Throws through UnsortedDataGuard only when the series has been found unsorted and the caller
     * did not allow unsorted data. Callers run it after updating the flag, so the check sees the
     * new values.
     */
    private void warnIfUnsorted(boolean acceptsUnsortedData)
    {
        if (!dataSortedAscending && !acceptsUnsortedData)
        {
            UnsortedDataGuard.throwUnsortedDataError();
        }
    }

    @Override
    public void clear() {
        // Spacing goes back to the unit gap after the base clear.
        super.clear();

        spacing = 1.0;
    }

    @Override
    public final void onAppendValue(ISciList<TX> dataSeries, TX xValue, boolean acceptsUnsortedData) {
        onAppendXValues(dataSeries, 1);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onAppendValues(ISciList<TX> dataSeries, int count, Iterable<TX> xValues, boolean acceptsUnsortedData) {
        // Takes the appended count from the iterable itself, not from the count argument.
        onAppendXValues(dataSeries, countItems(xValues));
        warnIfUnsorted(acceptsUnsortedData);
    }

    /**
     * Treats the last count values as the freshly appended block, which starts at size minus
     * count.
     */
    protected void onAppendXValues(ISciList<TX> dataSeries, int count) {

        count = clampToFifoSize(dataSeries, count);

        final int l = dataSeries.size();
        final int startIndex = l - count;
        // sortedPart2 defaults to true, so a block that starts the series has no seam to check.
        boolean sortedPart1 = false, sortedPart2 = true;

        if (dataSortedAscending) {
            // A single value is sorted on its own; a larger block is checked internally, then the
            // pair across the seam with the previous last value.
            sortedPart1 = count == 1 || dataSeries.isSortedAscending(startIndex, count);

            if (l > 1 && startIndex > 0) {
                sortedPart2 = dataSeries.isSortedAscending(startIndex - 1, 2);
            }

            // This can only clear the flag, because the assignment runs only while the flag is
            // still true.
            dataSortedAscending = sortedPart1 && sortedPart2;
        }

        final double epsilon = spacing * 0.000125;
        final double calcSpacing;
        boolean calcEvenlySpaced;

        // One value has no internal gap, so it counts as evenly spaced with a placeholder gap of
        // 1.0. When it follows earlier values, the seam gap below becomes the spacing instead.
        if (count == 1) {
            calcSpacing = 1.0;
            calcEvenlySpaced = true;
        } else {
            // A negative result is treated as uneven; otherwise the result is used as the block's
            // common gap.
            calcSpacing = dataSeries.isEvenlySpaced(startIndex, count, epsilon);
            calcEvenlySpaced = calcSpacing >= 0;
        }

        if (!calcEvenlySpaced) {
            //data is not evenly spaced
            dataEvenlySpaced = false;
        }

        // When older values exist and the block has its own gap, that gap must match the stored
        // spacing within epsilon.
        if (l > count && count >= 2) {
            if (Math.abs(spacing - calcSpacing) > epsilon) {
                //data is not evenly spaced
                dataEvenlySpaced = false;
            }
        }

        // Checks the gap across the seam. Appending 3 to 0, 1, 2 gives size 4 and start 3, so prev
        // 2, current 3 and delta 1, which matches spacing 1.0 within 0.000125 and keeps the series
        // even.
        if (startIndex > 0) {
            final double prev = dataSeries.getDoubleValue(startIndex - 1);
            final double current = dataSeries.getDoubleValue(startIndex);
            final double delta = current - prev;

            if (l > 2) {
                if (Math.abs(delta - spacing) > epsilon) {
                    dataEvenlySpaced = false;
                }
            } else {
                // With only two values there is no earlier gap to compare, so any nonzero gap is
                // accepted; appending 5 after a lone 0 sets spacing to 5.
                if (delta == 0) {
                    dataEvenlySpaced = false;
                }
            }

            spacing = dataEvenlySpaced ? delta : spacing;
        } else if (startIndex == 0) {
            spacing = dataEvenlySpaced ? calcSpacing : spacing;
        }
    }

    @Override
    public final void onInsertValue(ISciList<TX> dataSeries, int index, TX value, boolean acceptsUnsortedData) {
        onInsertXValues(dataSeries, index, 1);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onInsertValues(ISciList<TX> dataSeries, int index, int count, Iterable<TX> values, boolean acceptsUnsortedData) {
        onInsertXValues(dataSeries, index, count);
        warnIfUnsorted(acceptsUnsortedData);
    }

    /**
     * Uses the same scheme as appending, but the block starts at index and can have a seam on each
     * side.
     */
    protected void onInsertXValues(ISciList<TX> dataSeries, int index, int count) {

        count = clampToFifoSize(dataSeries, count);

        final int l = dataSeries.size();
        final int indexPCount = index + count;
        final int indexPCountP1 = indexPCount + 1;

        if (dataSortedAscending) {
            // Checks inside the block, the seam before it and the seam after it; at the end
            // of the series the last check is skipped.
            dataSortedAscending = (count == 1 || dataSeries.isSortedAscending(index, count))
                    && (index == 0 || dataSeries.isSortedAscending(index - 1, 2))
                    && (indexPCount >= l || dataSeries.isSortedAscending(indexPCount - 1, 2));
        }

        // The tolerance derives from the spacing held before this insert.
        final double epsilon = spacing * 0.000125;
        final double calcSpacing;
        boolean calcEvenlySpaced;

        if (count == 1) {
            calcSpacing = 1.0;
            calcEvenlySpaced = true;
        } else {
            calcSpacing = dataSeries.isEvenlySpaced(index, count, epsilon);
            calcEvenlySpaced = calcSpacing >= 0;
        }

        if (!calcEvenlySpaced) {
            //data is not evenly spaced
            dataEvenlySpaced = false;
        }

        if (l > count && count >= 2) {
            if (Math.abs(spacing - calcSpacing) > epsilon) {
                //data is not evenly spaced
                dataEvenlySpaced = false;
            }
        }

        // Checks the seam before the block, between the value at index minus one and the first
        // inserted value.
        if (index > 0) {
            final double prev = dataSeries.getDoubleValue(index - 1);
            final double current = dataSeries.getDoubleValue(index);
            final double delta = current - prev;

            if (l > 2) {
                if (Math.abs(delta - spacing) > epsilon) {
                    dataEvenlySpaced = false;
                }
            } else {
                if (delta == 0) {
                    dataEvenlySpaced = false;
                }
            }

            spacing = dataEvenlySpaced ? delta : spacing;
        }

        // The seam after the inserted block is checked only when a value follows the block.
        final int lm1 = l - 1;
        if (indexPCount < l) {
            // Compares the last inserted value with the first value that follows the block.
            final double next = dataSeries.getDoubleValue(indexPCount - 1);
            final double afterNext = dataSeries.getDoubleValue(indexPCount);
            final double delta = afterNext - next;

            if (l > 2) {
                if (Math.abs(delta - spacing) > epsilon) {
                    dataEvenlySpaced = false;
                }
            } else {
                if (delta == 0) {
                    dataEvenlySpaced = false;
                }
            }

            spacing = dataEvenlySpaced ? delta : spacing;
        }

        // When the block starts the series and covers all but at most one trailing value, the
        // block's own gap becomes the spacing. For size 5, inserting 3 values at index 0 gives 0 +
        // 3 + 1 = 4, which reaches size minus one.
        if (index == 0 && indexPCountP1 >= lm1) {
            spacing = dataEvenlySpaced ? calcSpacing : spacing;
        }
    }

    @Override
    public final void onUpdateValue(ISciList<TX> dataSeries, int index, TX value, boolean acceptsUnsortedData) {
        onUpdateXValues(dataSeries, index, 1);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onUpdateValues(ISciList<TX> dataSeries, int index, int count, Iterable<TX> values, boolean acceptsUnsortedData) {
        onUpdateXValues(dataSeries, index, count);
        warnIfUnsorted(acceptsUnsortedData);
    }

    /**
     * Ignores index and count and rescans the whole series, so unlike append and insert it can set
     * both flags back to true. Its cost grows with the series length.
     */
    protected void onUpdateXValues(ISciList<TX> dataSeries, int index, int count) {
        final int l = dataSeries.size();
        dataSortedAscending = dataSeries.isSortedAscending(0, l);

        if (dataSortedAscending) {
            // The tolerance still derives from the previous spacing, and the spacing changes only
            // when the series proves even.
            final double epsilon = spacing * 0.000125;
            final double calcSpacing = dataSeries.isEvenlySpaced(0, l, epsilon);
            dataEvenlySpaced = calcSpacing >= 0;
            spacing = dataEvenlySpaced ? calcSpacing : spacing;
        } else {
            dataEvenlySpaced = false;
        }
    }

    @Override
    public final void onAppendValues(ISciList<TX> dataSeries, int index, TX[] values, boolean acceptsUnsortedData) {
        // Uses the array length as the appended count.
        onAppendXValues(dataSeries, values.length);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onInsertValues(ISciList<TX> dataSeries, int index, int count, TX[] values, boolean acceptsUnsortedData) {
        onInsertXValues(dataSeries, index, count);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onUpdateValues(ISciList<TX> dataSeries, int index, int count, TX[] values, boolean acceptsUnsortedData) {
        onUpdateXValues(dataSeries, index, count);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onAppendValues(ISciList<TX> dataSeries, int index, IValues<TX> values, boolean acceptsUnsortedData) {
        onAppendXValues(dataSeries, values.size());
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onInsertValues(ISciList<TX> dataSeries, int index, int count, IValues<TX> values, boolean acceptsUnsortedData) {
        onInsertXValues(dataSeries, index, count);
        warnIfUnsorted(acceptsUnsortedData);
    }

    @Override
    public final void onUpdateValues(ISciList<TX> dataSeries, int index, int count, IValues<TX> values, boolean acceptsUnsortedData) {
        onUpdateXValues(dataSeries, index, count);
        warnIfUnsorted(acceptsUnsortedData);
    }
}
