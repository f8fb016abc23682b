/*
 * Runs a sweep transformation on a drawn line and measures the drawn polyline's length. At half
 * time it must show half the line, and ending the animation must restore the x coordinates.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.animations.AnimationsHelper;
import com.ixvevio.charting.visuals.animations.SweepXyTransformation;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SweepAnimationTest extends ChartFamiliesTestBase {
    /**
     * Sums the pixel length of each segment between consecutive drawn points; fewer than two
     * points give 0.
     */
    private static float length(XyRenderPassData pass) {
        float sum = 0;
        for (int i = 1; i < pass.xCoords.size(); i++) {
            sum += (float) Math.hypot(pass.xCoords.get(i) - pass.xCoords.get(i - 1), pass.yCoords.get(i) - pass.yCoords.get(i - 1));
        }
        return sum;
    }

    @Test
    public void sweepOnAShownLineRevealsHalfItsLengthAtHalfTime() {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        // The y values zigzag 0, 1, 0, 1, 0 over x 0 to 4, so every segment is diagonal.
        for (int i = 0; i < 5; i++) data.append((double) i, (double) (i % 2));
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(data);
        showOnSurface(line);
        final XyRenderPassData pass = (XyRenderPassData) line.getCurrentRenderPassData();
        // Kept so that the final check compares with the x coordinates from before the sweep
        // changed anything.
        final float[] originalX = Arrays.copyOf(pass.xCoords.getItemsArray(), pass.xCoords.size());
        final float total = length(pass);

        final SweepXyTransformation<XyRenderPassData> sweep = new SweepXyTransformation<>(XyRenderPassData.class);
        final ValueAnimator animator = (ValueAnimator) AnimationsHelper.createAnimator(line, sweep, 1000, 0, new LinearInterpolator(), new FloatEvaluator(), 0f, 1f);
        animator.start();
        // Linear interpolation makes the animated value 0.5 at half time, and transform applies
        // that value to the pass data.
        animator.setCurrentFraction(0.5f);
        sweep.transform();
        // One percent of the full length is allowed as tolerance.
        assertEquals(total / 2, length(pass), total / 100);

        animator.end();
        assertArrayEquals(originalX, Arrays.copyOf(pass.xCoords.getItemsArray(), pass.xCoords.size()), 0);
    }
}
