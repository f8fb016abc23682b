package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

/**
 * Short implementation of IMath. Arithmetic is done in int and cast back to short, so results
 * outside -32768..32767 wrap, for example 32767 + 1 gives -32768.
 */
final class ShortMath implements IMath<Short>
{
    @Override
    public Short add(final Short arg0, final Short arg1)
    {
        return (short) (arg0 + arg1);
    }

    @Override
    public int compare(final Short arg0, final Short arg1)
    {
        return arg0.compareTo(arg1);
    }

    @Override
    public Short dec(final Short arg0)
    {
        return (short) (arg0 - 1);
    }

    @Override
    public Short fromDouble(final double value)
    {
        // Returns null when the value cannot be represented as a short.
        if (ComparableUtil.canConvertToShort(value))
        {
            // The long from Math.round is narrowed to short, which stays in range only because of
            // the check above.
            return (short) Math.round(value);
        }
        return null;
    }
    
    @Override
    public Short getMaxValue()
    {
        return Short.MAX_VALUE;
    }

    @Override
    public Short getMinValue()
    {
        return Short.MIN_VALUE;
    }
    
    @Override
    public Short getZeroValue()
    {
        return 0;
    }
    
    @Override
    public Short inc(final Short arg0)
    {
        return (short) (arg0 + 1);
    }

    @Override
    public boolean isNan(final Short arg0)
    {
        // Shorts have no NaN, so this is always false.
        return false;
    }

    @Override
    public Short max(final Short arg0, final Short arg1)
    {
        return arg0 > arg1 ? arg0 : arg1;
    }

    @Override
    public Short min(final Short arg0, final Short arg1)
    {
        return arg0 < arg1 ? arg0 : arg1;
    }
    
    @Override
    public Short mult(final Short arg0, final double arg1)
    {
        // Multiplied as double and truncated toward zero. Out-of-range results wrap through the
        // narrowing cast.
        return (short)(arg0.longValue() * arg1);
    }

    @Override
    public Short mult(final Short arg0, final int arg1)
    {
        return (short)(arg0 * arg1);
    }

    @Override
    public Short subtract(final Short arg0, final Short arg1)
    {
        return (short) (arg0 - arg1);
    }

    @Override
    public double toDouble(final Short arg0)
    {
        return arg0.doubleValue();
    }
}
