/*
 * Gives access to the XY surface an element belongs to.
 */
package com.ixvevio.charting.visuals;

public interface IIxveVioSurfaceProvider {
    IIxveVioSurface getParentSurface();
}
