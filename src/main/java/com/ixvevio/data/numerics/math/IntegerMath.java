package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

/**
 * Integer implementation of IMath. Arithmetic follows Java int rules, so add, subtract, mult, inc
 * and dec wrap silently on overflow, and null arguments throw NullPointerException on unboxing.
 */
final class IntegerMath implements IMath<Integer>
{
    @Override
    public Integer add(Integer arg0, Integer arg1)
    {
        return arg0 + arg1;
    }

    @Override
    public int compare(Integer arg0, Integer arg1)
    {
        return arg0.compareTo(arg1);
    }

    @Override
    public Integer dec(Integer arg0)
    {
        // Decrements the local unboxed copy and reboxes it; the caller's Integer is never changed.
        // Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
        return --arg0;
    }

    @Override
    public Integer fromDouble(final double value)
    {
        // Returns null rather than a clamped value when the double cannot be represented, so
        // callers must handle null.
        if (ComparableUtil.canConvertToInteger(value))
        {
            // Rounds half up, so 2.5 gives 3 and -2.5 gives -2.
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
    public Integer inc(Integer arg0)
    {
        return ++arg0;
    }

    @Override
    public boolean isNan(Integer arg0)
    {
        // Integers have no NaN, so this is always false.
        return false;
    }

    @Override
    public Integer max(final Integer arg0, final Integer arg1)
    {
        return arg0 > arg1 ? arg0 : arg1;
    }

    @Override
    public Integer min(final Integer arg0, final Integer arg1)
    {
        return arg0 < arg1 ? arg0 : arg1;
    }
    
    @Override
    public Integer mult(final Integer arg0, final double arg1)
    {
        // The product is computed in double and truncated toward zero, so 7 * 0.5 gives 3.
        return (int)(arg0.doubleValue() * arg1);
    }

    @Override
    public Integer mult(final Integer arg0, final int arg1)
    {
        return arg0 * arg1;
    }

    @Override
    public Integer subtract(Integer arg0, Integer arg1)
    {
        return arg0 - arg1;
    }

    @Override
    public double toDouble(Integer arg0)
    {
        return arg0;
    }
}
