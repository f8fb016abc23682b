package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.Objects;

/** Helper for observable range */
public abstract class RangeBase<T extends Comparable<T>> implements IRange<T>{
    private T min;
    private T max;
    /**
     * Raw list guarded by the instance lock in add, remove and notify.
     */
    private final ArrayList observers = new ArrayList();

    protected final IMath<T> math;

    protected RangeBase(T min, T max, IMath<T> math) {
        this.max = max;
        this.min = min;
        this.math = math;
    }

    protected RangeBase(RangeBase<T> range, IMath<T> math) {
        // Copies bound references only; observers are not carried over.
        this(range.min, range.max, math);
    }

    @Override
    public abstract IRange<T> clone() throws CloneNotSupportedException;

    @Override
    public final IMath<T> getMath() {
        return math;
    }

    @Override
    public final T getMin() {
        return min;
    }

    @Override
    public final T getMax() {
        return max;
    }

    /**
     * Gets the difference between maximum and minimum values
     */
    @Override
    public T getDiff() {
        return math.subtract(max, min);
    }

    /**
     * Gets a value indicating whether both the minimum and the maximum values are defined
     */
    @Override
    public boolean getIsDefined() {
        return ComparableUtil.isDefined(min) && ComparableUtil.isDefined(max);
    }

    /**
     * Gets a value indicating whether the minimum value is less than or equal to the maximum
     */
    @Override
    public final boolean getIsMinMaxValid() {
        // Throws if min or max is null.
        return min.compareTo(max) <= 0;
    }

    @Override
    public boolean getIsZero() {
        return getDiff().compareTo(math.getZeroValue()) == 0;
    }

    /**
     * Gets whether the supplied value is within (and inclusive of) the minimum and maximum range limits.
     * @param value  Value to check within range
     */
    @Override
    public final boolean isValueWithinRange(final T value) {
        return min.compareTo(value) <= 0 && max.compareTo(value) >= 0;
    }

    /**
     * Breaks a range into string representation
     */
    @Override
    public String toString() {
        // Null bounds make this throw.
        return String.format("%s (Min = %s, Max = %s)", getClass().toString(), min.toString(), max.toString());
    }


    /**
     * Sets the min and max value of the range in one operation. Does nothing if both values are unchanged
     * @param min  The minimum.
     * @param max  The maximum.
     */
    @Override
    public final void setMinMax(T min, T max) {
        // Objects.equals makes null bounds comparable here, so setting the same pair twice sends
        // no notification.
        if (Objects.equals(this.min, min) && Objects.equals(this.max, max)) {
            return;
        }
        setMinMaxForced(min, max);
    }

    /**
     * Sets the min and max value of the range, limited by the supplied range
     * @param min  The minimum.
     * @param max  The maximum.
     * @param rangeLimit  The range which limits the new values.
     */
    @Override
    public final void setMinMaxWithLimit(double min, double max, IRange<T> rangeLimit) {
        // Arguments are clamped to the limit range in double space, then converted with
        // math.fromDouble; the result can still be min > max if the request lies outside the
        // limit.
        setMinMaxDouble(
                Math.max(min, rangeLimit.getMinAsDouble()),
                Math.min(max, rangeLimit.getMaxAsDouble()));
    }

    /**
     * Sets the min and max value of the range in one operation and always notifies observers
     * @param min  The minimum.
     * @param max  The maximum.
     */
    @Override
    public final void setMinMaxForced(T min, T max) {
        final T oldMin = this.min;
        final T oldMax = this.max;

        this.min = min;
        this.max = max;

        // Change code 0 means both bounds changed; setMax sends 1 and setMin sends 2.
        notifyRangeChanged(oldMin, oldMax, min, max, 0);
    }

    @Override
    public final void setMinMaxDouble(double min, double max) {
        setMinMax(math.fromDouble(min), math.fromDouble(max));
    }

    @Override
    public final void setMinMaxDoubleForced(double min, double max) {
        setMinMaxForced(math.fromDouble(min), math.fromDouble(max));
    }

    @Override
    public final void setMin(final T newValue) {
        if (Objects.equals(this.min, newValue)) {
            return;
        }

        final T oldMin = this.min;
        this.min = newValue;
        notifyRangeChanged(oldMin, max, newValue, max, 2);
    }

