/*
 * Runs a scale transformation on a drawn line through the animator from AnimationsHelper, then
 * checks the line's y coordinates midway through and after the end.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.animations.AnimationsHelper;
import com.ixvevio.charting.visuals.animations.ScaleXyTransformation;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScaleAnimationTest extends ChartFamiliesTestBase {
    @Test
    public void lineGrowsOutOfTheZeroLineAndEndsOnItsData() {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        // The points are (0,1), (1,2), (2,3) and (3,4), all above the zero line.
        for (int i = 0; i < 4; i++) data.append((double) i, 1d + i);
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(data);
        showOnSurface(line);
        final XyRenderPassData pass = (XyRenderPassData) line.getCurrentRenderPassData();
        // Copied so that the later check compares against the values from before any
        // transformation ran.
        final float[] original = Arrays.copyOf(pass.yCoords.getItemsArray(), pass.yCoords.size());
        // Pixel position of y = 0, the line the series grows out of.
        final float zero = pass.getYCoordinateCalculator().getCoordinate(0);

        final ScaleXyTransformation<XyRenderPassData> scale = new ScaleXyTransformation<>(XyRenderPassData.class, 0);
        final ValueAnimator animator = (ValueAnimator) AnimationsHelper.createAnimator(line, scale, 1000, 0, new LinearInterpolator(), new FloatEvaluator(), 0f, 1f);
        animator.start();
        // With a linear interpolator, half the time gives the animated value 0.5 between 0 and 1;
        // transform is then called to apply that value to the pass data.
        animator.setCurrentFraction(0.5f);
        scale.transform();
        // At 0.5 the last point lies halfway from the zero line to its drawn position for y = 4.
        assertEquals(zero + (original[3] - zero) / 2, pass.yCoords.get(3), 1e-3);

        // Ending the animator must restore the drawn coordinates and remove the transformation
        // from the line.
        animator.end();
        assertArrayEquals(original, Arrays.copyOf(pass.yCoords.getItemsArray(), pass.yCoords.size()), 0);
        assertNull(line.getRenderPassDataTransformation());
    }
}
