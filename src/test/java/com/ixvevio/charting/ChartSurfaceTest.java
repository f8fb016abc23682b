/*
 * Exercises that chart surface under Robolectric: setUp fills it with 60 hourly candles and their
 * closes, then each test reads axis ranges or sends touch events and checks how the ranges move,
 * how cursor modifiers grouped across two surfaces place a crosshair, and how an overview and an
 * image annotation react. Both drag helpers idle the main looper after the gesture, so range
 * changes are visible to the assertions that follow.
 */
package com.ixvevio.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmetra.app.R;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.modifiers.AxisDragModifierBase;
import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.ModifierGroup;
import com.ixvevio.charting.modifiers.PinchZoomModifier;
import com.ixvevio.charting.modifiers.XAxisDragModifier;
import com.ixvevio.charting.modifiers.ZoomPanModifier;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorCrosshairDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.annotations.ImageAnnotation;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.overview.IxveVioOverview;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

/**
 * The market chart as SimulatorGraphicFragment builds it: hourly candles and a line of their closes
 * on a date axis and an autoranged numeric axis, with zoom/pan and pinch modifiers and a price line,
 * on the surface of its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartSurfaceTest {
    /**
     * One hour in milliseconds; date axis values are compared in milliseconds throughout.
     */
    private static final long HOUR = 3600_000L;

    private IxveVioSurface surface;
    private DateAxis xAxis;
    private IAxis yAxis;
    /**
     * Fixed once in setUp so the candle times and the expected range ends in the tests line up
     * exactly.
     */
    private long now;
    /**
     * Set by the rendered listener from setUp; the first test expects it to stay false.
     */
    private boolean rendered;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating the real layout gives the surface a parent and layout parameters from that
        // layout; the overview test casts that parent to ViewGroup.
        final View root = LayoutInflater.from(activity).inflate(R.layout.fragment_simulator_graphic_v2, null);
        surface = root.findViewById(R.id.ixveVioSurface);
        activity.setContentView(root);
        IxveVioBuilder.init(activity);
        final IxveVioBuilder builder = IxveVioBuilder.instance();

        now = System.currentTimeMillis();
        final IOhlcDataSeries<Date, Double> candles = new OhlcDataSeries<>(Date.class, Double.class);
        final IXyDataSeries<Date, Double> closes = builder.newXyDataSeries(Date.class, Double.class).build();
        // i runs from 60 down to 1, so candles are appended oldest first, from 60 hours ago to one
        // hour ago.
        for (int i = 60; i > 0; i--) {
            // Opens cycle through 1.10 to 1.19 by i modulo 10: i = 60 gives 1.10, i = 59 gives
            // 1.19; each high is open + 0.015, each low open - 0.01 and each close open + 0.005.
            final double open = 1.10 + (i % 10) * 0.01;
            candles.append(new Date(now - i * HOUR), open, open + 0.015, open - 0.01, open + 0.005);
            // The line gets the same times, each with its candle's close.
            closes.append(new Date(now - i * HOUR), open + 0.005);
        }

        // The visible range is 32 hours wide, from 30 hours back to 2 hours ahead, while the limit
        // reaches 70 hours back, ten hours before the first candle.
        xAxis = builder.newDateAxis()
                .withVisibleRange(new Date(now - 30 * HOUR), new Date(now + 2 * HOUR))
                .withVisibleRangeLimit(new Date(now - 70 * HOUR), new Date(now + 2 * HOUR))
                .withGrowBy(0, 0.1)
                .build();
        xAxis.setTextFormatting("HH:mm");
        // 150000 is in axis units, milliseconds here, so two and a half minutes.
        xAxis.setMinimalZoomConstrain(150000L);
        yAxis = builder.newNumericAxis().withGrowBy(0.1, 0.1).withAutoRangeMode(AutoRange.Always).build();
        yAxis.setMinimalZoomConstrain(0.0);
        yAxis.setTextFormatting("##.#####");

        final FastCandlestickRenderableSeries series = builder.newCandlestickSeries()
                .withStrokeUp(0xFF53A642).withFillUpColor(0xFF53A642)
                .withStrokeDown(0xFFE64545).withFillDownColor(0xFFE64545)
                .withDataSeries(candles).build();
        series.setDataPointWidth(0.3);
        final FastLineRenderableSeries line = builder.newLineSeries().withDataSeries(closes)
                .withStrokeStyle(new SolidPenStyle(0xFF279B27, true, 2f, new float[0])).build();

        // Series, axes, both gesture modifiers and a horizontal line at 1.15 are all added inside
        // one suspended update.
        UpdateSuspender.using(surface, () -> {
            Collections.addAll(surface.getRenderableSeries(), series, line);
            Collections.addAll(surface.getXAxes(), xAxis);
            Collections.addAll(surface.getYAxes(), yAxis);
            final ZoomPanModifier zoomPanModifier = new ZoomPanModifier();
            // ClipAtExtents in x is what panStopsAtTheFirstCandle checks;
            // axisPanStopsAtTheClipTargetThatIsSet removes this modifier.
            zoomPanModifier.setClipModeX(ClipMode.ClipAtExtents);
            surface.getChartModifiers().add(zoomPanModifier);
            surface.getChartModifiers().add(new PinchZoomModifier());
            Collections.addAll(surface.getAnnotations(), builder.newHorizontalLineAnnotation().withY1(1.15).withStroke(2.0f, 0xFFFFA500).build());
        });
        // Registered after all content is in, then the looper is idled so layout and the first
        // update pass run before any test starts.
        surface.setRenderedListener(s -> rendered = true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After setUp the axes have ranges and sizes, yet drawing the surface into a bitmap does not
     * fire the rendered listener.
     */
    @Test
    public void takesCandlesAndComputesRangesWhileDrawingNothing() {
        final IRange yRange = yAxis.getVisibleRange();
        // lows reach 1.09 and highs 1.205; GrowBy 0.1 widens both ends by a tenth of that span
        assertEquals(1.09 - 0.0115, yRange.getMinAsDouble(), 1e-6);
        assertEquals(1.205 + 0.0115, yRange.getMaxAsDouble(), 1e-6);
        // The x range is not autoranged to the data: it keeps the requested start, within 1 ms.
        assertEquals(now - 30 * HOUR, xAxis.getVisibleRange().getMinAsDouble(), 1);
        assertTrue(yAxis.getLayoutWidth() > 0 && xAxis.getLayoutHeight() > 0);

        // createBitmap rejects a zero width or height, so this step also depends on setUp having
        // laid the surface out.
        final Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(bitmap));
        assertFalse(rendered);
    }

    /**
     * Drags along the vertical middle of the surface.
     */
    private void drag(int steps, float dx) {
        drag(surface.getHeight() / 2f, steps, dx);
    }

    /**
     * Sends a DOWN at x = 10, then steps MOVEs each dx further right and 10 ms later, then an UP
     * at the last position, and idles the looper; drag(10, 20) ends 200 pixels to the right at x =
     * 210.
     */
    private void drag(float y, int steps, float dx) {
        final long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= steps; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * dx, y, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, 10 + steps * dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragToTheRightPansTheDateAxisBack() {
        final double min = xAxis.getVisibleRange().getMinAsDouble(), max = xAxis.getVisibleRange().getMaxAsDouble();
        // A 200-pixel drag to the right should shift the window to earlier dates without changing
        // its width.
        drag(10, 20);

        final IRange after = xAxis.getVisibleRange();
        assertTrue(after.getMinAsDouble() < min);
        // Panning keeps the 32-hour width, within 1 ms.
        assertEquals(max - min, after.getMaxAsDouble() - after.getMinAsDouble(), 1);
    }

    @Test
    public void panStopsAtTheFirstCandle() {
        final double width = xAxis.getVisibleRange().getMaxAsDouble() - xAxis.getVisibleRange().getMinAsDouble();
        // Each drag moves 800 pixels, 20 steps of 40, and five of them 4000 pixels in all, so the
        // pan keeps pushing against the clip.
        for (int i = 0; i < 5; i++) drag(20, 40);

        // ClipAtExtents holds the range at the first candle (its left half included), not at the
        // visible range limit 70 hours back
        assertEquals(xAxis.getDataRange().getMinAsDouble(), xAxis.getVisibleRange().getMinAsDouble(), 1);
        // The first candle sits 60 hours back, so a minimum later than 61 hours back shows the
        // limit at 70 hours was not reached.
        assertTrue(xAxis.getVisibleRange().getMinAsDouble() > now - 61 * HOUR);
        // Clipping stops the pan rather than shrinking the window.
        assertEquals(width, xAxis.getVisibleRange().getMaxAsDouble() - xAxis.getVisibleRange().getMinAsDouble(), 1);
    }

    @Test
    public void axisPanStopsAtTheClipTargetThatIsSet() {
        // Pans by dragging on the x axis itself, clipped at the visible range limit instead of the
        // data extents.
        final XAxisDragModifier axisDrag = new XAxisDragModifier();
        axisDrag.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);
        axisDrag.setClipModeX(ClipMode.ClipAtExtents);
        axisDrag.setClipModeTargetX(ClipModeTarget.VisibleRangeLimit);
        // Clearing first leaves the axis drag as the only modifier, so the zoom/pan modifier from
        // setUp cannot move the range.
        surface.getChartModifiers().clear();
        surface.getChartModifiers().add(axisDrag);
        final RectF axisBounds = new RectF();
        // The axis bounds in surface coordinates give the y at which the drags land on the axis.
        xAxis.getBoundsRelativeTo(axisBounds, surface);
        for (int i = 0; i < 5; i++) drag(axisBounds.centerY(), 20, 40);

        // the visible range limit reaches 70 hours back, past the first candle
        assertEquals(now - 70 * HOUR, xAxis.getVisibleRange().getMinAsDouble(), 1);
    }

    /**
     * Two surfaces stacked in a column share the motion event group "charts"; a touch on the upper
     * one should also place the lower one's crosshair at the same screen point.
     */
    @Test
    public void crosshairOfATouchOnAnotherChartOfTheGroupSitsWhereTheTouchIs() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        final IxveVioSurface[] charts = new IxveVioSurface[2];
        final PointF[] crosshairs = new PointF[2];
        for (int i = 0; i < 2; i++) {
            // Final copy of i so the anonymous behavior can capture it and record into its own
            // slot.
            final int chart = i;
            final CursorModifier cursor = new CursorModifier(new CursorTooltipBehavior<>(CursorModifier.class, com.ixvevio.charting.R.layout.ixvevio_default_cursor_modifier_tooltip_container),
                    new AxisTooltipsBehavior<>(CursorModifier.class), new CursorCrosshairDrawableBehavior<CursorModifier>(CursorModifier.class) {
                @Override
                public void onBeginUpdate(PointF point, boolean isSourceTouches) {
                    super.onBeginUpdate(point, isSourceTouches);
                    // Copies the point, so the recorded values stay as they were when the update
                    // began.
                    crosshairs[chart] = new PointF(point.x, point.y);
                }
            }) { };
            // Both the cursor and its group are set to take events already marked as handled.
            cursor.setReceiveHandledEvents(true);
            final ModifierGroup group = new ModifierGroup(cursor);
            group.setMotionEventGroup("charts");
            group.setReceiveHandledEvents(true);
            charts[i] = new IxveVioSurface(activity);
            charts[i].getChartModifiers().add(group);
            // Height 0 with weight 1 for each chart splits the column's height evenly between the
            // two.
            column.addView(charts[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();

        final long t = SystemClock.uptimeMillis();
        // Only the upper chart gets the DOWN, at x = 100 and half its height.
        charts[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, charts[0].getHeight() / 2f, 0));

        // the lower chart's crosshair is given in its own coordinates, one upper chart height up
        assertEquals(crosshairs[0].x, crosshairs[1].x, 1);
        assertEquals(crosshairs[0].y - charts[0].getHeight(), crosshairs[1].y, 1);
    }

    /**
     * An overview attached to the surface but without a grip update yet should let a DOWN pass
     * through unhandled.
     */
    @Test
    public void touchOnTheOverviewBeforeItsFirstGripUpdateIsNotHandled() {
        final IxveVioOverview overview = new IxveVioOverview(surface.getContext(), null);
        ((ViewGroup) surface.getParent()).addView(overview);
        // The looper is idled so the overview is laid out; the test expects that this alone does
        // not make it handle touches.
        overview.setParentSurface(surface);
        shadowOf(Looper.getMainLooper()).idle();

        final long t = SystemClock.uptimeMillis();
        // dispatchTouchEvent returns false when nothing in the overview consumed the DOWN.
        assertFalse(overview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, overview.getHeight() / 2f, 0)));
    }

    /**
     * Setting a drawable resource and then null must leave the annotation's inner ImageView with
     * no drawable.
     */
    @Test
    public void clearingTheImageOfAnImageAnnotationEmptiesIt() {
        final ImageAnnotation image = new ImageAnnotation(surface.getContext());
        image.setImage(R.drawable.big_logo1);
        image.setImage(null);
        // The ImageView is looked up by the charting library's own id, not the app's R.
        assertNull(((ImageView) image.findViewById(com.ixvevio.charting.R.id.image)).getDrawable());
    }
}
