/*
 * Draws selection decoration on a canvas along the given selection path.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;

public interface IAnnotationSelectionDrawable {
    void onDraw(Canvas canvas, Path selectionPath);
}
