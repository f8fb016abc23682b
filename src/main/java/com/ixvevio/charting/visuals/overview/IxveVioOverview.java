/*
 * Mirrors a parent chart in a compact strip and lets the user pan or resize the parent's visible X
 * range by dragging. setParentSurface subscribes to the parent's series collection and calls
 * setupOverview, which rebuilds this surface's axes from the parent's first X axis, copies the
 * parent's series, records data extents in an IIxveVioOverviewAxis helper and installs a touch
 * listener. Drags edit the parent visible range held by the helper; the parent axis's range
 * listener then calls setVisibleRangeFromParent, whose updateOverviewGrip call moves the selection
 * box, both grips and the grayed overlays to match. The helper, the five annotations and the
 * overview X axis are shared by setup, touch handling and range updates.
 */
package com.ixvevio.charting.visuals.overview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.R;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnnotationCoordinateMode;
import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.axes.IndexDateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Collections;
import java.util.Date;

public class IxveVioOverview extends IxveVioSurface {

    /**
     * Field initializers run after the superclass constructor, so getContext() already works here;
     * the two overlays gray out the area outside the selection, while the selection box gets
     * background resource 0.
     */
    final BoxAnnotation leftOverlay = createBoxAnnotation(R.drawable.example_grayed_out_box_annotation_background),
            rightOverlay = createBoxAnnotation(R.drawable.example_grayed_out_box_annotation_background),
            selectionBox = createBoxAnnotation(0);

    private IxveVioSurface parentSurface;
    private IAxis overviewXAxis;
    private IIxveVioOverviewAxis overviewAxis;
    private ICollectionObserver surfaceObserver;
    private VerticalLineAnnotation startGrip = createGripLine(),
            endGrip = createGripLine();
    /**
     * Pixel distance from a grip line's X1 coordinate within which a touch grabs that grip; only
     * the numeric branch and the date grip branches of isHit use it.
     */
    private double gripThreshold = 20; // px


    /**
     * Default transformation returns each cloned series unchanged; a replacement may return null
     * to leave a series out of the overview.
     */
    private IIxveVioOverviewTransformation overviewTransformation =
            new IIxveVioOverviewTransformation() {
                @Override
                public IRenderableSeries transformRenderableSeries(IRenderableSeries renderableSeries) {
                    return renderableSeries;
                }
            };

