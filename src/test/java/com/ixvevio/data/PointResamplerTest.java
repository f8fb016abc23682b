/*
 * Runs the native point resampler for Double x and y over 100 points and checks which source
 * indices it keeps in None and Max modes.
 */
package com.ixvevio.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.NativePointResamplerFactory;

import org.junit.Test;

import java.util.Arrays;

public class PointResamplerTest {
    private final ISciList<Double> x = SciListFactory.create(Double.class, 100);
    private final ISciList<Double> y = SciListFactory.create(Double.class, 100);
    private final IPointResampler resampler = NativePointResamplerFactory.instance().get(Double.class, Double.class);

    private void fill() {
        for (int i = 0; i < 100; i++) {
            x.add((double) i);
            // y equals i except at indices ending in 3, where it jumps to 100 + i, so each run of
            // ten points has one peak.
            y.add((double) (i % 10 == 3 ? 100 + i : i));
        }
    }

    @Test
    public void noneCopiesOnlyTheVisiblePoints() {
        fill();
        final Point2DSeries out = new Point2DSeries();
        // In None mode only indices 5 to 7 are copied and keep their own y, so index 7 has y 7.
        resampler.execute(out, x, y, ResamplingMode.None, new IndexRange(5, 7), false, true, true, 100, 0, 99);

        assertArrayEquals(new int[]{5, 6, 7}, Arrays.copyOf(out.indices.getItemsArray(), out.indices.size()));
        assertEquals(7d, out.yValues.get(2), 0);
    }

    @Test
    public void maxKeepsThePeakOfEachPixelColumn() {
        fill();
        final Point2DSeries out = new Point2DSeries();
        // Spread over 10 columns, each column covers ten points, 10k to 10k + 9, and Max keeps the
        // index of the column's peak, 10k + 3.
        resampler.execute(out, x, y, ResamplingMode.Max, new IndexRange(0, 99), false, true, true, 10, 0, 100);

        assertEquals(10, out.indices.size());
        for (int column = 0; column < 10; column++) {
            assertEquals(column * 10 + 3, out.indices.get(column));
        }
    }
}
