/*
 * Draws a grip at a point and tests whether a touch hits it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

public interface IResizingGrip {
    void onDraw(Canvas canvas, float x, float y);

    boolean isHit(float x, float y, float gripX, float gripY);
}
