/*
 * Draws one range of a float vertex buffer with a single pen or brush.
 */
package com.ixvevio.drawing.common;

public interface IDrawingContext {
    void draw(IRenderContext2D renderContext, IPathColor pathColor, float[] pathElements, int offsetFloats, int primitivesCount);
}
