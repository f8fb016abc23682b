package com.ixvevio.drawing.common;

/**
 * Pixel-backed texture that also reports its sampling filter.
 */
public interface IPixelTexture2D extends ITexture2D
{
	/**
	 * Gets how texture coordinates are sampled.
	 * @return The filtering for this instance.
	 */
	TextureFiltering getTextureFiltering();
}
