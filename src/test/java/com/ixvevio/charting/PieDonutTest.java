/*
 * Draws donut series in pie surfaces inside a Robolectric activity, then checks the geometry the
 * draw leaves in the render pass data: segment angles, ring radii, labels, hit testing and the
 * centre.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvevio.charting.visuals.SciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.DonutRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieSegment;
import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PieDonutTest {
    @Test
    public void donutSplitsTheRingByValueAndHitsItsSegments() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SciPieChartSurface pieSurface = new SciPieChartSurface(activity);
        activity.setContentView(pieSurface);
        final DonutRenderableSeries donut = new DonutRenderableSeries();
        // Values 1, 1 and 2 sum to 4, so the segments take a quarter, a quarter and half of the
        // ring: 90, 90 and 180 degrees.
        for (double value : new double[]{1, 1, 2}) {
            final PieSegment segment = new PieSegment();
            segment.setValue(value);
            donut.getSegmentsCollection().add(segment);
        }
        pieSurface.getRenderableSeries().add(donut);
        // Running the queued main-looper work lays the surface out, so getWidth and getHeight are
        // non-zero for the bitmap below; Bitmap.createBitmap rejects a zero size.
        shadowOf(Looper.getMainLooper()).idle();
        // onDraw is called directly on an off-screen canvas so that the current render pass data
        // gets filled.
        donut.onDraw(new Canvas(Bitmap.createBitmap(pieSurface.getWidth(), pieSurface.getHeight(), Bitmap.Config.ARGB_8888)));

        final DonutRenderPassData pass = (DonutRenderPassData) donut.getCurrentRenderPassData();
        assertEquals(180, pass.segments.get(2).segmentAngle, 1e-3);
        // Segment 1 spans 90 degrees, so segment 2 starts 90 degrees after it.
        assertEquals(90, pass.segments.get(2).startAngle - pass.segments.get(1).startAngle, 1e-3);
        assertTrue(pass.innerRadius > 0 && pass.innerRadius < pass.outerRadius);
        // Segment 2 holds 2 of the total 4, so its label begins with 50.
        assertTrue(pass.segments.get(2).formattedLabel.toString().startsWith("50"));

        // a point in the middle of the ring, up and left of the centre, lies in the 180..360 slice
        final double r = (pass.innerRadius + pass.outerRadius) / 2, a = Math.toRadians(225);
        final PieHitTestInfo hit = new PieHitTestInfo();
        // The point is taken at 225 degrees from the centre on the middle radius; since screen y
        // grows downward, both offsets are negative.
        donut.hitTest(hit, (float) (pass.center.x + r * Math.cos(a)), (float) (pass.center.y + r * Math.sin(a)));
        assertTrue(hit.isHit);
        assertEquals(2, hit.segmentIndex);
    }

    @Test
    public void donutBelowAnotherViewIsCentredInItsOwnSurface() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // A 200-pixel-high view above the pie surface pushes it down inside the column.
        column.addView(new View(activity), LinearLayout.LayoutParams.MATCH_PARENT, 200);
        final SciPieChartSurface pieSurface = new SciPieChartSurface(activity);
        column.addView(pieSurface);
        activity.setContentView(column);
        final DonutRenderableSeries donut = new DonutRenderableSeries();
        final PieSegment segment = new PieSegment();
        segment.setValue(1);
        donut.getSegmentsCollection().add(segment);
        pieSurface.getRenderableSeries().add(donut);
        shadowOf(Looper.getMainLooper()).idle();
        donut.onDraw(new Canvas(Bitmap.createBitmap(pieSurface.getWidth(), pieSurface.getHeight(), Bitmap.Config.ARGB_8888)));

        final DonutRenderPassData pass = (DonutRenderPassData) donut.getCurrentRenderPassData();
        // The centre is in the surface's own coordinates, so it is half the surface size and
        // carries no 200-pixel offset.
        assertEquals(pieSurface.getWidth() / 2f, pass.center.x, 1e-3);
        assertEquals(pieSurface.getHeight() / 2f, pass.center.y, 1e-3);
    }
}
