/*
 * Draws a slice of a vertex buffer as a filled triangle strip; the path color must be an IBrush2D,
 * or the cast throws ClassCastException.
 */
package com.ixvevio.drawing.common;

final class TrianglesStripDrawingContext implements IDrawingContext {
    @Override
    public void draw(IRenderContext2D context, IPathColor pathColor, float[] pathElements, int vertexBufferOffsetFloats, int primitivesCount) {
        context.drawTrianglesStrip(pathElements, vertexBufferOffsetFloats, primitivesCount, (IBrush2D) pathColor);
    }
}
