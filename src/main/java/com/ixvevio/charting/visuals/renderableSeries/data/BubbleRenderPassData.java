package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

/**
 * Bubble diameters in pixels: z times the scale factor, or with an automatic z range the largest
 * |z| maps to scale factor times a tenth of the smaller viewport side.
 */
public class BubbleRenderPassData extends XyzRenderPassData {
    public final FloatValues zCoords = new FloatValues();
    public boolean autoZRange;
    public float zScaleFactor = 1f;

    public BubbleRenderPassData() {
    }

    @Override
    protected void updateCoords(int pointsCount) {
        super.updateCoords(pointsCount);
        zCoords.setSize(pointsCount);
        final double[] z = zValues.getItemsArray();
        final float[] coords = zCoords.getItemsArray();
        double scale = zScaleFactor;
        if (autoZRange) {
            double max = 0;
            for (int i = 0; i < pointsCount; i++) {
                if (Math.abs(z[i]) > max) max = Math.abs(z[i]);
            }
            // Without a viewport, a 100 px side is used.
            final float side = getViewportSize() != null ? Math.min(getViewportSize().width, getViewportSize().height) : 100f;
            // When every z is zero, scale becomes 0 instead of dividing by zero, so all bubbles
            // get size 0. Example: side 400, max 5 and factor 1 give scale 8, so z 5 maps to 40
            // px.
            scale = max > 0 ? zScaleFactor * side / 10d / max : 0;
        }
        for (int i = 0; i < pointsCount; i++) {
            // Taking the absolute value keeps negative z from giving a negative diameter.
            coords[i] = (float) Math.abs(z[i] * scale);
        }
    }

    @Override
    public void clear() {
        super.clear();
        zCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        zCoords.disposeItems();
    }
}
