/*
 * Draws a downward-pointing triangle with its base along the top edge and its tip at the bottom
 * center, filled first and then outlined.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

final class TriangleDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {
    private final Path path = new Path();

    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {
        path.reset();

        // Sets round joins on the stroke paint that was passed in, so the change stays on that
        // paint object after this call.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        final float strokeWidth = strokePaint.getStrokeWidth();
        final float offset = strokeWidth / 2;

        final float width = canvas.getWidth();
        final float height = canvas.getHeight();

        final float centerX = width / 2;

        // Each edge is inset by half the stroke width (strokeWidth − offset on the left and top).
        // With stroke 2 on a 10×10 canvas the corners are (1,1), (9,1) and (5,9).
        final float left = strokeWidth - offset;
        final float top = strokeWidth - offset;
        final float right = width - offset;
        final float bottom = height - offset;

        path.moveTo(left, top);
        path.lineTo(right, top);
        path.lineTo(centerX, bottom);
        path.close();

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
