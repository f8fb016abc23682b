/*
 * Shared base for tick providers that place ticks at fixed minor and major steps. When the axis
 * auto-ticks, each update gets its deltas from the delta calculator, using the visible range,
 * minors-per-major and the maximum tick count; otherwise it reads them straight from the axis. The
 * deltas and visible range are checked and stored in protected fields, then the base update runs
 * the subclass tick generation, and input that fails the check clears all ticks instead. Each
 * major tick's label culling priority comes from its position counted in major deltas.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.IDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public abstract class DeltaTickProvider<TDeltaCalculator extends IDeltaCalculator> extends TickProvider {

    /**
     * Smallest delta that passes validation; a smaller delta causes the ticks to be emptied.
     */
    protected static final double MIN_MINOR_DELTA_VALUE = 1.0E-13d;

    private final IDeltaCalculator deltaCalculator;

    /**
     * A major tick whose index is divisible by more of these values gets a higher priority, e.g.
     * index 8 scores 3 (2, 4, 8), index 6 scores 1 and index 0 scores 5.
     */
    private static final int[] cullingDivisors = new int[]{2, 4, 8, 16, 32};

    protected DeltaTickProvider(final TDeltaCalculator deltaCalculator) {
        this.deltaCalculator = deltaCalculator;
    }

    private int countDivisors(final int index) {
        int count = 0;

        for (int divisor : cullingDivisors) {
            if (index % divisor == 0) {
                count++;
            }
        }

        return count;
    }

    protected int calculateLabelCullingPriority(final double value) {
        return countDivisors(getMajorTickIndex(value));
    }

    @SuppressWarnings("unchecked")
    protected IAxisDelta<?> getDeltaFromRange(final TDeltaCalculator deltaCalculator, final Comparable<?> min, final Comparable<?> max, final int minorsPerMajor, final int maxAutoTicks) {
        return deltaCalculator.getDeltaFromRange((Comparable<Object>) min, (Comparable<Object>) max, minorsPerMajor, maxAutoTicks);
    }

    protected int getMajorTickIndex(double tickValue) {

        // The index is the tick value measured in major deltas, e.g. 25 with a delta of 5 gives 5;
        // values at or above Integer.MAX_VALUE are folded to the fractional part of index divided
        // by MAX_VALUE, scaled back up, before the cast to int.
        double index = tickValue / currentMajorDelta;

        if (index >= Integer.MAX_VALUE) {
            index /= Integer.MAX_VALUE;
            index = (index - (int) index) * Integer.MAX_VALUE;
        }

        return (int) DoubleUtil.roundOff(index);
    }

    protected final void guardDeltaValues(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        Guard.notNull(tickRange, "tickRange");
        Guard.isTrue(tickRange.getIsMinMaxValid(), "tickRange has invalid min and max values");
        Guard.notNull(minorDelta, "minorDelta");
        Guard.notNull(majorDelta, "majorDelta");
    }

    @Override
    protected boolean isFirstMajorTickEven(final DoubleValues majorTicks) {
        // An empty list counts as even; otherwise the parity of the first major tick's index
        // decides.
        return majorTicks.size() <= 0 || getMajorTickIndex(majorTicks.get(0)) % 2 == 0;
    }

    protected double currentMinorDelta, currentMajorDelta;

    protected boolean isParamsValid(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        guardDeltaValues(tickRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);
        currentVisibleRangeMin = tickRange.getMinAsDouble();
        currentVisibleRangeMax = tickRange.getMaxAsDouble();

        // All four values are stored before validation, so the fields hold the new values even
        // when this returns false.
        return DoubleUtil.isRealNumber(currentMinorDelta) && DoubleUtil.isRealNumber(currentVisibleRangeMax) && DoubleUtil.isRealNumber(currentVisibleRangeMin) && Double.compare(currentMinorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }

    protected double currentVisibleRangeMin, currentVisibleRangeMax;

    @Override
    protected void updateCullingPriorities(IntegerValues cullingPriorities, final DoubleValues majorTicks) {
        final int majorTicksCount = majorTicks.size();

        for (int i = 0; i < majorTicksCount; i++) {
            final double majorTick = majorTicks.get(i);
            final int labelCullingPriority = calculateLabelCullingPriority(majorTick);
            cullingPriorities.add(labelCullingPriority);
        }
    }

    @Override
    public void updateInternal() {
        Guard.notNull(axis, "axis");

        final IRange tickRange = axis.getVisibleRange();

        final Comparable minorDelta, majorDelta;
        if (axis.getAutoTicks()) {
            final int minorsPerMajor = axis.getMinorsPerMajor();
            final int maxAutoTicks = axis.getMaxAutoTicks();

            final Comparable min = tickRange.getMin();
            final Comparable max = tickRange.getMax();
            // The field is typed as IDeltaCalculator but was assigned from a TDeltaCalculator in
            // the constructor, hence the cast back.
            final IAxisDelta<?> axisDelta = getDeltaFromRange((TDeltaCalculator) deltaCalculator, min, max, minorsPerMajor, maxAutoTicks);

            majorDelta = axisDelta.getMajorDelta();
            minorDelta = axisDelta.getMinorDelta();
        } else {
            majorDelta = axis.getMajorDelta();
            minorDelta = axis.getMinorDelta();
        }

        if (isParamsValid(tickRange, minorDelta, majorDelta)) {
            super.updateInternal();
        } else {
            // Failed validation clears every tick list rather than leaving the results of the
            // previous update in place.
            getTicks().clear();
        }
    }

}
