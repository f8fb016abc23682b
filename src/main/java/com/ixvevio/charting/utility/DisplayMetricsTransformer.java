/*
 * Converts lengths between density-independent and screen pixels, using the display metrics read
 * from the context's resources at construction.
 */
package com.ixvevio.charting.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayMetricsTransformer implements IDisplayMetricsTransformer {
    private final DisplayMetrics displayMetrics;

    public DisplayMetricsTransformer(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public float transformFromDeviceIndependentPixels(float dip) {
        // For dip units this multiplies by the metrics' density, so at density 2.0, 10 dp gives 20
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    @Override
    public float transformToDeviceIndependentPixels(float px) {
        // The inverse of the method above: at density 2.0, 20 px gives 10 dp.
        return px / displayMetrics.density;
    }
}
