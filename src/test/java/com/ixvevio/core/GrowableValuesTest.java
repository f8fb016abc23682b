/*
 * Checks that DoubleValues grows past its initial capacity, shifts items on insert and remove, and
 * bounds reads by size.
 */
package com.ixvevio.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvevio.core.model.DoubleValues;

import org.junit.Test;

import java.util.Arrays;

public class GrowableValuesTest {
    @Test
    public void growsPastCapacityAndKeepsOrderOnInsertAndRemove() {
        final DoubleValues values = new DoubleValues(2);
        for (int i = 0; i < 5; i++) values.add(i * 10);
        // Inserting turns 0, 10, 20, 30, 40 into 0, 5, 10, 20, 30, 40; removing index 0 then
        // leaves five items.
        values.add(1, 5);
        values.remove(0);

        assertEquals(5, values.size());
        assertArrayEquals(new double[]{5, 10, 20, 30, 40}, Arrays.copyOf(values.getItemsArray(), values.size()), 0);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void readingPastSizeFailsEvenWithinCapacity() {
        // The capacity is 8 but the size is 1, so index 1 is past the end.
        final DoubleValues values = new DoubleValues(8);
        values.add(1);
        values.get(1);
    }
}
