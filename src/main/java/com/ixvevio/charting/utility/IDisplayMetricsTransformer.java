/*
 * Converts lengths between device-independent pixels and screen pixels, in both directions.
 */
package com.ixvevio.charting.utility;

public interface IDisplayMetricsTransformer {
    float transformFromDeviceIndependentPixels(float dip);

    float transformToDeviceIndependentPixels(float px);
}
