/*
 * Fill brush and outline pen for a point marker, fixed at construction because both fields are
 * final.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public class PointMarkerStyle {
    public final BrushStyle fillStyle;
    public final PenStyle strokeStyle;

    public PointMarkerStyle(BrushStyle fillStyle, PenStyle strokeStyle) {
        this.fillStyle = fillStyle;
        this.strokeStyle = strokeStyle;
    }
}
