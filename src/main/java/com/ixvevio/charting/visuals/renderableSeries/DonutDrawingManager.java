/*
 * Draws donut segments as closed ring-slice paths. Each path runs along the outer arc, then back
 * along the inner arc. onBeginDrawing computes the inner circle bounds and its spacing angle from
 * the render data's inner radius. drawDonutSegments then draws each segment, pushing selected ones
 * outward along their bisector. onEndDrawing clears this per-draw state. The shared path buffer
 * and paint are reset after every segment.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public class DonutDrawingManager extends PieDonutDrawingManagerBase<DonutRenderPassData> implements IDonutDrawingManager {
    private final RectF innerBounds;
    /**
     * Gap angle applied to inner arcs; NaN outside a begin/end drawing pair.
     */
    private float innerSpacingAngle;

    public DonutDrawingManager(){
        innerBounds = new RectF();
    }

    private void drawSegmentPath(float startAngle, float angle, PenStyle strokeStyle, BrushStyle fillStyle) {
        try {
            // The outer arc is trimmed by spacingAngle at both ends to leave a gap between
            // neighbours.
            float outerStartAngle = startAngle + spacingAngle;
            float outerSweepAngle = angle - 2 * spacingAngle;

            // The inner arc is traced backwards from the segment's end. Example: start 0, angle
            // 90, inner spacing 2 gives start 88 and sweep -86, ending at 2 degrees.
            float innerStartAngle = startAngle + angle - innerSpacingAngle;
            float innerSweepAngle = innerSpacingAngle * 2 - angle;

            // Sweeps under 180 degrees use one arcTo per edge. With forceMoveTo false, a straight
            // line joins the end of the outer arc to the start of the inner arc. Larger sweeps go
            // through appendArcPair.
            if (angle < 180f) {
                pathBuffer.arcTo(outerPieRect, outerStartAngle, outerSweepAngle, false);
                pathBuffer.arcTo(innerBounds, innerStartAngle, innerSweepAngle, false);
            } else {
                appendArcPair(outerStartAngle, outerSweepAngle, outerPieRect);
                appendArcPair(innerStartAngle, innerSweepAngle, innerBounds);
            }
            // Closing the path adds the radial edge from the inner arc's end back to the outer
            // arc's start.
            pathBuffer.close();

            if (fillStyle != null) {
                // The fill is initialised with the whole pie's rectangle, so a gradient spans the
                // full pie rather than restarting in each segment.
                fillStyle.initPaint(paint, piePaintRect.left, piePaintRect.top, piePaintRect.right, piePaintRect.bottom);
                canvas.drawPath(pathBuffer, paint);
            }

            if (strokeStyle != null) {
                // Clears fill settings such as a shader so they do not carry into the stroke.
                paint.reset();
                strokeStyle.initPaint(paint);
                canvas.drawPath(pathBuffer, paint);
            }
        } finally {
            // Runs even if drawing throws, so the next segment starts with an empty path and
            // default paint.
            pathBuffer.reset();
            paint.reset();
        }
    }

    @Override
    public void drawDonutSegments(List<PieSegmentRenderPassData> segments, float segmentsAimDistance) {
        for (int i = 0, size = segments.size(); i < size; i++) {
            PieSegmentRenderPassData segmentData = segments.get(i);

            float startAngle = segmentData.startAngle;
            float angle = segmentData.segmentAngle;
            PenStyle strokeStyle = segmentData.strokeStyle;
            BrushStyle fillStyle = segmentData.fillStyle;
            boolean isSelected = segmentData.isSelected;

            // Selected segments are shifted along their mid-angle. Example: start 0, angle 90 and
            // distance 10 give a 45 degree bisector and an offset of about (7.07, 7.07).
            // save/restore keeps the translation from affecting later segments.
            if (isSelected) {
                canvas.save();
                double angleRad = Math.toRadians(startAngle + angle / 2f);
                float pieAimPointX = (float) (segmentsAimDistance * Math.cos(angleRad));
                float pieAimPointY = (float) (segmentsAimDistance * Math.sin(angleRad));

                canvas.translate(pieAimPointX, pieAimPointY);
                drawSegmentPath(startAngle, angle, strokeStyle, fillStyle);
                canvas.restore();
            }else {
                drawSegmentPath(startAngle, angle, strokeStyle, fillStyle);
            }
        }
    }

    @Override
    public void onEndDrawing() {
        super.onEndDrawing();
        innerBounds.setEmpty();
        innerSpacingAngle = Float.NaN;
    }

    @Override
    public void onBeginDrawing(Canvas canvas, DonutRenderPassData renderData){
        super.onBeginDrawing(canvas, renderData);

        float innerRadius = renderData.innerRadius;
        // Square bounds of the inner circle, centred on the same point as the outer rectangle.
        innerBounds.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        // Inner arcs get their own spacing angle computed from innerRadius, while outer arcs use
        // spacingAngle.
        innerSpacingAngle = calculateSpacingAngle(innerRadius, spacing);
    }
}
