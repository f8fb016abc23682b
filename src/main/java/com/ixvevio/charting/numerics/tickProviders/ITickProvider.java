/*
 * Axis provider that computes an axis' ticks on update and exposes them.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

public interface ITickProvider extends IAxisProviderBase {
    AxisTicks getTicks();

    void update();
}