    @Override
    public final void setMax(final T newValue) {
        if (Objects.equals(this.max, newValue)) {
            return;
        }

        final T oldMax = this.max;
        this.max = newValue;
        notifyRangeChanged(min, oldMax, min, newValue, 1);
    }

    @Override
    public final void set(IRange<T> range) {
        setMinMax(range.getMin(), range.getMax());
    }

    /**
     * Expands this range to accommodate another range
     * @param range  The range to include in this one
     */
    @Override
    public final void union(IRange<T> range) {
        union(range.getMin(), range.getMax());
    }

    @Override
    public final void union(T min, T max) {
        // Widens only: each bound moves outward, never inward.
        setMinMax(ComparableUtil.min(this.min, min), ComparableUtil.max(this.max, max));
    }

    /**
     * Clips this range to another range
     * @param range  The range to clip this one
     */
    @Override
    public final void clipTo(IRange<T> range) {
        clipMinMax(range.getMin(), range.getMax());
    }

    /**
     * Clips this range to another range
     * @param range  The range to clip this one
     * @param mode  How the clipping behaviour should operate
     */
    @Override
    public final void clipTo(IRange<T> range, RangeClipMode mode) {
        T clippedMin;
        T clippedMax;

        // Min and Max modes keep this range's own other bound, so only one side gets clipped.
        switch (mode)
        {
            case Min:
                clippedMin = range.getMin();
                clippedMax = max;
                break;

            case Max:
                clippedMin = min;
                clippedMax = range.getMax();
                break;

            case MinMax:
            default:
                clippedMin = range.getMin();
                clippedMax = range.getMax();
                break;
        }

        clipMinMax(clippedMin, clippedMax);
    }

    /**
     * Adds an IRangeChangeObserver to the observers collection
     * @param rangeChangeObserver  The range change observer
     */
    @Override
    public final void addRangeChangeObserver(final IRangeChangeObserver<T> rangeChangeObserver)
    {
        Guard.notNull(rangeChangeObserver, "observer");

        synchronized (this) {
            ListUtil.safeAddExact(observers, rangeChangeObserver);
        }
    }

    /**
     * Removes an IRangeChangeObserver from the observers collection
     * @param rangeChangeObserver  The range change observer
     */
    @Override
    public final synchronized void removeRangeChangeObserver(final IRangeChangeObserver<T> rangeChangeObserver)
    {
        observers.remove(rangeChangeObserver);
    }

    /**
     * Each bound is pulled inside min..max, e.g. this 0..10 clipped to 2..5 gives 2..5, and this
     * 7..9 clipped to 2..5 gives 5..5, collapsing onto the limit.
     */
    private void clipMinMax(T min, T max) {
        T newMin = min;
        if (math.compare(this.min, min) >= 0)
        {
            newMin = this.min;
        }

        if (math.compare(newMin, max) > 0)
        {
            newMin = max;
        }

        T newMax = max;
        if (math.compare(this.max, max) <= 0)
        {
            newMax = this.max;
        }

        if (math.compare(newMax, min) < 0)
        {
            newMax = min;
        }

        setMinMax(newMin, newMax);
    }

    /**
     * Runs under the instance lock, so observers are called while it is held and adding or
     * removing one from another thread waits until notification ends.
     */
    private synchronized void notifyRangeChanged(final T oldMin, final T oldMax, final T newMin, final T newMax, int rangeChangedCode) {
        final ArrayList snapshot = new ArrayList(observers);
        final int count = snapshot.size();
        for (int i = 0; i < count; ++i) {
            final IRangeChangeObserver<T> observer = (IRangeChangeObserver<T>) snapshot.get(i);
            observer.onRangeChanged(oldMin, oldMax, newMin, newMax, rangeChangedCode);
        }
    }

    @Override
    public int hashCode() {
        // Null bounds make hashCode and equals throw.
        int result = max.hashCode();
        result = 31 * result + min.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class match, so a DoubleRange never equals another subclass with the same bounds.
        if (o == null || getClass() != o.getClass())
            return false;

        final RangeBase that = (RangeBase) o;

        return max.equals(that.max) && min.equals(that.min);
    }
}
