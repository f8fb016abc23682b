/*
 * Supplies IMath operations for boxed Long values using Java long arithmetic, so sums and products
 * beyond the long range wrap around, and null arguments fail on unboxing.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class LongMath implements IMath<Long>
{
    @Override
    public Long add(final Long a, final Long b)
    {
        return a + b;
    }

    @Override
    public int compare(final Long a, final Long b)
    {
        return a.compareTo(b);
    }

    @Override
    public Long dec(final Long value)
    {
        return value - 1;
    }

    /**
     * Math.round already returns a long and rounds half up, so 2.5 gives 3 and -2.5 gives -2. A
     * null result means ComparableUtil rejected the value.
     */
    @Override
    public Long fromDouble(final double value)
    {
        if (ComparableUtil.canConvertToLong(value))
        {
            return Math.round(value);
        }
        return null;
    }
    
    @Override
    public Long getMaxValue()
    {
        return Long.MAX_VALUE;
    }

    @Override
    public Long getMinValue()
    {
        return Long.MIN_VALUE;
    }
    
    @Override
    public Long getZeroValue()
    {
        return 0L;
    }

    @Override
    public Long inc(final Long value)
    {
        return value + 1;
    }

    @Override
    public boolean isNan(final Long value)
    {
        return false;
    }

    /**
     * When the inputs are equal, both max and min return b.
     */
    @Override
    public Long max(final Long a, final Long b)
    {
        return a > b ? a : b;
    }

    @Override
    public Long min(final Long a, final Long b)
    {
        return a < b ? a : b;
    }
    
    @Override
    public Long mult(final Long value, final double factor)
    {
        // The product is computed as a double, so magnitudes above 2^53 lose precision. It is then
        // truncated toward zero and clamped to the long range by the cast.
        return (long)(value.longValue() * factor);
    }

    @Override
    public Long mult(final Long value, final int factor)
    {
        return value * factor;
    }

    @Override
    public Long subtract(final Long a, final Long b)
    {
        return a - b;
    }

    @Override
    public double toDouble(final Long value)
    {
        return value.doubleValue();
    }
}
