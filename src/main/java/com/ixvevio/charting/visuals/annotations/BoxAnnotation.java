/*
 * Lays out a box annotation from its two corner points, whichever order they come in, with a size
 * that counts both edges.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * A rectangle between (x1, y1) and (x2, y2); what it shows is its background.
 */
public class BoxAnnotation extends AnnotationBase {
    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnnotationPlacementStrategyBase<BoxAnnotation> {
        protected CartesianAnnotationPlacementStrategy(BoxAnnotation annotation, boolean allowsDynamicPlacement) {
            super(annotation, allowsDynamicPlacement);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates annotationCoordinates, CanvasLayout.LayoutParams layoutParams) {
            // Min and max make the box independent of corner order; pt1 (50, 10) and pt2 (20, 40)
            // give left 20, top 10, right 50 and bottom 40.
            final float left = Math.min(annotationCoordinates.pt1.x, annotationCoordinates.pt2.x);
            final float right = Math.max(annotationCoordinates.pt1.x, annotationCoordinates.pt2.x);
            final float top = Math.min(annotationCoordinates.pt1.y, annotationCoordinates.pt2.y);
            final float bottom = Math.max(annotationCoordinates.pt1.y, annotationCoordinates.pt2.y);

            layoutParams.setLeft((int) left);
            layoutParams.setTop((int) top);
            // The +1 counts both edges: left 20 and right 50 give width 31, and equal corners
            // still give a 1 pixel box; the int casts truncate.
            layoutParams.setWidth((int) (right - left + 1));
            layoutParams.setHeight((int) (bottom - top + 1));
        }
    }

    public BoxAnnotation(Context context) {
        super(context);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        // Every coordinate system gets the same Cartesian strategy, created with true.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }
}
