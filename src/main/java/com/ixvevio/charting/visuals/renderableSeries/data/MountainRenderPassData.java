/*
 * Line pass data plus a zeroLineCoord value set by the caller.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class MountainRenderPassData extends LineRenderPassData {
    public float zeroLineCoord;

    public MountainRenderPassData() {
    }
}
