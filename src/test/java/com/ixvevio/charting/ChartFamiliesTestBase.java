/*
 * Base for the series tests in this package: showOnSurface builds a fresh activity and surface on
 * each call and leaves both in the protected fields, so a subclass calls it once and then reads
 * its series' render pass data.
 */
package com.ixvevio.charting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;

import org.robolectric.Robolectric;

/**
 * A laid-out surface with two autoranged numeric axes; the series given are added and one
 * (unlicensed) update pass computes their render data.
 */
abstract class ChartFamiliesTestBase {
    protected Activity activity;
    protected IxveVioSurface surface;

    protected void showOnSurface(IRenderableSeries... series) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        surface = new IxveVioSurface(activity);
        activity.setContentView(surface);
        final NumericAxis xAxis = new NumericAxis(activity);
        final NumericAxis yAxis = new NumericAxis(activity);
        xAxis.setAutoRange(AutoRange.Always);
        yAxis.setAutoRange(AutoRange.Always);
        // Axes and series go in within one UpdateSuspender block, so the surface takes them as one
        // change once the block ends.
        UpdateSuspender.using(surface, () -> {
            surface.getXAxes().add(xAxis);
            surface.getYAxes().add(yAxis);
            for (IRenderableSeries s : series) surface.getRenderableSeries().add(s);
        });
        // Running the queued main-looper tasks lets layout and the update pass finish before
        // showOnSurface returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
