/*
 * Supplies IMath operations for boxed Short values. Each sum, difference or product is computed in
 * int or a wider type and then cast back, so a result outside the short range wraps instead of
 * failing.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class ShortMath implements IMath<Short>
{
    @Override
    public Short add(final Short a, final Short b)
    {
        // The cast keeps the low 16 bits, so 32767 + 1 = 32768 becomes -32768.
        return (short) (a + b);
    }

    @Override
    public int compare(final Short a, final Short b)
    {
        return a.compareTo(b);
    }

    @Override
    public Short dec(final Short value)
    {
        return (short) (value - 1);
    }

    @Override
    public Short fromDouble(final double value)
    {
        // Rounds half up via Math.round and narrows the resulting long to short. A null result
        // means ComparableUtil rejected the value.
        if (ComparableUtil.canConvertToShort(value))
        {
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
    public Short inc(final Short value)
    {
        return (short) (value + 1);
    }

    @Override
    public boolean isNan(final Short value)
    {
        return false;
    }

    @Override
    public Short max(final Short a, final Short b)
    {
        return a > b ? a : b;
    }

    @Override
    public Short min(final Short a, final Short b)
    {
        return a < b ? a : b;
    }
    
    @Override
    public Short mult(final Short value, final double factor)
    {
        // The double product is truncated toward zero and then narrowed through int to short. For
        // example, 20000 * 2.0 = 40000.0 gives int 40000 and then short -25536.
        return (short)(value.longValue() * factor);
    }

    @Override
    public Short mult(final Short value, final int factor)
    {
        return (short)(value * factor);
    }

    @Override
    public Short subtract(final Short a, final Short b)
    {
        return (short) (a - b);
    }

    @Override
    public double toDouble(final Short value)
    {
        return value.doubleValue();
    }
}
