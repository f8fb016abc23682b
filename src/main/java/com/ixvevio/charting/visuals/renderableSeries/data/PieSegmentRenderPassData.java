package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

/**
 * One slice for drawing: its start and sweep in degrees, styles, label and selection.
 */
public class PieSegmentRenderPassData {
    /**
     * Angles are in degrees. startAngle 90 with segmentAngle 45 covers 90 to 135.
     */
    public float startAngle;
    public float segmentAngle;
    public FontStyle titleStyle;
    public PenStyle strokeStyle;
    public BrushStyle fillStyle;
    public boolean isSelected;
    /**
     * Label text already formatted for drawing.
     */
    public CharSequence formattedLabel;

    public PieSegmentRenderPassData() {
    }
}
