/*
 * Base for annotations placed by a single point, with settings for how the view aligns
 * horizontally and vertically around that point. The nested placement strategy works only with
 * coordinates.pt1. It draws and hit-tests one resizing grip there and moves the annotation by
 * clamping the dragged point inside the surface. It maps the anchor settings onto the layout
 * params so the view sits left/center/right and top/center/bottom relative to the point.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;

public abstract class AnchorPointAnnotation extends AnnotationBase
{

    /**
     * The defaults Left/Top place pt1 at the view's top-left corner through placeAnnotation.
     */
    protected final SmartProperty<HorizontalAnchorPoint> horizontalAnchorPointProperty = new SmartProperty<HorizontalAnchorPoint>(HorizontalAnchorPoint.Left);
    protected final SmartProperty<VerticalAnchorPoint> verticalAnchorPointProperty = new SmartProperty<VerticalAnchorPoint>(VerticalAnchorPoint.Top);

    protected AnchorPointAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected AnchorPointAnnotation(Context context) {
        super(context);
    }

    public final HorizontalAnchorPoint getHorizontalAnchorPoint()
    {
        return horizontalAnchorPointProperty.getValue();
    }

    public final void setHorizontalAnchorPoint(HorizontalAnchorPoint horizontalAnchorPoint)
    {
        horizontalAnchorPointProperty.setStrongValue(horizontalAnchorPoint);
    }

    public final VerticalAnchorPoint getVerticalAnchorPoint()
    {
        return verticalAnchorPointProperty.getValue();
    }

    public final void setVerticalAnchorPoint(VerticalAnchorPoint verticalAnchorPoint)
    {
        verticalAnchorPointProperty.setStrongValue(verticalAnchorPoint);
    }

    /**
     * Placement strategy shared by anchor-point annotations on Cartesian charts; pt1 is the only
     * point it reads.
     */
    protected abstract static class CartesianAnchorPointAnnotationPlacementStrategyBase<T extends AnchorPointAnnotation> extends CartesianAnnotationPlacementStrategyBase<T>
    {
        protected CartesianAnchorPointAnnotationPlacementStrategyBase(T annotation, boolean yAxisReversed) {
            super(annotation, yAxisReversed);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates)
        {
            PointF getPt1 = coordinates.pt1;
            // The grip is drawn at pt1 shifted by the surface bounds' top-left, while the hit test
            // below uses pt1 unshifted.
            float x = getPt1.x + coordinates.annotationsSurfaceBounds.left;
            float y = getPt1.y + coordinates.annotationsSurfaceBounds.top;

            annotation.getResizingGrip().onDraw(canvas, x, y);
        }

        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates)
        {
            PointF getPt1 = coordinates.pt1;
            float left = getPt1.x;
            float top = getPt1.y;

            // There is a single grip, so index 0 means hit and -1 means miss.
            return annotation.getResizingGrip().isHit(x, y, left, top) ? 0 : -1;
        }

        @Override
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface surface)
        {
            PointF getPt1 = coordinates.pt1;
            final float x = getPt1.x;
            final float y = getPt1.y;

            float newX = x + dx;
            float newY = y + dy;

            int h1 = surface.getLayoutHeight();
            int w1 = surface.getLayoutWidth();

            // When the moved point falls outside the surface, a NaN position becomes 0 and dx/dy
            // are reduced so the point lands within 0..size-1, e.g. x=90, dx=30, width 100 gives
            // newX 120, dx becomes 9 and x2 becomes 99; x=10, dx=-25 gives newX -15, dx becomes
            // -10 and x2 becomes 0.
            if (!isCoordinateValid(newX, w1) || !isCoordinateValid(newY, h1))
            {
                if (Float.isNaN(newX))
                    newX = 0.0f;

                if (Float.isNaN(newY))
                    newY = 0.0f;

                if (newX < 0) { dx -= newX; }
                if (newX > w1) { dx -= newX - (w1 - 1); }
                if (newY < 0) { dy -= newY; }
                if (newY > h1) { dy -= newY - (h1 - 1); }
            }

            float x2 = x + dx;
            float y2 = y + dy;

            IAxis xAxis = annotation.getXAxis();
            IAxis yAxis = annotation.getYAxis();

            // Moves base point 0 to the clamped pixel position using the annotation's own axes.
            annotation.moveBasePointTo(x2, y2, 0, xAxis, yAxis);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams params) {
            PointF getPt1 = coordinates.pt1;
            // Pixel position is truncated to int before layout.
            int left = (int)getPt1.x;
            int top = (int)getPt1.y;

            HorizontalAnchorPoint horizontalAnchorPoint = annotation.getHorizontalAnchorPoint();
            // Left sets the position directly, while Center and Right pass the position with a
            // distinct alignment flag; a null anchor throws NullPointerException at the switch.
            switch(horizontalAnchorPoint){
                case Left:
                    params.setLeft(left);
                    break;
                case Center:
                    params.setLeftWithAlignment(left, 1);
                    break;
                case Right:
                    params.setLeftWithAlignment(left, 2);
                    break;
            }

            VerticalAnchorPoint verticalAnchorPoint = annotation.getVerticalAnchorPoint();
            // Top sets the position directly, while Center and Bottom pass the position with a
            // distinct alignment flag.
            switch(verticalAnchorPoint){
                case Top:
                    params.setTop(top);
                    break;
                case Center:
                    params.setTopWithAlignment(top, 4);
                    break;
                case Bottom:
                    params.setTopWithAlignment(top, 8);
                    break;

            }
        }
    }
}
