/*
 * Creates annotations from integer type codes by looking up a per-type factory. The constructor
 * registers five built-in factories: line, line arrow, axis marker, horizontal line and vertical
 * line. Each creates a new annotation with the surface's context. BOX_ANNOTATION,
 * CUSTOM_ANNOTATION and TEXT_ANNOTATION have no entry, so asking for them throws until
 * setFactoryForAnnotationType registers one. Callers can also replace the built-in entries.
 */
package com.ixvevio.charting.modifiers;

import android.util.SparseArray;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineArrowAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;

import java.util.Locale;

public class DefaultAnnotationFactory implements IAnnotationFactory {
    public static final int BOX_ANNOTATION = 0;
    public static final int LINE_ANNOTATION = 1;
    public static final int LINE_ARROW_ANNOTATION = 2;
    public static final int AXIS_MARKER_ANNOTATION = 3;
    public static final int CUSTOM_ANNOTATION = 4;
    public static final int TEXT_ANNOTATION = 5;
    public static final int HORIZONTAL_LINE_ANNOTATION = 6;
    public static final int VERTICAL_LINE_ANNOTATION = 7;

    /**
     * Keyed by annotation type code; the inner factories ignore the annotationType argument they
     * receive.
     */
    private final SparseArray<IAnnotationFactory> factories;

    public DefaultAnnotationFactory() {
        factories = new SparseArray<>();
        factories.put(LINE_ANNOTATION, new IAnnotationFactory() {
            @Override
            public IAnnotation createAnnotation(final IIxveVioSurface surface, final int annotationType) {
                return new LineAnnotation(surface.getContext());
            }
        });
        factories.put(LINE_ARROW_ANNOTATION, new IAnnotationFactory() {
            @Override
            public IAnnotation createAnnotation(final IIxveVioSurface surface, final int annotationType) {
                return new LineArrowAnnotation(surface.getContext());
            }
        });
        factories.put(AXIS_MARKER_ANNOTATION, new IAnnotationFactory() {
            @Override
            public IAnnotation createAnnotation(final IIxveVioSurface surface, final int annotationType) {
                return new AxisMarkerAnnotation(surface.getContext());
            }
        });

        factories.put(HORIZONTAL_LINE_ANNOTATION, new IAnnotationFactory() {
            @Override
            public IAnnotation createAnnotation(final IIxveVioSurface surface, final int annotationType) {
                return new HorizontalLineAnnotation(surface.getContext());
            }
        });

        factories.put(VERTICAL_LINE_ANNOTATION, new IAnnotationFactory() {
            @Override
            public IAnnotation createAnnotation(final IIxveVioSurface surface, final int annotationType) {
                return new VerticalLineAnnotation(surface.getContext());
            }
        });
    }

    @Override
    public IAnnotation createAnnotation(final IIxveVioSurface parentSurface, final int annotationType) {
        // For example, type 5 (TEXT_ANNOTATION) finds no entry here, and the call ends in an
        // UnsupportedOperationException that names type 5.
        final IAnnotationFactory factory = factories.get(annotationType);
        if (factory == null) {
            throw new UnsupportedOperationException(String.format(Locale.getDefault(), "There is no factory for %d annotation type. Look for annotationType in DefaultAnnotationFactory", annotationType));
        }
        return factory.createAnnotation(parentSurface, annotationType);
    }

    /**
     * Replaces any existing entry for the type, including built-ins. The type is passed through to
     * the factory, so one factory can serve several types. Registering null makes that type throw
     * again.
     */
    public final void setFactoryForAnnotationType(final int annotationType, final IAnnotationFactory factory) {
        factories.put(annotationType, factory);
    }
}
