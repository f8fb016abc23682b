/*
 * Maps data values to fractional indices by linear interpolation between sorted index values, and
 * maps indices back to data values. Inside the range, getIndex searches for the lower neighbour
 * and interpolates. Outside it, getIndex extrapolates with the spacing of the first or last pair.
 * getValue applies the same rules in reverse, so the two methods invert each other. The array
 * versions pass the same backing array and cached bounds to native code, which is loaded once when
 * the class initialises.
 */
package com.ixvevio.charting.numerics.indexDataProvider;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.NativeLibraryHelper;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

/**
 * Default {@link IIndexCalculator} implementation used when an {@link IIndexDataProvider} has at least two values
 * - performs a linear interpolation between the index values to calculate a continuous range
 */
public final class DefaultIndexCalculator implements IIndexCalculator {
    static {
        try {
            // The native methods behind getIndices and getValues need this library. A load failure
            // is only logged, and the scalar methods do not use native code.
            NativeLibraryHelper.tryLoadChartingLibrary();
        } catch (UnsatisfiedLinkError e) {
            IxveVioDebugLogger.instance().writeLine("DefaultIndexCalculator", "Native library failed to load");
        }
    }

    private final double lastIndex;

    private final double firstValue;
    private final double lastValue;
    private final double firstStep;
    private final double lastStep;

    private final DoubleValues values;

    public DefaultIndexCalculator(DoubleValues indexValues) {
        // Keeps a reference to the provider's list, not a copy. The first value, last value and
        // both steps are read once here.
        values = indexValues;

        final int size = indexValues.size();

        // Needs at least two values, since indices 1 and size - 2 are read below.
        // DoubleValueIndexProvider only builds this class in that case.
        lastIndex = size - 1;

        firstValue = indexValues.get(0);
        lastValue = indexValues.get(Math.max(size - 1, 0));

        // The steps are the absolute gaps of the two end pairs. With values 10, 20, 40 the result
        // is firstStep 10, lastStep 20 and lastIndex 2.
        lastStep = Math.abs(lastValue - indexValues.get(size - 2));
        firstStep = Math.abs(indexValues.get(1) - firstValue);
    }

    private static double ratio(double value, double start, double end) {
        // The third argument is a step, so the result counts how many steps value lies from start,
        // and it is negative below start.
        return (value - start) / end;
    }

    @Override
    public double getIndex(double value) {
        // Below the first value, getIndex(5) on the example gives (5 - 10) / 10 = -0.5.
        if (firstValue > value) {
            return ratio(value, firstValue, firstStep);
        }
        if (lastValue < value) {
            // Above the last value, getIndex(50) gives 2 + (50 - 40) / 20 = 2.5.
            return lastIndex + ratio(value, lastValue, lastStep);
        }

        final int searchResult = SciListUtil.instance().findIndex(values.getItemsArray(), 0, values.size(), true, value, SearchMode.RoundDown);

        final double searchDoubleResult = searchResult;

        // An exact hit on the last value returns lastIndex directly, because there is no entry at
        // searchResult + 1 to interpolate towards.
        if (searchDoubleResult == lastIndex) {
            return lastIndex;
        }

        final double lastSearchResultValue = values.get(searchResult);
        // Adds the fraction of the gap to the next value. For getIndex(25) with the lower
        // neighbour at 1, the result is 1 + (25 - 20) / (40 - 20) = 1.25.
        return searchDoubleResult + (value - lastSearchResultValue) / (values.get(searchResult + 1) - lastSearchResultValue);
    }

    @Override
    public void getIndices(double[] values, float[] indices, int count) {
        nativeGetIndices(values, indices, count, this.values.getItemsArray(), lastIndex, firstValue, lastValue, firstStep, lastStep);
    }

    @Override
    public final double getValue(double index) {
        // Reverses the extrapolation. getValue(-0.5) gives 10 + -0.5 * 10 = 5, and getValue(2.5)
        // gives 40 + 0.5 * 20 = 50.
        if (index <= 0.0) {
            return firstValue + index * firstStep;
        } else if (index >= lastIndex) {
            return lastValue + (index - lastIndex) * lastStep;
        } else {
            // Truncation gives the lower neighbour. getValue(1.25) gives 20 + (40 - 20) * 0.25 =
            // 25.
            final int lowerIndex = (int) index;
            final double dIndex = index - (double) lowerIndex;

            final double lowerValue = values.get(lowerIndex);
            final double higherValue = values.get(lowerIndex + 1);

            return lowerValue + (higherValue - lowerValue) * dIndex;
        }
    }

    @Override
    public void getValues(double[] indices, double[] values, int count) {
        nativeGetValues(indices, values, count, this.values.getItemsArray(), lastIndex, firstValue, lastValue, firstStep, lastStep);
    }

    private native static void nativeGetIndices(double[] values, float[] indices, int count, double[] indexValues,
                                                double lastIndex, double firstValue, double lastValue, double firstStep, double lastStep);

    private native static void nativeGetValues(double[] indices, double[] values, int count, double[] indexValues,
                                               double lastIndex, double firstValue, double lastValue, double firstStep, double lastStep);
}
