/*
 * Builds each segment as a closed path from the centre around an arc of the outer rectangle, fills
 * it and then strokes it. The canvas, paint and path buffer are shared across segments and are
 * reset after each one.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

/**
 * Draws pie slices as wedges from the centre; a selected slice is pushed out along its middle
 * angle by the selected segment offset.
 */
public class PieDrawingManager extends PieDonutDrawingManagerBase<PieRenderPassData> implements IPieDrawingManager {
    public PieDrawingManager() {
    }

    private void drawSegmentPath(float startAngle, float angle, PenStyle strokeStyle, BrushStyle fillStyle) {
        try {
            pathBuffer.moveTo(cx, cy);
            if (angle < PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE) {
                // Trimming spacingAngle off both ends leaves a gap of twice that between
                // neighbours: a 90° slice starting at 0° with spacing 1 draws its arc from 1°,
                // sweeping 88°.
                pathBuffer.arcTo(outerPieRect, startAngle + spacingAngle, angle - 2 * spacingAngle, false);
            } else {
                // A slice that spans the full circle is built by appendArcPair instead of a single
                // arc.
                appendArcPair(startAngle, angle, outerPieRect);
            }
            pathBuffer.close();

            if (fillStyle != null) {
                fillStyle.initPaint(paint, piePaintRect.left, piePaintRect.top, piePaintRect.right, piePaintRect.bottom);
                canvas.drawPath(pathBuffer, paint);
            }

            if (strokeStyle != null) {
                // Reset here so no fill setting carries over into the stroke.
                paint.reset();
                strokeStyle.initPaint(paint);
                canvas.drawPath(pathBuffer, paint);
            }
        } finally {
            // Reset in finally, so the next segment starts with an empty path and fresh paint even
            // if drawing throws.
            pathBuffer.reset();
            paint.reset();
        }
    }

    @Override
    public void drawPieSegments(List<PieSegmentRenderPassData> segments, float selectedSegmentOffset) {
        for (int i = 0, size = segments.size(); i < size; i++) {
            final PieSegmentRenderPassData segment = segments.get(i);
            if (segment.isSelected) {
                // save and restore confine the translation to this one segment.
                canvas.save();
                final double angleRad = Math.toRadians(segment.startAngle + segment.segmentAngle / 2f);
                // Moves the slice outward along its middle angle: a start of 0°, a sweep of 90°
                // and an offset of 10 give a shift of about (7.07, 7.07).
                canvas.translate((float) (selectedSegmentOffset * Math.cos(angleRad)), (float) (selectedSegmentOffset * Math.sin(angleRad)));
                drawSegmentPath(segment.startAngle, segment.segmentAngle, segment.strokeStyle, segment.fillStyle);
                canvas.restore();
            } else {
                drawSegmentPath(segment.startAngle, segment.segmentAngle, segment.strokeStyle, segment.fillStyle);
            }
        }
    }
}
