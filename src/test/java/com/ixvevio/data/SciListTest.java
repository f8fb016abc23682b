package com.ixvevio.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.SearchMode;

import org.junit.Test;

import java.util.Arrays;

public class SciListTest {
    @Test
    public void fifoKeepsNewestValuesInOrder() {
        final ISciList<Double> fifo = FifoBufferFactory.create(Double.class, 4);
        for (int i = 1; i <= 6; i++) fifo.add((double) i);

        final DoubleValues out = new DoubleValues();
        fifo.getDoubleValues(out, 0, fifo.size());
        final DoubleRange range = new DoubleRange();
        fifo.getMinMax(range);

        assertArrayEquals(new double[]{3, 4, 5, 6}, Arrays.copyOf(out.getItemsArray(), out.size()), 0);
        assertEquals(3d, range.getMin(), 0);
        assertEquals(6d, range.getMax(), 0);
    }

    @Test
    public void findIndexRoundsAndClampsOnSortedData() {
        final ISciList<Double> list = SciListFactory.create(Double.class, 4);
        list.addRange(new Double[]{10d, 20d, 40d});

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
        list.add(1, (short) 2);
        list.remove(0);

        assertEquals(Arrays.asList((short) 2, (short) 3), Arrays.asList(list.toArray(new Short[0])));
        assertEquals(Short.valueOf((short) 3), list.getMaximum());
    }
}
