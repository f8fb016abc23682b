package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;

import com.ixvevio.charting.modifiers.CursorModifier;

/**
 * Draws the cursor's crosshair: a horizontal and a vertical line across the whole surface through
 * the touched point.
 */
public class CursorCrosshairDrawableBehavior<T extends CursorModifier> extends DrawableBehavior<T> {
    public CursorCrosshairDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        if (!isLastPointValid()) return;
        final float x = lastUpdatePoint.x;
        final float y = lastUpdatePoint.y;
        canvas.drawLine(0, y, canvas.getWidth(), y, modifier.getCrosshairPaint());
        canvas.drawLine(x, 0, x, canvas.getHeight(), modifier.getCrosshairPaint());
    }
}
