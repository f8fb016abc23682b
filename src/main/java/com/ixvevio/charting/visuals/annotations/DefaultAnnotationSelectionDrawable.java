/*
 * Holds one preset stroking paint and draws whatever selection path it is handed, so drawing a
 * frame does no setup.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Outlines the selected annotation with a dashed stroke of the given colour, opacity and dash.
 */
public class DefaultAnnotationSelectionDrawable implements IAnnotationSelectionDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultAnnotationSelectionDrawable(int color, float opacity, float dashLength) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        // Set after setColor, which also sets alpha, so the opacity overrides the colour's own
        // alpha; 0.5 gives round(127.5) = 128.
        paint.setAlpha(Math.round(255 * opacity));
        // Dash and gap share one length, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
    }

    @Override
    public void onDraw(Canvas canvas, Path selectionPath) {
        canvas.drawPath(selectionPath, paint);
    }
}
