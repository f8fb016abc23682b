package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.core.framework.IDisposable;

/**
 * Provides methods to create and cache resources such as fonts, brushes, pens and textures
 */
public interface IAssetManager2D extends IDisposable
{
	/**
	 * Stores a resource entry in the cache, disposing any resource previously stored with the same id
	 */
	void storeResource(ResourceId resourceId, IDisposable resource);

	/**
	 * Removes specified resource from the cache and disposes
	 */
	void disposeResource(ResourceId resourceId);

	/**
	 * Gets a resource entry from the cache
	 */
	IDisposable getResource(ResourceId resourceId);

	/**
	 * Tells whether resource specified exists in the cache
	 */
	boolean hasResource(ResourceId resourceId);

	/**
	 * Creates a font with specified style
	 */
	IFont createFont(FontStyle fontStyle);

	/**
	 * Creates a brush with specified style
	 */
	IBrush2D createBrush(BrushStyle brushStyle);

	/**
	 * Creates a brush with specified style and texture mapping mode
	 */
	IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode mappingMode);

	/**
	 * Creates a brush with specified style, texture mapping mode and opacity
	 */
	IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode mappingMode, float opacity);

	/**
	 * Creates a pen with specified style
	 */
	IPen2D createPen(PenStyle penStyle);

	/**
	 * Creates a pen with specified style and opacity
	 */
	IPen2D createPen(PenStyle penStyle, float opacity);

	/**
	 * Creates a pixel texture from the bitmap specified
	 */
	IPixelTexture2D createTexture(Bitmap bitmap);

	/**
	 * Creates a pixel texture from the bitmap specified and mapping parameters
	 */
	IPixelTexture2D createTexture(Bitmap bitmap, RectF textureRectF);

	/**
	 * Creates a cpu mutable texture object with specified dimensions
	 */
	IPixelTexture2D createTexture(int width, int height);

	/**
	 * Creates a cpu mutable texture object with specified dimensions and filtering
	 */
	IPixelTexture2D createTexture(int width, int height, TextureFiltering textureFiltering);

	/**
	 * Creates a canvas texture to make it target for manipulations through {@link IRenderContext2D#drawCanvasTexture}
	 */
	ICanvasTexture2D createCanvasTexture(int width, int height);
}
