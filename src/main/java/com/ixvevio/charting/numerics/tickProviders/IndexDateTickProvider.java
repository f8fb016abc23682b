/*
 * Places ticks on an index axis, whose data values map to indices through the axis's current index
 * calculator. With auto-ticking on, the visible min and max are converted to indices and stored
 * both raw and as floored and ceiled bounds. The numeric calculator then picks deltas over that
 * index span. Ticks are generated in index space and mapped back to data values afterwards. The
 * axis given at attach time must implement IIndexAxis.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;
import com.ixvevio.charting.visuals.axes.IIndexAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public class IndexDateTickProvider extends DeltaTickProvider<NumericDeltaCalculator> {

    private IIndexAxis indexAxis;
    private double indexMin, indexMax;

    public IndexDateTickProvider() {
        this(new NumericDeltaCalculator());
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);

        // The axis must implement IIndexAxis; the cast reference is kept for the index lookups
        // made during each update.
        indexAxis = Guard.instanceOf(axis, IIndexAxis.class);
    }

    @Override
    public void detach() {
        indexAxis = null;
        super.detach();
    }

    @Override
    protected IAxisDelta<?> getDeltaFromRange(final NumericDeltaCalculator deltaCalculator, final Comparable<?> min, final Comparable<?> max, final int minorsPerMajor, final int maxAutoTicks) {
        IIndexCalculator indexCalculator = indexAxis.getCurrentIndexCalculator();

        final double indexMinDouble = indexCalculator.getIndex(ComparableUtil.toDouble(min));
        final double indexMaxDouble = indexCalculator.getIndex(ComparableUtil.toDouble(max));

        indexMin = indexMinDouble;
        currentVisibleRangeMin = Math.floor(indexMinDouble);

        indexMax = indexMaxDouble;
        currentVisibleRangeMax = Math.ceil(indexMaxDouble);

        return super.getDeltaFromRange(deltaCalculator, indexMinDouble, indexMaxDouble, minorsPerMajor, maxAutoTicks);
    }

    @Override
    protected int getMajorTickIndex(double tickValue) {

        // Tick values arrive as data values, so they are mapped to indices before the base divides
        // them by the major delta.
        final double index = indexAxis.getCurrentIndexCalculator().getIndex(tickValue);

        return super.getMajorTickIndex(index);
    }

    @Override
    protected boolean isParamsValid(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        guardDeltaValues(tickRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);

        // Only the deltas come from the arguments; the visible bounds checked here are the ones
        // last stored by getDeltaFromRange.
        return DoubleUtil.isRealNumber(currentMinorDelta) && DoubleUtil.isRealNumber(currentVisibleRangeMax) && DoubleUtil.isRealNumber(currentVisibleRangeMin) && Double.compare(currentMajorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }


    private static void convertToIndices(final DoubleValues ticks, final IIndexCalculator indexCalculator) {
        final int ticksSize = ticks.size();
        final double[] items = ticks.getItemsArray();

        for (int i = 0; i < ticksSize; i++) {
            // Overwrites each entry in place with the calculator's value for that index, turning
            // index ticks into data ticks.
            items[i] = indexCalculator.getValue(items[i]);
        }
    }

    @Override
    protected void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks) {
        // Ticks are generated over the unrounded index range, e.g. indices 3.4 to 9.8 with a major
        // delta of 2 give major ticks 4, 6 and 8.
        TickValueGenerator.fillTicks(majorTicks,
                indexMin,
                indexMax,
                currentMajorDelta,
                currentMajorDelta);

        TickValueGenerator.fillTicks(minorTicks,
                indexMin,
                indexMax,
                currentMinorDelta,
                currentMajorDelta);

        // Conversion runs only after both fills, because the generator's divisibility test must
        // see index values, not data values.
        IIndexCalculator indexCalculator = indexAxis.getCurrentIndexCalculator();

        convertToIndices(minorTicks, indexCalculator);
        convertToIndices(majorTicks, indexCalculator);
    }

    public IndexDateTickProvider(final NumericDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }
}