    public IxveVioOverview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The observer must exist before setParentSurface registers it with the parent's series
        // collection.
        initSurfaceObserver();
    }

    /**
     * RelativeY with Y1 = 0 and Y2 = 1 makes the box span the full chart height, so only its X1
     * and X2 need to be set later by updateOverviewGrip.
     */
    private BoxAnnotation createBoxAnnotation(final int backgroundResource) {
        BoxAnnotation annot = new BoxAnnotation(getContext());
        annot.setBackgroundResource(backgroundResource);
        annot.setCoordinateMode(AnnotationCoordinateMode.RelativeY);
        annot.setY1(0);
        annot.setY2(1);
        return annot;
    }

    /**
     * Called from the parent axis's visible range listener and from the delayed initial update,
     * with the parent's new visible range.
     */
    private void setVisibleRangeFromParent(IRange rng) {
        // Returns early while the helper's parent extent is still zero, meaning no parent data
        // extent has been recorded yet, so grips are never placed against an empty range.
        if (overviewAxis instanceof IxveVioOverviewNumericAxis
                && ((Double) overviewAxis.getParentRange()).doubleValue() == 0
                || overviewAxis instanceof IxveVioOverviewDateAxis
                && ((Date) overviewAxis.getParentRange()).getTime() == 0)
            return;
        double min = rng.getMinAsDouble();
        double max = rng.getMaxAsDouble();

        if (overviewAxis instanceof IxveVioOverviewNumericAxis) {
            // When the overview visible range differs from 0..10, it is passed as the limit for
            // the parent range; when it is exactly 0..10, the parent range is set without a limit.
            if (!overviewAxis.getOverviewXAxisVisibleRange().equals(new DoubleRange(0.0, 10.0))) {
                overviewAxis.getParentXAxisVisibleRange().setMinMaxWithLimit(min, max,
                        overviewAxis.getOverviewXAxisVisibleRange());
            } else {
                overviewAxis.getParentXAxisVisibleRange().setMinMax(min, max);
            }
        } else if (overviewAxis instanceof IxveVioOverviewDateAxis) {
            // Same choice for dates: a range from epoch to epoch is set without a limit, any other
            // range is passed as the limit.
            if (!overviewAxis.getOverviewXAxisVisibleRange().equals(new DateRange(new Date(0), new Date(0)))) {
                overviewAxis.getParentXAxisVisibleRange().setMinMaxWithLimit(min, max,
                        overviewAxis.getOverviewXAxisVisibleRange());
            }
            else{
                overviewAxis.getParentXAxisVisibleRange().setMinMax(min, max);
            }
        }
        // Repositions the selection box, grips and overlays from the updated parent range and the
        // overview range.
        overviewAxis.updateOverviewGrip(overviewAxis.getParentXAxisVisibleRange(),
                overviewAxis.getOverviewXAxisVisibleRange(), selectionBox, startGrip, leftOverlay, endGrip, rightOverlay);
    }

    /**
     * Each call discards and rebuilds everything on this surface, so it can run again whenever the
     * parent's series collection changes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupOverview(final IxveVioSurface parent) {
        // Without a parent X axis there is nothing to mirror, and no axes, series or listeners are
        // touched.
        if (parent.getXAxes().isEmpty()) {
            return;
        }
        // Only the first parent X axis is followed; its type selects both the overview axis class
        // and whether the numeric or date helper is used.
        final IAxis axis = parent.getXAxes().get(0);

        if (axis instanceof NumericAxis) {
            overviewXAxis = new NumericAxis(getContext());
            overviewAxis = new IxveVioOverviewNumericAxis();
        } else if (axis instanceof CategoryDateAxis) {
            overviewXAxis = new CategoryDateAxis(getContext());
            overviewAxis = new IxveVioOverviewDateAxis();
            ((CategoryDateAxis) overviewXAxis).setBarTimeFrame(300.0);
        } else if (axis instanceof IndexDateAxis) {
            overviewXAxis = new IndexDateAxis(getContext());
            overviewAxis = new IxveVioOverviewDateAxis();
        } else if (axis instanceof DateAxis) {
            overviewXAxis = new DateAxis(getContext());
            overviewAxis = new IxveVioOverviewDateAxis();
        }

        // AutoRange.Once fits the overview X axis to the data a single time; the axis itself is
        // hidden, so only the series and annotations show.
        overviewXAxis.setAutoRange(AutoRange.Once);
        overviewXAxis.setDrawMinorGridLines(false);
        overviewXAxis.setVisibility(View.GONE);
        // The helper keeps the range objects returned by both axes, so the min and max changes
        // made while dragging are applied to the parent axis's range object.
        overviewAxis.setParentXAxisVisibleRange(axis.getVisibleRange());
        overviewAxis.setOverviewXAxisVisibleRange(overviewXAxis.getVisibleRange());

        // The Y axis auto-ranges on every update so the copied series always fit vertically, yet
        // stays invisible.
        final NumericAxis overviewYAxis = new NumericAxis(getContext());
        overviewYAxis.setAutoRange(AutoRange.Always);
        overviewYAxis.setVisibility(View.INVISIBLE);

        hideGridLines(overviewXAxis, overviewYAxis);

        final IxveVioOverview chart = this;
        // UpdateSuspender groups the clearing and re-adding below into one batch instead of
        // redrawing after each collection change.
        UpdateSuspender.using(this, new Runnable() {
            @Override
            public synchronized void run() {
                chart.getXAxes().clear();
                chart.getYAxes().clear();
                chart.getRenderableSeries().clear();
                chart.getAnnotations().clear();
                chart.getChartModifiers().clear();

                Collections.addAll(chart.getXAxes(), overviewXAxis);
                Collections.addAll(chart.getYAxes(), overviewYAxis);

                // Every parent series is cloned before transformation, so the overview gets its
                // own series object while sharing the parent's data series.
                for (IRenderableSeries rs : parent.getRenderableSeries()) {
                    IRenderableSeries transformed = overviewTransformation.transformRenderableSeries(
                            cloneRenderableSeries(rs));

                    if (transformed != null) {
                        Collections.addAll(chart.getRenderableSeries(), transformed);
                        if (transformed.getDataSeries() instanceof IXyDataSeries) {
                            IXyDataSeries ds = (IXyDataSeries)transformed.getDataSeries();
                            // Assumes X values are ordered, taking the first and last values as
                            // the extent; for example X values 5, 9, 40 give a parent extent
                            // widened to cover 5..40, and a series whose X values are neither
                            // Number nor Date is ignored.
                            if (ds.getCount() > 0) {
                                if (ds.getXValues().get(0) instanceof Number) {
                                    Number x1 = (Number)ds.getXValues().get(0);
                                    Number x2 = (Number)ds.getXValues().get(ds.getCount() - 1);
                                    double min = x1.doubleValue();
                                    double max = x2.doubleValue();
                                    overviewAxis.setMinMaxParentRange(min, max);
                                } else if (ds.getXValues().get(0) instanceof Date) {
                                    Date x1 = (Date) ds.getXValues().get(0);
                                    Date x2 = (Date) ds.getXValues().get(ds.getCount() - 1);
                                    overviewAxis.setMinMaxParentRange(x1, x2);
                                }
                            }
                        }
                    }
                }
                // Second pass over the series now on this chart feeds the same first and last X
                // values into the overview extent, which updateOverviewGrip uses for grip widths
                // in the date helper.
                for (IRenderableSeries rs : chart.getRenderableSeries()) {
                    if (rs.getDataSeries() instanceof IXyDataSeries) {
                        IXyDataSeries ds = (IXyDataSeries) rs.getDataSeries();
                        if (ds.getCount() > 0) {
                            if (ds.getXValues().get(0) instanceof Number) {
                                Number x1 = (Number)ds.getXValues().get(0);
                                Number x2 = (Number)ds.getXValues().get(ds.getCount() - 1);
                                double min = x1.doubleValue();
                                double max = x2.doubleValue();
                                overviewAxis.setMinMaxOverviewRange(min, max);
                            } else if (ds.getXValues().get(0) instanceof Date) {
                                Date x1 = (Date) ds.getXValues().get(0);
                                Date x2 = (Date) ds.getXValues().get(ds.getCount() - 1);
                                overviewAxis.setMinMaxOverviewRange(x1, x2);
                            }
                        }
                    }
                }

                // The box, both overlays and both grips are re-added after the annotations were
                // cleared above.
                Collections.addAll(chart.getAnnotations(), selectionBox, leftOverlay,
                        rightOverlay, startGrip, endGrip);

                Collections.addAll(chart.getChartModifiers());
            }
        });
        // Listeners from an earlier setup call are removed so repeated setups don't stack
        // handlers.
        setOnTouchListener(null);
        startGrip.setOnTouchListener(null);
        endGrip.setOnTouchListener(null);

        // setup touch interaction:
        final IxveVioOverview chartRef = chart;
        setOnTouchListener(new OnTouchListener() {
            // Grip codes: -2 nothing grabbed, -1 start grip, 1 end grip, 0 selection box; lastX
            // holds the previous pointer X in pixels for computing drag deltas.
            private int activeGrip = -2;
            private float lastX = 0;

            // Grips are tested before the box, so a touch near a grip that also falls inside the
            // box drags the grip instead of panning.
            private int hitTest(final float x, final float y) {
                if (isHit(-1, x, y)) {      // start grip
                    return -1;
                }
                if (isHit(1, x, y)) {      // end grip
                    return 1;
                }
                if (isHit(0, x, y)) {      // selection box
                    return 0;
                }
                return -2;
            }

            // Returns false when axes are missing, or when the helper is neither the numeric nor
            // the date type.
            private boolean isHit(final int grip, final float x, final float y) {
                if (chartRef.getXAxes().isEmpty() || chartRef.getYAxes().isEmpty()) {
                    return false;
                }
                ICoordinateCalculator xAxis = chartRef.getXAxes().get(0).
                        getCurrentCoordinateCalculator();
                ICoordinateCalculator yAxis = chartRef.getYAxes().get(0).
                        getCurrentCoordinateCalculator();

                if (overviewAxis instanceof IxveVioOverviewNumericAxis) {
                    double dataX = xAxis.getDataValue(x);

                    // Grips are matched in screen pixels: the grip's X1 data value is converted to
                    // a coordinate and compared with the touch X against gripThreshold.
                    if (grip == -1) {
                        return Math.abs(x - xAxis.getCoordinate(toDouble(startGrip.getX1()))) < gripThreshold;
                    }
                    if (grip == 1) {
                        return Math.abs(x - xAxis.getCoordinate(toDouble(endGrip.getX1()))) < gripThreshold;
                    }
                    // The box is matched in data units, inclusive at both edges, by converting the
                    // touch X to a data value.
                    if (grip == 0) {
                        return (dataX >= toDouble(selectionBox.getX1()))
                                && (dataX <= toDouble(selectionBox.getX2()));
                    }
                } else if (overviewAxis instanceof IxveVioOverviewDateAxis) {
                    // Date data values are treated as epoch milliseconds; each date test fails
                    // unless the annotation X values are actually Date objects.
                    Date dataX = new Date((long) xAxis.getDataValue(x));

                    if (grip == -1) {
                        return startGrip.getX1() instanceof Date
                                && Math.abs(x - xAxis.getCoordinate(((Date) startGrip.getX1()).getTime())) < gripThreshold;
                    }
                    if (grip == 1) {
                        return endGrip.getX1() instanceof Date
                                && Math.abs(x - xAxis.getCoordinate(((Date) endGrip.getX1()).getTime())) < gripThreshold;
                    }
                    if (grip == 0) {
                        return selectionBox.getX1() instanceof Date && selectionBox.getX2() instanceof Date
                                && (dataX.compareTo((Date) selectionBox.getX1()) >= 0)
                                && (dataX.compareTo((Date) selectionBox.getX2()) <= 0);
                    }
                }

                return false;
            }

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    // Releasing ends a drag; the event is consumed only if something was being
                    // dragged.
                    case MotionEvent.ACTION_UP:
                        if (activeGrip != -2) {
                            activeGrip = -2;
                            lastX = 0;
                            return true;
                        }
                        break;

                    // A press that misses every target returns false, leaving the event
                    // unconsumed.
                    case MotionEvent.ACTION_DOWN:
                        activeGrip = hitTest(x, y);
                        if (activeGrip != -2) {
                            lastX = x;
                            return true;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (activeGrip != -2) {
                            final float dx = event.getX() - lastX;
                            double dataDx;
                            final int w = chartRef.getWidth();
                            if (overviewAxis instanceof IxveVioOverviewNumericAxis) {
                                // Pixel delta is scaled by parent extent over view width: with
                                // extent 1000, width 500 px and a 10 px drag, dataDx is 10 × 1000
                                // / 500 = 20; the start grip moves min, the end grip moves max,
                                // the box moves both.
                                dataDx = (dx * ((Double) overviewAxis.getParentRange())) / w;
                                IRange rng = overviewAxis.getParentXAxisVisibleRange();
                                if (activeGrip == -1) {     // start grip
                                    rng.setMin(((Double) rng.getMin() + dataDx));
                                } else if (activeGrip == 1) { // end grip
                                    rng.setMax(((Double) rng.getMax() + dataDx));
                                } else if (activeGrip == 0) { // selection box
                                    rng.setMinMax(((Double) rng.getMin() + dataDx), ((Double) rng.getMax() + dataDx));
                                }
                            } else if (overviewAxis instanceof IxveVioOverviewDateAxis) {
                                // Date grips jump to the data value under the finger instead of
                                // adding a delta, while the box shifts both ends by the
                                // millisecond difference between the current and previous pointer
                                // positions.
                                ICoordinateCalculator cc = overviewXAxis.getCurrentCoordinateCalculator();
                                Date newX = (Date) overviewXAxis.getDataValue(event.getX());
                                IRange rng = overviewAxis.getParentXAxisVisibleRange();
                                if (activeGrip == -1) {     // start grip
                                    rng.setMin(newX);
                                } else if (activeGrip == 1) { // end grip
                                    rng.setMax(newX);
                                } else if (activeGrip == 0) { // selection box
                                    long dxInTicks = (long) (cc.getDataValue(event.getX()) - cc.getDataValue(lastX));
                                    rng.setMinMax(new Date(((Date) rng.getMin()).getTime() + dxInTicks), new Date(((Date) rng.getMax()).getTime() + dxInTicks));
                                }
                            }
                            // Updating lastX makes each move event apply only the distance since
                            // the previous event.
                            lastX = x;
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // follow the parent's visible range & initial update:
        axis.setVisibleRangeChangeListener((axisCore, oldRange, newRange, changingVisibleRange) ->
                chartRef.setVisibleRangeFromParent(newRange));
        // The first sync is posted on the parent view with a 100 ms delay instead of running
        // inline, so it happens after this setup call has returned.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibleRangeFromParent(axis.getVisibleRange());
            }
        }, 100);
    }



    /**
     * X1 and X2 here are placeholders overwritten by updateOverviewGrip; RelativeY 0.3..0.7 makes
     * the grip cover the middle 40% of the height.
     */
    private VerticalLineAnnotation createGripLine() {
        VerticalLineAnnotation res = new VerticalLineAnnotation(getContext());

        res.setX1(0);
        res.setX2(0.8);
        res.setY1(0.3);
        res.setY2(0.7);
        res.setCoordinateMode(AnnotationCoordinateMode.RelativeY);
        res.setVerticalGravity(Gravity.CENTER_VERTICAL);
        // Opaque gray stroke 20 wide; 0xFF808080 is ARGB with full alpha.
        res.setStroke(new SolidPenStyle(0xFF808080, true, 20, null));

        return res;
    }

    /**
     * Null maps to 0; any non-null value must be a Number, otherwise the cast throws
     * ClassCastException.
     */
    private double toDouble(final Comparable value) {
        if (value == null) {
            return 0;
        }
        return ((Number) value).doubleValue();
    }

    /**
     * Builds a new instance of the same class by reflection with its no-argument constructor and
     * copies data series, stroke, palette provider and point marker by reference.
     */
    private IRenderableSeries cloneRenderableSeries(final IRenderableSeries source) {
        IRenderableSeries res = null;
        try {
            res = source.getClass().getDeclaredConstructor().newInstance();

            res.setDataSeries(source.getDataSeries());
            res.setStrokeStyle(source.getStrokeStyle());
            res.setPaletteProvider(source.getPaletteProvider());
            res.setPointMarker(source.getPointMarker());
        } catch (Exception e) {
            return source;
        }

        return res;
    }

    /**
     * Every change to the watched series collection runs a full setupOverview on the current
     * parent.
     */
    private void initSurfaceObserver() {
        surfaceObserver =  (coll, args) -> {
            if (parentSurface != null) {
                setupOverview(parentSurface);
            }
        };
    }

    /**
     * Turns off major grid lines, ticks and bands plus minor grid lines and ticks on each given
     * axis.
     */
    private void hideGridLines(final IAxis... axes) {
        for (IAxisCore axis : axes) {
            axis.setDrawMajorGridLines(false);
            axis.setDrawMajorTicks(false);
            axis.setDrawMajorBands(false);
            axis.setDrawMinorGridLines(false);
            axis.setDrawMinorTicks(false);
        }
    }

    public IxveVioSurface getParentSurface() {
        return parentSurface;
    }

    /**
     * Returns null until setupOverview has found a parent X axis.
     */
    public IAxis getxAxis() {
        return overviewXAxis;
    }

    public void setGripThreshold(final double val) {
        gripThreshold = val;
    }

    /**
     * The replacement grips take over the current grips' X and Y positions and replace them in the
     * annotation collection inside a single update batch.
     */
    public void setGrips(final VerticalLineAnnotation start, final VerticalLineAnnotation end) {
        final IxveVioOverview chart = this;
        UpdateSuspender.using(this, () -> {
            start.setX1(startGrip.getX1());
            start.setX2(startGrip.getX2());
            start.setY1(startGrip.getY1());
            start.setY2(startGrip.getY2());

            chart.getAnnotations().remove(startGrip);
            startGrip = start;
            chart.getAnnotations().add(startGrip);

            end.setX1(endGrip.getX1());
            end.setX2(endGrip.getX2());
            end.setY1(endGrip.getY1());
            end.setY2(endGrip.getY2());

            chart.getAnnotations().remove(endGrip);
            endGrip = end;
            chart.getAnnotations().add(endGrip);
        });
    }

    public void setOverviewTransformation(final IIxveVioOverviewTransformation value) {
        overviewTransformation = value;
    }

    /**
     * Unsubscribes from the previous parent before subscribing to the new one, so only one parent
     * triggers rebuilds; the new value is dereferenced at once and must not be null.
     */
    public void setParentSurface(final IxveVioSurface value) {
        if (parentSurface != null) {
            parentSurface.getRenderableSeries().removeObserver(surfaceObserver);
        }
        parentSurface = value;
        value.getRenderableSeries().addObserver(surfaceObserver);
        setupOverview(value);
    }
}
