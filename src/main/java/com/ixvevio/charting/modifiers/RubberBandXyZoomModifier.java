/*
 * Lets the user drag out a rectangle and then zooms the chart's axes to it. A touch down inside
 * the modifier surface starts a drag and records a clipped start point. Each move then recomputes
 * bandRect and re-lays out an overlay view sized to it. On touch up the overlay is removed, and a
 * drag longer than minDragSensitivity zooms to the final rectangle. The fill and stroke styles
 * live in observable properties whose listeners repaint two Paint objects; the overlay view draws
 * with those same objects. attachTo must run before any touch, because the drag handlers place the
 * overlay view that it creates.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.RectUtil;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.HashMap;

public class RubberBandXyZoomModifier extends TouchModifierBase {


    /**
     * The view's layout params give it the size of the band, so its canvas covers exactly the
     * band. It fills that whole area, then outlines it with the stroke paint.
     */
    private static final class RubberBandView extends View {

        private Paint fillPaint;
        private Paint strokePaint;

        public RubberBandView(final Context context) {
            super(context);
        }

        public Paint getFillPaint() {
            return fillPaint;
        }

        public Paint getStrokePaint() {
            return strokePaint;
        }

        /**
         * Setting a paint invalidates the view so it redraws with the new paint.
         */
        public void setFillPaint(final Paint fillPaint) {
            this.fillPaint = fillPaint;
            invalidate();
        }

        public void setStrokePaint(final Paint strokePaint) {
            this.strokePaint = strokePaint;
            invalidate();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            final int height = canvas.getHeight();
            final int width = canvas.getWidth();

            final Paint fillPaint = getFillPaint();
            if (fillPaint != null) {
                canvas.drawRect(
                        0f, 0f,
                        width, height, fillPaint);
            }

            final Paint strokePaint = getStrokePaint();
            if (strokePaint != null) {
                canvas.drawRect(
                        1f, 1f,
                        width, height, strokePaint);
            }
        }
    }

    /**
     * Created in attachTo and set to null in detach.
     */
    private RubberBandView overlayView;
    private boolean animated = true;
    /**
     * When set, the band spans the full extent across the X axis and only the X axes are zoomed
     * from the band.
     */
    private boolean xAxisOnly = false;
    /**
     * Used only in X-axis-only mode: the Y axes are then re-ranged from the zoomed X windows.
     */
    private boolean zoomExtentsY = false;
    /**
     * All three points are in modifier-surface coordinates and clipped to its layout size.
     */
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();
    private final PointF movePoint = new PointF();
    /**
     * Pixel distance between the start and end points that a drag must exceed to zoom; at 10, a
     * drag from (10,10) to (16,18) is exactly 10 and is ignored.
     */
    private double minDragSensitivity = 10;
    private final Rect bandRect = new Rect();
    private final PointF touchPoint = new PointF();
    // -2 = wrap content
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(-2, -2);
    /**
     * Gates move and up events and blocks a second touch down while a drag is in progress.
     */
    private boolean isDragging;
    private final SmartProperty strokeStyleProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(final Object oldValue, final Object newValue) {
            final PenStyle penStyle = (PenStyle) newValue;
            if (penStyle != null) {
                // Writes the pen into the same strokePaint that the overlay view draws with, so
                // only a redraw is needed afterwards.
                penStyle.initPaint(strokePaint);
            } else {
                // A null style sets the colour to 0, which in Android is fully transparent, so
                // nothing is stroked.
                strokePaint.setColor(0);
            }
            if (overlayView != null) {
                overlayView.invalidate();
            }
        }
    });
    private final SmartProperty fillStyleProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(final Object oldValue, final Object newValue) {
            final BrushStyle brushStyle = (BrushStyle) newValue;
            if (brushStyle != null) {
                // The brush receives the band's current bounds when the style changes.
                brushStyle.initPaint(fillPaint, bandRect.left, bandRect.top, bandRect.width(), bandRect.height());
            } else {
                fillPaint.setColor(0);
            }
            if (overlayView != null) {
                overlayView.invalidate();
            }
        }
    });
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();

    private void addOverlay(final IChartModifierSurface modifierSurface) {
        // -1 = match parent
        if (getIsXAxisOnly()) {
            // A horizontal X axis gets a full-height band (-1) at the band's left and width; a
            // vertical one gets a full-width band at the band's top and height.
            if (getXAxis().isHorizontalAxis()) {
                layoutParams.setLeft(bandRect.left);
                layoutParams.setTop(0);
                layoutParams.setWidth(bandRect.width());
                layoutParams.setHeight(-1);
            } else {
                layoutParams.setLeft(0);
                layoutParams.setTop(bandRect.top);
                layoutParams.setWidth(-1);
                layoutParams.setHeight(bandRect.height());
            }
        } else {
            layoutParams.setLeft(bandRect.left);
            layoutParams.setTop(bandRect.top);
            layoutParams.setWidth(bandRect.width());
            layoutParams.setHeight(bandRect.height());
        }
        // Called on each touch down and move, so the overlay is re-laid out with the latest band.
        modifierSurface.safeAdd(overlayView, layoutParams);
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // Theme styles are set as weak values, while the public setters use strong values.
        fillStyleProperty.setWeakValue(themeProvider.getRubberBandFillStyle());
        strokeStyleProperty.setWeakValue(themeProvider.getRubberBandStrokeStyle());
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);
        // The view needs the context that becomes available once the modifier is attached.
        overlayView = new RubberBandView(getContext());
        overlayView.setFillPaint(fillPaint);
        overlayView.setStrokePaint(strokePaint);
    }

    @Override
    public void detach() {
        // The overlay is removed while the surface is still reachable; super.detach runs last.
        final IChartModifierSurface modifierSurface = getModifierSurface();
        if (modifierSurface != null) {
            removeOverlay(modifierSurface);
        }
        overlayView = null;
        super.detach();
    }

    /**
     * Overridable hooks that pick the axes zoomed by zoomToRect.
     */
    protected Iterable<IAxis> getApplicableXAxes() {
        return getXAxes();
    }

    protected Iterable<IAxis> getApplicableYAxes() {
        return getYAxes();
    }

    public final boolean getIsAnimated() {
        return animated;
    }

    public final boolean getIsXAxisOnly() {
        return xAxisOnly;
    }

    public final double getMinDragSensitivity() {
        return minDragSensitivity;
    }

    public final BrushStyle getRubberBandFillStyle() {
        return (BrushStyle) fillStyleProperty.getValue();
    }

    public final PenStyle getRubberBandStrokeStyle() {
        return (PenStyle) strokeStyleProperty.getValue();
    }

    public final boolean getZoomExtentsY() {
        return zoomExtentsY;
    }

    @Override
    protected boolean onTouchDown(final ModifierTouchEventArgs args) {
        if (isDragging) {
            return false;
        }

        final IChartModifierSurface modifierSurface = getModifierSurface();
        if (modifierSurface == null) {
            return false;
        }

        args.setEventPointRelativeTo(touchPoint, modifierSurface);
        // Touches that start outside the surface bounds do not begin a drag and are not consumed.
        if (!modifierSurface.isPointWithinBounds(touchPoint.x, touchPoint.y)) {
            return false;
        }

        startPoint.set(touchPoint);
        PointUtil.clipToBounds(startPoint, modifierSurface.getLayoutWidth(), modifierSurface.getLayoutHeight());

        isDragging = true;

        // The band starts as a zero-size rectangle at the start point.
        RectUtil.updateRect(bandRect, startPoint.x, startPoint.y, startPoint.x, startPoint.y);

        addOverlay(modifierSurface);

        return true;
    }

    @Override
    protected boolean onTouchMove(final ModifierTouchEventArgs args) {
        if (!isDragging) {
            return false;
        }

        final IChartModifierSurface modifierSurface = getModifierSurface();
        if (modifierSurface == null) {
            return false;
        }

        args.setEventPointRelativeTo(touchPoint, modifierSurface);

        movePoint.set(touchPoint);
        PointUtil.clipToBounds(movePoint, modifierSurface.getLayoutWidth(), modifierSurface.getLayoutHeight());

        RectUtil.updateRect(bandRect, startPoint.x, startPoint.y, movePoint.x, movePoint.y);

        addOverlay(modifierSurface);

        return true;
    }

    @Override
    protected boolean onTouchUp(final ModifierTouchEventArgs args) {
        if (!isDragging) {
            return false;
        }

        final IChartModifierSurface modifierSurface = getModifierSurface();
        if (modifierSurface == null) {
            return false;
        }

        args.setEventPointRelativeTo(touchPoint, modifierSurface);

        endPoint.set(touchPoint.x, touchPoint.y);
        PointUtil.clipToBounds(endPoint, modifierSurface.getLayoutWidth(), modifierSurface.getLayoutHeight());

        RectUtil.updateRect(bandRect, startPoint.x, startPoint.y, endPoint.x, endPoint.y);

        // The overlay is removed and dragging ends before the length check, so short taps also
        // clear the band.
        removeOverlay(modifierSurface);
        isDragging = false;

        if (PointUtil.distance(startPoint.x, startPoint.y, endPoint.x, endPoint.y) > getMinDragSensitivity()) {
            zoomToRect(bandRect);
            return true;
        }

        // A drag that is too short is not consumed.
        return false;
    }

    private void removeOverlay(final IChartModifierSurface modifierSurface) {
        modifierSurface.safeRemove(overlayView);
    }

    public final void setIsAnimated(final boolean animated) {
        this.animated = animated;
    }

    public final void setIsXAxisOnly(final boolean xAxisOnly) {
        this.xAxisOnly = xAxisOnly;
    }

    public final void setMinDragSensitivity(final double minDragSensitivity) {
        this.minDragSensitivity = minDragSensitivity;
    }

    public final void setRubberBandFillStyle(final BrushStyle rubberBandFillStyle) {
        fillStyleProperty.setStrongValue(rubberBandFillStyle);
    }

    public final void setRubberBandStrokeStyle(final PenStyle rubberBandStrokeStyle) {
        strokeStyleProperty.setStrongValue(rubberBandStrokeStyle);
    }

    public final void setZoomExtentsY(final boolean zoomExtentsY) {
        this.zoomExtentsY = zoomExtentsY;
    }

    private IRange zoomAxis(final IAxis axis, final float from, final float to) {
        if (axis == null) {
            return null;
        }

        final IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();
        if (interactivityHelper == null) {
            return null;
        }

        // The current range is cloned, so the helper computes into a copy and the axis changes
        // only through the animation.
        final IRange zoomRange = RangeFactory.clone(axis.getVisibleRange());
        // The helper converts the pixel span from..to-1 into a data range on the clone.
        interactivityHelper.zoom(zoomRange, from, to - 1);
        // The range animates over 500 ms, or 0 ms when animation is off.
        axis.animateVisibleRangeTo(zoomRange, getIsAnimated() ? 500L : 0L);

        return zoomRange;
    }

    private IRange zoomAxisToRect(final IAxis axis, final Rect bandRect) {
        // Horizontal axes take the band from left to right; vertical axes take it from bottom to
        // top.
        return zoomAxis(axis,
                axis.isHorizontalAxis() ? bandRect.left : bandRect.bottom,
                axis.isHorizontalAxis() ? bandRect.right : bandRect.top);
    }

    private void zoomToRect(final Rect bandRect) {
        IxveVioDebugLogger.instance().writeLine(TAG, "Perform Zoom on rect %s", bandRect);

        final Iterable<IAxis> xAxes = getApplicableXAxes();
        final Iterable<IAxis> yAxes = getApplicableYAxes();

        // With either axis set missing, nothing is zoomed.
        if (xAxes == null || yAxes == null) {
            return;
        }

        try {
            // Updates stay suspended while all axes change, and try-with-resources resumes them
            // even on an exception; any failure is logged instead of thrown.
            try (final AutoCloseable suspender = getParentSurface().suspendUpdates()) {
                final HashMap<String, ICoordinateCalculator> primaryCalcs = new HashMap<>();
                for (final IAxis axis : xAxes) {
                    // Only X axes with the same orientation as the primary X axis are zoomed from
                    // the band.
                    if (axis.isHorizontalAxis() != getXAxis().isHorizontalAxis()) {
                        continue;
                    }

                    final IRange visibleRange = zoomAxisToRect(axis, bandRect);
                    // Null or zero-size results give no calculator for the windowed Y range.
                    if (visibleRange == null || visibleRange.getIsZero()) {
                        continue;
                    }

                    // The calculators are keyed by axis id so that getWindowedYRange can use the
                    // zoomed X windows.
                    primaryCalcs.put(axis.getAxisId(), axis.createCoordinateCalculatorFrom(visibleRange));
                }

                if (getIsXAxisOnly()) {
                    // In X-only mode without zoomExtentsY, the Y axes keep their current ranges.
                    if (getZoomExtentsY()) {
                        for (final IAxis yAxis : yAxes) {
                            final IRange yAxisRange = yAxis.getWindowedYRange(primaryCalcs);
                            yAxis.animateVisibleRangeTo(yAxisRange, getIsAnimated() ? 500L : 0L);
                        }
                    }
                } else {
                    for (final IAxis yAxis : yAxes) {
                        zoomAxisToRect(yAxis, bandRect);
                    }
                }
            }
        } catch (final Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }
}
