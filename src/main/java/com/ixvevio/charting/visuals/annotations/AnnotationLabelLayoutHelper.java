package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public final class AnnotationLabelLayoutHelper {
    private AnnotationLabelLayoutHelper() {
    }

    /**
     * A label placed on the axis sits on the axis' own surface: at its top for a horizontal axis,
     * at its left edge for a vertical one.
     */
    public static void layoutOnAxis(IAxis axis, CanvasLayout.LayoutParams layoutParams) {
        // Only one coordinate is overwritten; the other keeps whatever the caller set before.
        if (axis.isHorizontalAxis()) {
            layoutParams.setTopWithAlignment(0, 0);
        } else {
            layoutParams.setLeftWithAlignment(0, 0);
        }
    }
}
