/*
 * Passes rectangle primitives from a float vertex buffer to the render context; the path color
 * must be a pen, or the cast throws.
 */
package com.ixvevio.drawing.common;

final class RectsDrawingContext implements IDrawingContext {
    @Override
    public void draw(IRenderContext2D context, IPathColor pathColor, float[] pathElements, int vertexBufferOffsetFloats, int primitivesCount) {
        context.drawRects(pathElements, vertexBufferOffsetFloats, primitivesCount, (IPen2D)pathColor);
    }
}
