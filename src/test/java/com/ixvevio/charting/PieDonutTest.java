package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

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
        for (double value : new double[]{1, 1, 2}) {
            final PieSegment segment = new PieSegment();
            segment.setValue(value);
            donut.getSegmentsCollection().add(segment);
        }
        pieSurface.getRenderableSeries().add(donut);
        shadowOf(Looper.getMainLooper()).idle();
        donut.onDraw(new Canvas(Bitmap.createBitmap(pieSurface.getWidth(), pieSurface.getHeight(), Bitmap.Config.ARGB_8888)));

        final DonutRenderPassData pass = (DonutRenderPassData) donut.getCurrentRenderPassData();
        assertEquals(180, pass.segments.get(2).segmentAngle, 1e-3);
        assertEquals(90, pass.segments.get(2).startAngle - pass.segments.get(1).startAngle, 1e-3);
        assertTrue(pass.innerRadius > 0 && pass.innerRadius < pass.outerRadius);
        assertTrue(pass.segments.get(2).formattedLabel.toString().startsWith("50"));

        // a point in the middle of the ring, up and left of the centre, lies in the 180..360 slice
        final double r = (pass.innerRadius + pass.outerRadius) / 2, a = Math.toRadians(225);
        final PieHitTestInfo hit = new PieHitTestInfo();
        donut.hitTest(hit, (float) (pass.center.x + r * Math.cos(a)), (float) (pass.center.y + r * Math.sin(a)));
        assertTrue(hit.isHit);
        assertEquals(2, hit.segmentIndex);
    }
}
