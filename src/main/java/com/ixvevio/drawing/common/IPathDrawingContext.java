/*
 * A chainable path builder: begin at a point with a color, add points one at a time or from an
 * array, then call end.
 */
package com.ixvevio.drawing.common;

public interface IPathDrawingContext {
    IPathDrawingContext begin(IPathColor pathColor, float startX, float startY);

    IPathDrawingContext moveTo(float x, float y);

    IPathDrawingContext moveToPoints(float[] points, int offset, int count);

    void end();
}
