/*
 * Checks the lists from SciListFactory and FifoBufferFactory: FIFO overwrite order and min/max,
 * index searches on sorted data, and inserts and removes. It also checks that each element type
 * rejects an index at the size, and how a FIFO holding one value searches.
 */
package com.ixvevio.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.SearchMode;

import org.junit.Test;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Date;

public class SciListTest {
    @Test
    public void fifoKeepsNewestValuesInOrder() {
        // The capacity is 4, so adding 1 to 6 drops 1 and 2, and the oldest remaining value comes
        // first.
        final ISciList<Double> fifo = FifoBufferFactory.create(Double.class, 4);
        for (int i = 1; i <= 6; i++) fifo.add((double) i);

        final DoubleValues out = new DoubleValues();
        fifo.getDoubleValues(out, 0, fifo.size());
        final DoubleRange range = new DoubleRange();
        // Min and max cover only the values still held, not the dropped 1 and 2.
        fifo.getMinMax(range);

        assertArrayEquals(new double[]{3, 4, 5, 6}, Arrays.copyOf(out.getItemsArray(), out.size()), 0);
        assertEquals(3d, range.getMin(), 0);
        assertEquals(6d, range.getMax(), 0);
    }

    @Test
    public void findIndexRoundsAndClampsOnSortedData() {
        final ISciList<Double> list = SciListFactory.create(Double.class, 4);
        list.addRange(new Double[]{10d, 20d, 40d});

        // 30 lies between 20 at index 1 and 40 at index 2. Nearest picks 40 for 35, a value below
        // the first clamps to 0, and Exact finds no match, giving -1.
        assertEquals(1, list.findIndex(30d, SearchMode.RoundDown, true));
        assertEquals(2, list.findIndex(30d, SearchMode.RoundUp, true));
        assertEquals(2, list.findIndex(35d, SearchMode.Nearest, true));
        assertEquals(0, list.findIndex(5d, SearchMode.RoundDown, true));
        assertEquals(-1, list.findIndex(30d, SearchMode.Exact, true));
    }

    @Test
    public void shortListInsertsAndRemovesThroughItsStorageHooks() {
        final ISciList<Short> list = SciListFactory.create(Short.class, 2);
        list.add((short) 1);
        list.add((short) 3);
        // Inserting at 1 gives 1, 2, 3, past the capacity of 2; removing index 0 then leaves 2, 3.
        list.add(1, (short) 2);
        list.remove(0);

        assertEquals(Arrays.asList((short) 2, (short) 3), Arrays.asList(list.toArray(new Short[0])));
        assertEquals(Short.valueOf((short) 3), list.getMaximum());
    }

    @Test
    public void indexAtSizeIsRejectedInEveryListType() {
        rejectsIndexAtSize((byte) 1, (byte) 2);
        rejectsIndexAtSize((short) 1, (short) 2);
        rejectsIndexAtSize(1, 2);
        rejectsIndexAtSize(1L, 2L);
        rejectsIndexAtSize(1f, 2f);
        rejectsIndexAtSize(1d, 2d);
        rejectsIndexAtSize(new Date(1), new Date(2));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> void rejectsIndexAtSize(T first, T second) {
        // The capacity is 4 with two values held, so index 2 is within capacity but equals the
        // size.
        final ISciList<T> list = SciListFactory.create((Class<T>) first.getClass(), 4);
        list.add(first);
        list.add(second);
        // Written from index 1, two values would end at index 2, one past the last value.
        final T[] pastEnd = (T[]) Array.newInstance(first.getClass(), 2);
        pastEnd[0] = pastEnd[1] = first;
        // Each of the four calls must throw; fail names the element type that did not.
        for (Runnable call : new Runnable[]{() -> list.get(2), () -> list.set(2, first), () -> list.remove(2), () -> list.setRange(1, pastEnd)}) {
            try {
                call.run();
                fail(first.getClass().getSimpleName());
            } catch (IndexOutOfBoundsException expected) {
            }
        }
        // None of the rejected calls may have changed the list.
        assertEquals(Arrays.asList(first, second), Arrays.asList(list.toArray()));
    }

    @Test
    public void fifoHoldingOneValueIsSortedAndFindsNoValueItDoesNotHold() {
        fifoHoldingOneValue((byte) -5, (byte) 0);
        fifoHoldingOneValue((short) -5, (short) 0);
        fifoHoldingOneValue(-5, 0);
        fifoHoldingOneValue(-5L, 0L);
        fifoHoldingOneValue(-5f, 0f);
        fifoHoldingOneValue(-5d, 0d);
        fifoHoldingOneValue(new Date(-5), new Date(0));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> void fifoHoldingOneValue(T value, T absent) {
        final ISciList<T> fifo = FifoBufferFactory.create((Class<T>) value.getClass(), 4);
        fifo.add(value);

        // A range of one item counts as sorted, and an exact search for a value not held returns
        // -1.
        assertTrue(fifo.isSortedAscending(0, 1));
        assertEquals(-1, fifo.findIndex(absent, SearchMode.Exact, true));
    }
}
