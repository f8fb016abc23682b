/*
 * Draws a vertical line through pt1's x whose vertical extent comes from a gravity: between Y1 and
 * Y2 for CENTER_VERTICAL, from Y1 to the top or bottom edge for TOP or BOTTOM, or the full surface
 * height for the default FILL_VERTICAL. updateAnnotationCoordinates sets both points from that
 * gravity, and internalDraw then shortens the line at each end by the tallest label placed Top or
 * Bottom. The nested strategy places labels at the line's ends, middle or axis, reduces resizing
 * to the single anchored grip for TOP and BOTTOM, and turns a drag on a label into a horizontal
 * move.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartPropertyInteger;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class VerticalLineAnnotation extends LineAnnotationWithLabelsBase {
    /**
     * Tallest Top and Bottom labels, recomputed on every draw.
     */
    private int topLabelHeight;
    private int bottomLabelHeight;

    /**
     * Any change posts an invalidate; the default is FILL_VERTICAL.
     */
    protected final SmartPropertyInteger verticalGravityProperty = new NotifiableSmartPropertyInteger(new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            postInvalidate();
        }
    }, Gravity.FILL_VERTICAL);

    public VerticalLineAnnotation(final Context context) {
        super(context);
    }

    public VerticalLineAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalLineAnnotation(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalLineAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected IAxis getUsedAxis() {
        // The X axis when it is horizontal, otherwise the Y axis; updateLabelValue then shows X1
        // or Y1 depending on which one is an X axis.
        final IAxis xAxis = getXAxis();
        return xAxis.isHorizontalAxis() ? xAxis : getYAxis();
    }

    public final void setVerticalGravity(final int gravity) {
        verticalGravityProperty.setStrongValue(gravity);
    }

    public final int getVerticalGravity() {
        return verticalGravityProperty.getValue();
    }

    /**
     * CENTER_VERTICAL maps to Right, TOP to Bottom, and BOTTOM, FILL_VERTICAL and anything else to
     * Axis. With TOP the line runs from Y1 up to 0, so its lower end, where Bottom places labels,
     * is the anchored Y1 point.
     */
    @Override
    protected LabelPlacement resolveAutoPlacement() {
        switch (getVerticalGravityMasked()) {
            case Gravity.CENTER_VERTICAL:
                return LabelPlacement.Right;
            case Gravity.TOP:
                return LabelPlacement.Bottom;
            default:
                return LabelPlacement.Axis;
        }
    }

    private void updateLabelHeights() {
        final int count = this.annotationLabels.size();

        // Both reset first, so they stay 0 when no label resolves to Top or Bottom; other
        // placements never shorten the line.
        bottomLabelHeight = topLabelHeight = 0;

        for (int i = 0; i < count; i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            final LabelPlacement labelPlacement = resolveLabelPlacement(annotationLabel.getLabelPlacement());

            if (labelPlacement == LabelPlacement.Top) {
                topLabelHeight = Math.max(topLabelHeight, annotationLabel.getHeight());
            } else if (labelPlacement == LabelPlacement.Bottom) {
                bottomLabelHeight = Math.max(bottomLabelHeight, annotationLabel.getHeight());
            }
        }
    }

    @Override
    protected void internalDraw(final Canvas canvas, final PointF pt1, final PointF pt2) {
        updateLabelHeights();

        // Whichever point is higher on screen loses the top height. Example: pt1.y 0, pt2.y 400,
        // top label 20, bottom label 30: the line is drawn from 20 to 370.
        if (pt1.y < pt2.y) {
            pt1.y += topLabelHeight;
            pt2.y -= bottomLabelHeight;
        } else {
            pt2.y += topLabelHeight;
            pt1.y -= bottomLabelHeight;
        }

        super.internalDraw(canvas, pt1, pt2);
    }

    private int getVerticalGravityMasked() {
        // Masking drops horizontal bits, so FILL_VERTICAL combined with a horizontal gravity still
        // reads as FILL_VERTICAL.
        return getVerticalGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem) {
        //noinspection unchecked
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    @Override
    protected void updateAnnotationCoordinates(final AnnotationCoordinates annotationCoordinates, final IAnnotationSurface annotationSurface,
                                               final ICoordinateCalculator xCoordCalc, final ICoordinateCalculator yCoordCalc) {
        super.updateAnnotationCoordinates(annotationCoordinates, annotationSurface, xCoordCalc, yCoordCalc);

        // Forcing pt2.x onto pt1.x keeps the line vertical whatever X2 holds.
        annotationCoordinates.pt2.x = annotationCoordinates.pt1.x;

        float y1, y2;
        // Example with surface height 500 and pt1.y 120: TOP gives 120 to 0, BOTTOM 120 to 500,
        // FILL_VERTICAL 0 to 500, CENTER_VERTICAL keeps Y1 and Y2; any other masked value throws.
        switch (getVerticalGravityMasked()) {
            case Gravity.CENTER_VERTICAL:
                y1 = annotationCoordinates.pt1.y;
                y2 = annotationCoordinates.pt2.y;
                break;
            case Gravity.TOP:
                y1 = annotationCoordinates.pt1.y;
                y2 = 0f;
                break;
            case Gravity.BOTTOM:
                y1 = annotationCoordinates.pt1.y;
                y2 = annotationSurface.getLayoutHeight();
                break;
            case Gravity.FILL_VERTICAL:
                y1 = 0;
                y2 = annotationSurface.getLayoutHeight();
                break;
            default:
                throw new UnsupportedOperationException("The only supported gravity is Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL and Gravity.FILL_VERTICAL");
        }

        annotationCoordinates.pt1.y = y1;
        annotationCoordinates.pt2.y = y2;
    }

    protected static class CartesianAnnotationPlacementStrategy extends
            CartesianAnnotationWithLabelsPlacementStrategyBase<VerticalLineAnnotation> {

        protected CartesianAnnotationPlacementStrategy(final VerticalLineAnnotation annotation, final boolean isHorizontal) {
            super(annotation, isHorizontal);
        }

        @Override
        protected void updateSelectionOverlay(final Path clipPath, final AnnotationCoordinates annotationCoordinates) {
            // no selection overlay is drawn
        }

        @Override
        protected void drawResizingGrips(final Canvas canvas, final AnnotationCoordinates annotationCoordinates) {
            // CENTER_VERTICAL and FILL_VERTICAL use the base grips; TOP and BOTTOM draw one grip
            // at pt1, the only end tied to data, shifted by the surface bounds into canvas
            // coordinates.
            final int verticalGravity = annotation.getVerticalGravityMasked();
            if (verticalGravity == Gravity.CENTER_VERTICAL || verticalGravity == Gravity.FILL_VERTICAL) {
                super.drawResizingGrips(canvas, annotationCoordinates);
            } else {

                final PointF pt1 = annotationCoordinates.pt1;
                final float x1 = pt1.x + annotationCoordinates.annotationsSurfaceBounds.left;
                final float y1 = pt1.y + annotationCoordinates.annotationsSurfaceBounds.top;

                annotation.getResizingGrip().onDraw(canvas, x1, y1);
            }
        }

        @Override
        protected int getResizingGripHitIndex(final float xHit, final float yHit, final AnnotationCoordinates annotationCoordinates) {
            final int verticalGravity = annotation.getVerticalGravityMasked();

            // CENTER_VERTICAL keeps the base index, FILL_VERTICAL maps a hit on any grip to 0, TOP
            // and BOTTOM test only the pt1 grip, and -1 means no grip.
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    return super.getResizingGripHitIndex(xHit, yHit, annotationCoordinates);
                case Gravity.FILL_VERTICAL:
                    return super.getResizingGripHitIndex(xHit, yHit, annotationCoordinates) != -1 ? 0 : -1;
                case Gravity.BOTTOM:
                case Gravity.TOP:
                    final PointF pt1 = annotationCoordinates.pt1;
                    return annotation.getResizingGrip().isHit(xHit, yHit, pt1.x, pt1.y) ? 0 : -1;
                default:
                    return -1;
            }
        }

        @Override
        protected void placeAnnotationLabel(final AnnotationCoordinates annotationCoordinates, final CanvasLayout.LayoutParams annotationLabelLayoutParams,
                                            final LabelPlacement labelPlacement) {
            final PointF pt1 = annotationCoordinates.pt1;
            final PointF pt2 = annotationCoordinates.pt2;

            final int x = (int) pt1.x;
            final int minY, maxY;

            // minY is the upper end on screen whichever point it came from, so Top placements
            // attach to the upper end and Bottom placements to the lower.
            if (pt1.y < pt2.y) {
                minY = (int) pt1.y;
                maxY = (int) pt2.y;
            } else {
                minY = (int) pt2.y;
                maxY = (int) pt1.y;
            }

            // Left and Right sit at the midpoint with integer division, e.g. ends 100 and 301 give
            // 200. Axis first uses x for both coordinates, then passes the params to layoutOnAxis
            // with the used axis; any value outside the listed cases throws.
            switch (labelPlacement) {
                case Top:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 1);
                    annotationLabelLayoutParams.setTopWithAlignment(minY, 0);
                    break;
                case Bottom:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 1);
                    annotationLabelLayoutParams.setTopWithAlignment(maxY, 8);
                    break;
                case Left:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 2);
                    annotationLabelLayoutParams.setTopWithAlignment((minY + maxY) / 2, 4);
                    break;
                case Right:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 0);
                    annotationLabelLayoutParams.setTopWithAlignment((minY + maxY) / 2, 4);
                    break;
                case TopLeft:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 2);
                    annotationLabelLayoutParams.setTopWithAlignment(minY, 0);
                    break;
                case TopRight:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 0);
                    annotationLabelLayoutParams.setTopWithAlignment(minY, 0);
                    break;
                case BottomLeft:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 2);
                    annotationLabelLayoutParams.setTopWithAlignment(maxY, 8);
                    break;
                case BottomRight:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 0);
                    annotationLabelLayoutParams.setTopWithAlignment(maxY, 8);
                    break;
                case Axis:
                    annotationLabelLayoutParams.setLeftWithAlignment(x, 1);
                    annotationLabelLayoutParams.setTopWithAlignment(x, 4);
                    AnnotationLabelLayoutHelper.layoutOnAxis(this.annotation.getUsedAxis(), annotationLabelLayoutParams);
                    break;
                default:
                    throw new UnsupportedOperationException("There was unsupported label placement");
            }
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationLabel(final AnnotationLabel annotationLabel) {
            // A drag on a label moves the whole annotation by dx only, dropping dy, so the line
            // keeps its vertical extent while sliding horizontally.
            return new IAnnotationAdornerAction() {
                @Override
                public void onAdornerDragStarted(final float x, final float y) {
                    // do nothing
                }

                @Override
                public void onAdornedDragEnded() {
                    // do nothing
                }

                @Override
                public void onAdornerDragDelta(final float dx, final float dy) {
                    annotation.moveAnnotation(dx, 0);
                }
            };
        }
    }
}
