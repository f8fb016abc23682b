/*
 * Checks how DoubleRange and LongRange grow, clip and merge, and that each change reaches the
 * range change observers.
 */
package com.ixvevio.data;

import static org.junit.Assert.assertEquals;

import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.LongRange;
import com.ixvevio.data.model.RangeClipMode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RangeTest {
    @Test
    public void growClipAndUnionNotifyObservers() {
        final DoubleRange range = new DoubleRange(10d, 20d);
        final List<Integer> codes = new ArrayList<>();
        range.addRangeChangeObserver((oldMin, oldMax, newMin, newMax, code) -> codes.add(code));

        // The width is 10, so min drops by 0.1 × 10 = 1 and max rises by 0.5 × 10 = 5.
        range.growBy(0.1, 0.5);
        assertEquals(9d, range.getMin(), 1e-9);
        assertEquals(25d, range.getMax(), 1e-9);

        // Max mode clips only the top, so 25 falls to 22 while 9 stays, even though 0 is lower.
        range.clipTo(new DoubleRange(0d, 22d), RangeClipMode.Max);
        assertEquals(9d, range.getMin(), 1e-9);
        assertEquals(22d, range.getMax(), 1e-9);

        // Union takes the lower min of -1 and keeps 22; the three changes give three codes.
        range.union(new DoubleRange(-1d, 5d));
        assertEquals(-1d, range.getMin(), 1e-9);
        assertEquals(3, codes.size());
    }

    @Test
    public void zeroWidthLongRangeGrowsByItsOwnValue() throws Exception {
        final IRange<Long> range = new LongRange(100L, 100L).clone();
        // With zero width, growth is measured from the value itself: 10% of 100 on each side gives
        // 90..110.
        range.growBy(0.1, 0.1);

        assertEquals(90L, (long) range.getMin());
        assertEquals(110L, (long) range.getMax());
    }
}
