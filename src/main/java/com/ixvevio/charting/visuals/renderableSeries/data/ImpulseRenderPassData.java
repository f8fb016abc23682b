/*
 * Xy pass data plus a zeroLineCoord value set by the caller.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class ImpulseRenderPassData extends XyRenderPassData {
    public float zeroLineCoord;

    public ImpulseRenderPassData() {
    }
}
