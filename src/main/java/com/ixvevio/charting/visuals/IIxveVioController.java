/*
 * Zoom-to-extents commands for all axes, X only or Y only, run either at once or animated over a
 * duration in milliseconds.
 */
package com.ixvevio.charting.visuals;

public interface IIxveVioController {
    void zoomExtents();

    void zoomExtentsX();

    void zoomExtentsY();

    void animateZoomExtents(long durationMs);

    void animateZoomExtentsX(long durationMs);

    void animateZoomExtentsY(long durationMs);
}
