/*
 * Resampling choices given to a point resampler; Min and Max keep one extreme per pixel column.
 */
package com.ixvevio.data.numerics;

public enum ResamplingMode {
    None,
    Auto,
    Min,
    Max
}
