/*
 * Draws a slice of a vertex buffer as one connected line strip; the path color must be an IPen2D,
 * or the cast throws ClassCastException.
 */
package com.ixvevio.drawing.common;

final class LinesStripDrawingContext implements IDrawingContext {
    @Override
    public void draw(IRenderContext2D context, IPathColor pathColor, float[] pathElements, int vertexBufferOffsetFloats, int primitivesCount) {
        context.drawLinesStrip(pathElements, vertexBufferOffsetFloats, primitivesCount, (IPen2D) pathColor);
    }
}
