/*
 * Draws a filled square outlined with the stroke, inset by half the stroke width on every side so
 * the stroke stays inside the canvas. The fill goes first so the outline paints over it.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;

final class SquareDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {
    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {
        final float strokeOffset = strokePaint.getStrokeWidth() / 2;
        final float left = strokeOffset;
        final float top = strokeOffset;
        final float right = canvas.getWidth() - strokeOffset;
        final float bottom = canvas.getHeight() - strokeOffset;
        canvas.drawRect(left, top, right, bottom, fillPaint);
        canvas.drawRect(left, top, right, bottom, strokePaint);
    }
}
