/*
 * IxveVioSurface calls this after each drawn render pass, once it has published its rendered
 * message.
 */
package com.ixvevio.charting.visuals;

public interface IIxveVioSurfaceRenderedListener {
    void onSurfaceRendered(IIxveVioSurface surface);
}
