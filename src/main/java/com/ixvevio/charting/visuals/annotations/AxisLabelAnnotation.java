/*
 * Text annotation shown on an axis surface, the Y axis by default, and centred on its point.
 * Pixel-to-value and value-to-pixel conversions are shifted by axis offsets so positions are
 * measured on the axis itself. Its placement strategy hands grip drawing, hit testing, moving,
 * bounds checks and final placement to AxisLabelGripHelper. It passes whichever axis currently
 * hosts the annotation.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class AxisLabelAnnotation extends TextAnnotationBase
{
    public AxisLabelAnnotation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        registerServices();
    }

    public AxisLabelAnnotation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        registerServices();
    }

    public AxisLabelAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        registerServices();
    }

    public AxisLabelAnnotation(Context context)
    {
        super(context);
        registerServices();
    }

    /**
     * Called by every constructor after the base constructor; sets the Y axis surface and centre
     * anchors as weak values.
     */
    private void registerServices()
    {
        annotationSurfaceProperty.setWeakValue(AnnotationSurfaceEnum.YAxis);

        horizontalAnchorPointProperty.setWeakValue(HorizontalAnchorPoint.Center);
        verticalAnchorPointProperty.setWeakValue(VerticalAnchorPoint.Center);
    }

    public final IAxis getAxis()
    {
        // Any surface other than YAxis resolves to the X axis.
        return getAnnotationSurface() == AnnotationSurfaceEnum.YAxis ? getYAxis() : getXAxis();
    }

    @Override
    protected Comparable fromCoordinate(float coord, IAxis axis)
    {
        // The pixel is shifted by the axis offset before conversion, e.g. offset 40 turns
        // coordinate 10 into 50.
        return super.fromCoordinate(coord + axis.getAxisOffset(), axis);
    }

    @Override
    protected float toCoordinate(Comparable value, int resamplingCount, ICoordinateCalculator calculator, Direction2D direction)
    {
        // The reverse direction subtracts the calculator's coordinates offset, shifting the
        // opposite way to fromCoordinate.
        return super.toCoordinate(value, resamplingCount, calculator, direction) - calculator.getCoordinatesOffset();
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem)
    {
        // The coordinate system argument is ignored: a Cartesian strategy is always used, with the
        // y axis not reversed.
        return new CartesianAnnotationPlacementStrategy(this, false);
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<AxisLabelAnnotation>
    {
        protected CartesianAnnotationPlacementStrategy(AxisLabelAnnotation annotation, boolean yAxisReversed) {
            super(annotation, yAxisReversed);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates)
        {
            AxisLabelGripHelper.drawResizingGrips(annotation.getAxis(), annotation.getResizingGrip(), canvas, coordinates);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(int gripIndex, int offsetX, int offsetY)
        {
            // Every grip index and offset yields the same hit action on the annotation.
            return new AnnotationHitAdornerAction(annotation);
        }

        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates)
        {
            return AxisLabelGripHelper.getResizingGripHitIndex(annotation.getAxis(), annotation.getResizingGrip(), x, y, coordinates);
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface annotationSurface)
        {
            AxisLabelGripHelper.moveAnnotationTo(annotation, annotation.getAxis(), dx, dy, annotationSurface, coordinates);
        }

        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface)
        {
            return AxisLabelGripHelper.isInBounds(annotation.getAxis(), coordinates, surface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams params) {
            // Base text placement runs first, then the helper adjusts the params for the host
            // axis.
            super.placeAnnotation(coordinates, params);
            AxisLabelGripHelper.placeAnnotation(annotation.getAxis(), params);
        }
    }

}
