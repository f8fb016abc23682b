package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnchorPointAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * A ChartModifier that allows developers to draw Annotations on a surface via touch or mouse input
 */
public class AnnotationCreationModifier extends TouchModifierBase {
    // Callback to handle an creation of an Annotation
    private OnAnnotationCreatedListener annotationCreatedListener;

    // Factory for creation of IAnnotations
    private IAnnotationFactory annotationFactory = new DefaultAnnotationFactory();

    // Defines the type of annotation to create
    private int annotationType = 1;

    // Defines the XAxisId of the annotation to create
    private String xAxisId = "DefaultAxisId";

    // Defines the YAxisId of the annotation to create
    private String yAxisId = "DefaultAxisId";

    // Private field holds the annotation being built
    private IAnnotation annotation = null;

    // Optimization field - avoids alocation of a point on every touch down or touch move
    private final PointF eventPoint = new PointF();

    /**
     * Sets X1/Y1 while updates are suspended so both coordinates change before any redraw; the
     * suspender is disposed even if an axis conversion throws.
     */
    private static void applyStartPoint(IAnnotation annotation, PointF point) {
        IDisposable updateSuspender = annotation.suspendUpdates();
        try {
            final IAxis xAxis = annotation.getXAxis();
            final IAxisCore yAxis = annotation.getYAxis();

            // Note: The X axis may be vertical, in which case the point's X value
            // lies along the Y axis, thus we need to swap appropriately
            float fx1, fy1;
            // A vertical X axis reads its value from the screen Y coordinate, so the pixel pair is
            // swapped.
            if (xAxis.isHorizontalAxis()) {
                fx1 = point.x;
                fy1 = point.y;
            } else {
                fx1 = point.y;
                fy1 = point.x;
            }

            // Convert point pixel-space to X,Y-values on the Axis
            final Comparable x1 = xAxis.getDataValue(fx1);
            final Comparable y1 = yAxis.getDataValue(fy1);

            // Set X1,Y1 to the data-value (maps to screen pixel coordinate)
            annotation.setX1(x1);
            annotation.setY1(y1);

        } finally {
            updateSuspender.dispose();
        }
    }

    /**
     * Same as applyStartPoint but for X2/Y2, the end the user drags.
     */
    private static void applyEndPoint(IAnnotation annotation, PointF point) {
        IDisposable updateSuspender = annotation.suspendUpdates();
        try {
            final IAxis xAxis = annotation.getXAxis();
            final IAxisCore yAxis = annotation.getYAxis();

            // Note: The X axis may be vertical, in which case the point's X value
            // lies along the Y axis, thus we need to swap appropriately
            float fx, fy;
            if (xAxis.isHorizontalAxis()) {
                fx = point.x;
                fy = point.y;
            } else {
                fx = point.y;
                fy = point.x;
            }

            // Convert point pixel-space to X,Y-values on the Axis
            final Comparable x2 = xAxis.getDataValue(fx);
            final Comparable y2 = yAxis.getDataValue(fy);

            // Set X2,Y2 to the data-value (maps to screen pixel coordinate)
            annotation.setX2(x2);
            annotation.setY2(y2);

        } finally {
            updateSuspender.dispose();
        }
    }

    /**
     * Sets the axis IDs before adding the annotation to the surface, so it is bound to the
     * intended axes when it joins the collection.
     */
    protected IAnnotation createAnnotation(IIxveVioSurface surface, IAnnotationFactory annotationFactory, int annotationType) {
        // Create the new Annotation
        final IAnnotation annotation = annotationFactory.createAnnotation(surface, annotationType);
        annotation.setXAxisId(xAxisId);
        annotation.setYAxisId(yAxisId);
        // Add our annotation to the anotations collection
        surface.getAnnotations().add(annotation);

        return annotation;
    }

    /**
     * Returns the {@link IAnnotationFactory} for this modifier
     */
    public final IAnnotationFactory getAnnotationFactory() {
        return annotationFactory;
    }

    /**
     * Gets the annotation type created by this {@link AnnotationCreationModifier}
     */
    public final int getAnnotationType() {
        return annotationType;
    }

    /**
     * Gets the X Axis ID to use when creating an annotation
     */
    public final String getXAxisId() {
        return xAxisId;
    }

    /**
     * Gets the Y Axis ID to use when creating an annotation
     */
    public final String getYAxisId() {
        return yAxisId;
    }

    /**
     * Listener may be null; then creation goes unreported.
     */
    protected final void onAnnotationCreated(IAnnotation annotation) {
        if (annotationCreatedListener != null) {
            annotationCreatedListener.onAnnotationCreated(annotation);
        }
    }

    /**
     * Touch down creates and adds an annotation at once; both ends start at the touch point, so a
     * tap with no move yields a zero-length annotation.
     */
    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs e) {
        // Store the location of the touch
        e.setEventPointRelativeTo(eventPoint, getModifierSurface());

        // Creates a new annotation and adds it to the surface
        annotation = createAnnotation(getParentSurface(), annotationFactory, annotationType);

        // Sets the markers on the annotations to be at the touch position
        applyStartPoint(annotation, eventPoint);

        // Anchor-point annotations are finished on the first touch; clearing the field makes later
        // move and up events do nothing.
        if (annotation instanceof AnchorPointAnnotation) {
            // This annotation type has a single anchor point,
            // so we created and finished the annotation on the first touch.
            onAnnotationCreated(annotation);
            annotation = null;
        } else {
            // Sets the markers on the annotations to be at the touch position
            applyEndPoint(annotation, eventPoint);
        }

        return true;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs e) {
        // No annotation is in progress after an anchor-point creation or after touch up.
        if (null != annotation) {
            // Store the location of the touch
            eventPoint.set(e.e.getX(), e.e.getY());
            // Convert the point to the modifier surface's coordinates
            e.getPointRelativeTo(eventPoint, getModifierSurface());
            // Sets the markers on the annotations to be at the touch position
            applyEndPoint(annotation, eventPoint);
        }
        return true;
    }

    /**
     * Reports creation only on touch up, after the last end point is applied, so the listener sees
     * the final geometry.
     */
    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs e) {
        // The annotation being built is finished on touch up,
        // so the creation event is raised only then
        if (null != annotation) {
            // Store the location of the touch
            eventPoint.set(e.e.getX(), e.e.getY());
            // Convert the point to the modifier surface's coordinates
            e.getPointRelativeTo(eventPoint, getModifierSurface());
            // Sets the markers on the annotations to be at the touch position
            applyEndPoint(annotation, eventPoint);
            // Raise the event
            onAnnotationCreated(annotation);
            // Release the annotation
            annotation = null;
        }
        return true;
    }

    /**
     * Sets a callback which is raised when an {@link IAnnotation} was created
     */
    public final void setAnnotationCreationListener(OnAnnotationCreatedListener listener) {
        annotationCreatedListener = listener;
    }

    /**
     * Sets the {@link IAnnotationFactory} for this modifier
     */
    public final void setAnnotationFactory(IAnnotationFactory annotationFactory) {
        this.annotationFactory = annotationFactory;
    }

    /**
     * Sets the annotation type to create by this {@link AnnotationCreationModifier}
     *
     * @param annotationType the annotation type passed to the annotation factory
     */
    public final void setAnnotationType(int annotationType) {
        this.annotationType = annotationType;
    }

    /**
     * Sets the X Axis ID to use when creating an annotation
     */
    public final void setXAxisId(String xAxisId) {
        this.xAxisId = xAxisId;
    }

    /**
     * Sets the Y Axis ID to use when creating an annotation
     */
    public final void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
    }
}
