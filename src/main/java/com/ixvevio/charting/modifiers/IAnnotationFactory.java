package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;

public interface IAnnotationFactory {
    IAnnotation createAnnotation(IIxveVioSurface parentSurface, int annotationType);
}
