package com.ixvevio.charting.visuals;

import android.content.Context;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;

/**
 * Holds the annotation views drawn above or below the series.
 */
class AnnotationSurface extends LayoutableCanvasContainer implements IAnnotationSurface {
    AnnotationSurface(Context context) {
        super(context);
        // Children may draw past the container's bounds, so annotations at the edge are not cut
        // off.
        setClipChildren(false);
    }
}
