/*
 * Builds empty ranges by value class. Six shared Factory instances are registered in a static map
 * keyed by the Double, Float, Integer, Short, Long and Date classes, and newRange looks the class
 * up there. Lookups match the exact Class object, so any other class, including Byte, finds no
 * factory and yields null. clone defers to the range's own clone.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RangeFactory {
    public static final Factory<IRange> DOUBLE_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new DoubleRange();
        }
    };

    public static final Factory<IRange> FLOAT_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new FloatRange();
        }
    };

    public static final Factory<IRange> INTEGER_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new IntegerRange();
        }
    };

    public static final Factory<IRange> SHORT_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new ShortRange();
        }
    };

    public static final Factory<IRange> LONG_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new LongRange();
        }
    };

    public static final Factory<IRange> DATE_RANGE_FACTORY = new Factory<IRange>() {
        @Override
        public IRange create() {
            return new DateRange();
        }
    };

    private static final Map factoriesByType = new HashMap();
    static {
        factoriesByType.put(Double.class, DOUBLE_RANGE_FACTORY);
        factoriesByType.put(Float.class, FLOAT_RANGE_FACTORY);
        factoriesByType.put(Integer.class, INTEGER_RANGE_FACTORY);
        factoriesByType.put(Short.class, SHORT_RANGE_FACTORY);
        factoriesByType.put(Long.class, LONG_RANGE_FACTORY);
        factoriesByType.put(Date.class, DATE_RANGE_FACTORY);
    }

    public static <T extends Comparable<T>> IRange<T> newRange(final Class<T> type) {
        // The cast is unchecked, so the created range's value type is only as right as the
        // registrations above.
        Factory<IRange<T>> factory = (Factory<IRange<T>>) factoriesByType.get(type);
        if (factory != null) {
            return factory.create();
        }
        return null;
    }

    public static <T extends Comparable<T>> IRange<T> newRange(final Class<T> type, final T min, final T max) {
        Factory<IRange<T>> factory = (Factory<IRange<T>>) factoriesByType.get(type);
        if (factory != null) {
            // The range starts at the factory's defaults and is then moved to min..max through
            // setMinMax, which in RangeBase skips the update when both values already equal the
            // defaults.
            IRange<T> range = factory.create();
            range.setMinMax(min, max);
            return range;
        }
        return null;
    }

    public static <T extends Comparable<T>> IRange<T> clone(final IRange<T> source) {
        try {
            // A CloneNotSupportedException is reported to the debug logger and becomes null; a
            // null source throws NullPointerException here.
            return source.clone();
        } catch (CloneNotSupportedException e) {
            IxveVioDebugLogger.instance().handleException(e);
            return null;
        }
    }
}
