/*
 * Checks the line chart built on the app's simulator layout: after one update pass the line has
 * valid render data and a hit test at one of its own drawn points hits. A second test checks that
 * the library's calendar formatter shows seconds when labels are ten seconds apart.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmetra.app.R;
import com.dalmetra.app.util.CustomDateLabelFormatter;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.labelProviders.CalendarDateLabelFormatter;
import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The market screen's line chart: 300 hourly closes on a date axis labelled by
 * CustomDateLabelFormatter, the last 30 hours shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DateLabelLineChartTest {
    /**
     * One hour in milliseconds, the spacing of the closes.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void lineGetsRenderDataAndAHitTestFindsItsPoint() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View root = LayoutInflater.from(activity).inflate(R.layout.fragment_simulator_graphic_v2, null);
        final IxveVioSurface surface = root.findViewById(R.id.ixveVioSurface);
        activity.setContentView(root);
        IxveVioBuilder.init(activity);
        final IxveVioBuilder builder = IxveVioBuilder.instance();

        final long now = System.currentTimeMillis();
        final IXyDataSeries<Date, Double> closes = builder.newXyDataSeries(Date.class, Double.class).build();
        // Closes run oldest first from 300 hours back to one hour back, cycling through 1.10 to
        // 1.19 with i modulo 10.
        for (int i = 300; i > 0; i--) closes.append(new Date(now - i * HOUR), 1.10 + (i % 10) * 0.01);
        final FastLineRenderableSeries line = builder.newLineSeries().withDataSeries(closes).build();
        UpdateSuspender.using(surface, () -> {
            // The visible range covers only 30 hours back to 2 ahead, so most of the 300 points
            // lie outside it; CustomDateLabelFormatter is wrapped in a DateLabelProvider so the
            // axis labels go through the app's formatter.
            Collections.addAll(surface.getXAxes(), builder.newDateAxis()
                    .withVisibleRange(new Date(now - 30 * HOUR), new Date(now + 2 * HOUR))
                    .withVisibleRangeLimit(new Date(now - 70 * HOUR), new Date(now + 2 * HOUR))
                    .withGrowBy(0, 0.1)
                    .withLabelProvider(new DateLabelProvider(new CustomDateLabelFormatter()))
                    .build());
            Collections.addAll(surface.getYAxes(), builder.newNumericAxis().withGrowBy(0.1, 0.1).withAutoRangeMode(AutoRange.Always).build());
            Collections.addAll(surface.getRenderableSeries(), line);
        });
        // Idling runs layout and the update pass that fills the render pass data read below.
        shadowOf(Looper.getMainLooper()).idle();

        final XyRenderPassData pass = (XyRenderPassData) line.getCurrentRenderPassData();
        assertTrue(pass.isValid());
        // k is the middle index of the coordinates in this pass; hitting at that point's own pixel
        // position must report a hit.
        final int k = pass.xCoords.size() / 2;
        final HitTestInfo hit = new HitTestInfo();
        line.hitTest(hit, pass.xCoords.get(k), pass.yCoords.get(k));
        assertTrue(hit.isHit);
    }

    @Test
    public void labelsSecondsApartShowTheirSeconds() {
        final DoubleValues values = new DoubleValues();
        // Values are milliseconds 10 s apart, starting at the epoch, so in UTC the second one is
        // ten seconds past midnight.
        values.add(new double[]{0, 10_000, 20_000});
        final List<CharSequence> labels = new ArrayList<>();
        // A fixed locale and UTC keep the expected text independent of the machine running the
        // test.
        new CalendarDateLabelFormatter(Locale.US, TimeZone.getTimeZone("UTC")).update(labels, values);
        // trim drops any whitespace around the label before comparing.
        assertEquals("00:00:10", labels.get(1).toString().trim());
    }
}
