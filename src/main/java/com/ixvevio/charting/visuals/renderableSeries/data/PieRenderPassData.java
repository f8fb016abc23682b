/*
 * A pie pass uses the shared base unchanged and adds no fields.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class PieRenderPassData extends PieDonutRenderPassDataBase {
    public PieRenderPassData() {
    }
}
