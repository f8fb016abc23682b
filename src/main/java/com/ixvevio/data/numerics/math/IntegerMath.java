/*
 * Supplies IMath operations for boxed Integer values so generic numeric code can add, compare,
 * step, scale and convert ints. Results follow Java int arithmetic, so overflow wraps around, and
 * null arguments fail on unboxing.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class IntegerMath implements IMath<Integer>
{
    @Override
    public Integer add(Integer a, Integer b)
    {
        return a + b;
    }

    @Override
    public int compare(Integer a, Integer b)
    {
        return a.compareTo(b);
    }

    @Override
    public Integer dec(Integer value)
    {
        // Decrements an unboxed copy and reboxes it, so the caller's Integer is unchanged;
        // MIN_VALUE wraps to MAX_VALUE.
        return --value;
    }

    /**
     * Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2. A null result means
     * ComparableUtil rejected the value.
     */
    @Override
    public Integer fromDouble(final double value)
    {
        if (ComparableUtil.canConvertToInteger(value))
        {
            return (int) Math.round(value);
        }
        return null;
    }
    
    @Override
    public Integer getMaxValue()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public Integer getMinValue()
    {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public Integer getZeroValue()
    {
        return 0;
    }
    
    @Override
    public Integer inc(Integer value)
    {
        return ++value;
    }

    @Override
    public boolean isNan(Integer value)
    {
        return false;
    }

    @Override
    public Integer max(final Integer a, final Integer b)
    {
        return a > b ? a : b;
    }

    @Override
    public Integer min(final Integer a, final Integer b)
    {
        return a < b ? a : b;
    }
    
    @Override
    public Integer mult(final Integer value, final double factor)
    {
        // Truncates toward zero, so 7 * 0.5 = 3.5 gives 3; products beyond the int range are
        // clamped to its limits by the cast.
        return (int)(value.doubleValue() * factor);
    }

    @Override
    public Integer mult(final Integer value, final int factor)
    {
        return value * factor;
    }

    @Override
    public Integer subtract(Integer a, Integer b)
    {
        return a - b;
    }

    @Override
    public double toDouble(Integer value)
    {
        return value;
    }
}
