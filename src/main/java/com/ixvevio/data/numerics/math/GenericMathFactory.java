/*
 * Maps each supported boxed value type to one shared IMath instance and hands that instance out by
 * class. Callers can use the public constants directly, or use create, which looks up the same
 * instances in a map that the static initializer fills once and that is only read afterwards.
 */
package com.ixvevio.data.numerics.math;

import java.util.Date;
import java.util.HashMap;

public final class GenericMathFactory {
    public static final IMath<Byte> BYTE_MATH = new ByteMath();
    public static final IMath<Short> SHORT_MATH = new ShortMath();
    public static final IMath<Integer> INTEGER_MATH = new IntegerMath();
    public static final IMath<Long> LONG_MATH = new LongMath();
    public static final IMath<Float> FLOAT_MATH = new FloatMath();
    public static final IMath<Double> DOUBLE_MATH = new DoubleMath();
    public static final IMath<Date> DATE_MATH = new DateMath();

    /**
     * The keys are boxed classes, and each one maps to the IMath for exactly that class, which is
     * what keeps the unchecked cast in create correct.
     */
    private static final HashMap<Class<?>, IMath<?>> MATHS = new HashMap<>();

    static {
        MATHS.put(Byte.class, BYTE_MATH);
        MATHS.put(Short.class, SHORT_MATH);
        MATHS.put(Integer.class, INTEGER_MATH);
        MATHS.put(Long.class, LONG_MATH);
        MATHS.put(Float.class, FLOAT_MATH);
        MATHS.put(Double.class, DOUBLE_MATH);
        MATHS.put(Date.class, DATE_MATH);
    }

    private GenericMathFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IMath<T> create(Class<T> type) {
        // The lookup is by exact class, so int.class or a Date subclass finds nothing and leads to
        // UnsupportedOperationException.
        final IMath<T> math = (IMath<T>) MATHS.get(type);
        if (math == null) throw new UnsupportedOperationException("No math for " + type);
        return math;
    }
}
