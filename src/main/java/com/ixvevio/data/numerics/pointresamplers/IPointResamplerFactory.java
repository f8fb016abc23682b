/*
 * Picks a point resampler for a given pair of X and Y value types.
 */
package com.ixvevio.data.numerics.pointresamplers;

public interface IPointResamplerFactory {
    IPointResampler get(Class<?> xType, Class<?> yType);
}
