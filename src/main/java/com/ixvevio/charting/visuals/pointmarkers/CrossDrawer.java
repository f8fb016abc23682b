/*
 * Draws a plus-shaped cross over the whole texture canvas using only the stroke paint: one line
 * across the vertical center and one down the horizontal center.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;

final class CrossDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {
    /**
     * Reused buffer holding two line segments as x0, y0, x1, y1 each.
     */
    private final float[] points = new float[8];

    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        final float centerX = width * 0.5f;
        final float centerY = height * 0.5f;

        points[0] = 0;
        points[1] = centerY;

        points[2] = width;
        points[3] = centerY;

        points[4] = centerX;
        points[5] = 0;

        points[6] = centerX;
        points[7] = height;

        canvas.drawLines(points, strokePaint);
    }
}
