/*
 * Draws a horizontal line at Y1 whose x extent comes from the masked horizontal gravity: between
 * X1 and X2, from X1 to either surface edge, or across the full width. updateAnnotationCoordinates
 * fixes both end points on each update, internalDraw then pulls the ends in by the widest Left and
 * Right labels, and the nested placement strategy positions labels and grips from the same points.
 * Gravity lives in a notifying property, so changing it invalidates the view; a gravity with no
 * horizontal bits makes coordinate updates throw.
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

/**
 * Horizontal line at Y1 whose horizontal extent follows the masked horizontal gravity. Space for
 * labels at the left and right ends is kept clear of the line.
 */
public class HorizontalLineAnnotation extends LineAnnotationWithLabelsBase {
    /**
     * Widest label widths at the left and right ends, recomputed before each draw by
     * updateLabelWidths and used to trim the line.
     */
    private int leftLabelWidth;
    private int rightLabelWidth;

    /**
     * The default FILL_HORIZONTAL makes a new line span the whole surface width; any change posts
     * an invalidate so the line is redrawn, even when set off the UI thread.
     */
    protected final SmartPropertyInteger horizontalGravityProperty = new NotifiableSmartPropertyInteger(new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            postInvalidate();
        }
    }, Gravity.FILL_HORIZONTAL);

    public HorizontalLineAnnotation(final Context context) {
        super(context);
    }

    public HorizontalLineAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalLineAnnotation(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalLineAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The value axis: the Y axis, or the X axis on a rotated chart where it runs vertically.
     */
    @Override
    protected IAxis getUsedAxis() {
        final IAxis yAxis = getYAxis();
        return yAxis.isHorizontalAxis() ? getXAxis() : yAxis;
    }

    /**
     * Only the horizontal bits are read later, so LEFT | TOP acts as LEFT; a value with no
     * horizontal bits makes the next coordinate update throw.
     */
    public final void setHorizontalGravity(final int gravity) {
        horizontalGravityProperty.setStrongValue(gravity);
    }

    public final int getHorizontalGravity() {
        return horizontalGravityProperty.getValue();
    }

    @Override
    protected LabelPlacement resolveAutoPlacement() {
        // With LEFT gravity the line runs from X1 to the left edge, so its right end is X1, which
        // is where Right placement puts the label.
        switch (getHorizontalGravityMasked()) {
            case Gravity.CENTER_HORIZONTAL:
                return LabelPlacement.Top;
            case Gravity.LEFT:
                return LabelPlacement.Right;
            default:
                return LabelPlacement.Axis;
        }
    }

    private void updateLabelWidths() {
        final int count = this.annotationLabels.size();

        // Reset on each call so a label that was removed or moved off the sides no longer reserves
        // space; only Left and Right placements count, and the widest label per side wins.
        leftLabelWidth = rightLabelWidth = 0;

        for (int i = 0; i < count; i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            final LabelPlacement labelPlacement = resolveLabelPlacement(annotationLabel.getLabelPlacement());

            if (labelPlacement == LabelPlacement.Left) {
                leftLabelWidth = Math.max(leftLabelWidth, annotationLabel.getWidth());
            } else if (labelPlacement == LabelPlacement.Right) {
                rightLabelWidth = Math.max(rightLabelWidth, annotationLabel.getWidth());
            }
        }
    }

    @Override
    protected void internalDraw(final Canvas canvas, final PointF pt1, final PointF pt2) {
        // Widths are read on every draw so the trimmed ends follow changes in label size.
        updateLabelWidths();

        // Trims whichever point is leftmost; pt1.x 0, pt2.x 400, left width 60 and right width 40
        // draw the line from 60 to 360. The points passed in are changed before the base draws
        // them.
        if (pt1.x < pt2.x) {
            pt1.x += leftLabelWidth;
            pt2.x -= rightLabelWidth;
        } else {
            pt2.x += leftLabelWidth;
            pt1.x -= rightLabelWidth;
        }

        super.internalDraw(canvas, pt1, pt2);
    }

    /**
     * HORIZONTAL_GRAVITY_MASK drops the vertical bits so the switches can match the four
     * horizontal cases directly.
     */
    private int getHorizontalGravityMasked() {
        return getHorizontalGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * The same Cartesian strategy is used whatever the coordinate system.
     */
    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem coordinateSystem) {
        //noinspection unchecked
        return new CartesianAnnotationPlacementStrategy(this, false);
    }

    @Override
    protected void updateAnnotationCoordinates(final AnnotationCoordinates annotationCoordinates, final IAnnotationSurface annotationSurface,
                                               final ICoordinateCalculator xCoordCalc, final ICoordinateCalculator yCoordCalc) {
        // The base fills both points first; everything below overrides part of its result.
        super.updateAnnotationCoordinates(annotationCoordinates, annotationSurface, xCoordCalc, yCoordCalc);

        // A truly horizontal line at Y1, ignoring Y2.
        annotationCoordinates.pt2.y = annotationCoordinates.pt1.y;

        float x1, x2;
        // A masked value of 0, such as plain Gravity.TOP, reaches the default branch and throws.
        switch (getHorizontalGravityMasked()) {
            case Gravity.CENTER_HORIZONTAL:
                x1 = annotationCoordinates.pt1.x;
                x2 = annotationCoordinates.pt2.x;
                break;
            case Gravity.LEFT:
                x1 = annotationCoordinates.pt1.x;
                // The line runs from X1 to the surface's left edge; X2 is not used.
                x2 = 0f;
                break;
            case Gravity.RIGHT:
                x1 = annotationCoordinates.pt1.x;
                // From X1 to the right edge of the annotation surface, again ignoring X2.
                x2 = annotationSurface.getLayoutWidth();
                break;
            case Gravity.FILL_HORIZONTAL:
                // Both X values are ignored and the line spans the whole surface width.
                x1 = 0;
                x2 = annotationSurface.getLayoutWidth();
                break;
            default:
                throw new UnsupportedOperationException("The only supported gravity is Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
        }

        annotationCoordinates.pt1.x = x1;
        annotationCoordinates.pt2.x = x2;
    }

    protected static class CartesianAnnotationPlacementStrategy extends
            CartesianAnnotationWithLabelsPlacementStrategyBase<HorizontalLineAnnotation> {

        protected CartesianAnnotationPlacementStrategy(final HorizontalLineAnnotation annotation, final boolean isHorizontal) {
            super(annotation, isHorizontal);
        }

        @Override
        protected void updateSelectionOverlay(final Path clipPath, final AnnotationCoordinates annotationCoordinates) {
            // no selection overlay is drawn
        }

        @Override
        protected void drawResizingGrips(final Canvas canvas, final AnnotationCoordinates annotationCoordinates) {
            // Centre and fill gravities use the base class's grips; left and right draw a single
            // grip at pt1, the only end set from the annotation's X.
            final int horizontalGravity = annotation.getHorizontalGravityMasked();
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL || horizontalGravity == Gravity.FILL_HORIZONTAL) {
                super.drawResizingGrips(canvas, annotationCoordinates);
            } else {
                final PointF pt1 = annotationCoordinates.pt1;
                // Grips are drawn in canvas coordinates, so the surface bounds' left and top are
                // added to the surface-relative point.
                final float x1 = pt1.x + annotationCoordinates.annotationsSurfaceBounds.left;
                final float y1 = pt1.y + annotationCoordinates.annotationsSurfaceBounds.top;

                annotation.getResizingGrip().onDraw(canvas, x1, y1);
            }
        }

        @Override
        protected int getResizingGripHitIndex(final float xHit, final float yHit, final AnnotationCoordinates annotationCoordinates) {
            switch (annotation.getHorizontalGravityMasked()) {
                case Gravity.CENTER_HORIZONTAL:
                    return super.getResizingGripHitIndex(xHit, yHit, annotationCoordinates);
                case Gravity.FILL_HORIZONTAL:
                    // Both ends of a full-width line sit on the surface edges, so any base grip
                    // hit is reported as grip 0.
                    return super.getResizingGripHitIndex(xHit, yHit, annotationCoordinates) != -1 ? 0 : -1;
                case Gravity.LEFT:
                case Gravity.RIGHT:
                    // Left and right gravity have one grip at pt1, index 0; a miss gives -1.
                    final PointF pt1 = annotationCoordinates.pt1;
                    return annotation.getResizingGrip().isHit(xHit, yHit, pt1.x, pt1.y) ? 0 : -1;
                // Gravities without a horizontal case have no grip, so nothing is hit and nothing
                // is thrown.
                default:
                    return -1;
            }
        }

        @Override
        protected void placeAnnotationLabel(final AnnotationCoordinates annotationCoordinates, final CanvasLayout.LayoutParams annotationLabelLayoutParams,
                                            final LabelPlacement labelPlacement) {
            final PointF pt1 = annotationCoordinates.pt1;
            final PointF pt2 = annotationCoordinates.pt2;

            // Casting to int truncates, so label positions land on whole pixels.
            final int y = (int) pt1.y;
            final int minX, maxX;

            // minX and maxX are ordered so placements do not depend on which point is on the left;
            // LEFT gravity with X1 at 300 gives minX 0 and maxX 300, and Top centres the label at
            // 150.
            if (pt1.x < pt2.x) {
                minX = (int) pt1.x;
                maxX = (int) pt2.x;
            } else {
                minX = (int) pt2.x;
                maxX = (int) pt1.x;
            }

            // Top and Bottom centre the label along the line; Left and Right keep it inside the
            // line's span, centred on it.
            switch (labelPlacement) {
                case Top:
                    annotationLabelLayoutParams.setLeftWithAlignment((minX + maxX) / 2, 1);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 8);
                    break;
                case Bottom:
                    annotationLabelLayoutParams.setLeftWithAlignment((minX + maxX) / 2, 1);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 0);
                    break;
                case Left:
                    annotationLabelLayoutParams.setLeftWithAlignment(minX, 0);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 4);
                    break;
                case Right:
                    annotationLabelLayoutParams.setLeftWithAlignment(maxX, 2);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 4);
                    break;
                case TopLeft:
                    annotationLabelLayoutParams.setLeftWithAlignment(minX, 0);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 8);
                    break;
                case TopRight:
                    annotationLabelLayoutParams.setLeftWithAlignment(maxX, 2);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 8);
                    break;
                case BottomLeft:
                    annotationLabelLayoutParams.setLeftWithAlignment(minX, 0);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 0);
                    break;
                case BottomRight:
                    annotationLabelLayoutParams.setLeftWithAlignment(maxX, 2);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 0);
                    break;
                case Axis:
                    annotationLabelLayoutParams.setLeftWithAlignment(y, 1);
                    annotationLabelLayoutParams.setTopWithAlignment(y, 4);
                    AnnotationLabelLayoutHelper.layoutOnAxis(this.annotation.getUsedAxis(), annotationLabelLayoutParams);
                    break;
                default:
                    throw new UnsupportedOperationException("There was unsupported label placement");
            }
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationLabel(final AnnotationLabel annotationLabel) {
            // A new action per label; drag start and end do nothing because each delta is applied
            // directly.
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
                    // Dragging a label moves only vertically, since the line's Y is its only free
                    // value.
                    annotation.moveAnnotation(0, dy);
                }
            };
        }
    }
}
