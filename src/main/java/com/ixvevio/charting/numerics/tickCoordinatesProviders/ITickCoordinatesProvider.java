/*
 * Axis provider that computes tick pixel coordinates on update and exposes the result.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

public interface ITickCoordinatesProvider extends IAxisProviderBase {
    TickCoordinates getTickCoordinates();

    void update();
}
