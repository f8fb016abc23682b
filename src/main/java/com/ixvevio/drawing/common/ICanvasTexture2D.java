/*
 * A texture whose pixels are painted through an Android Canvas draw action.
 */
package com.ixvevio.drawing.common;

public interface ICanvasTexture2D extends ITexture2D {
}
