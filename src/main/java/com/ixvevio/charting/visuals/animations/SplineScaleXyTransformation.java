/*
 * Scale animation for spline xy data that hands the base class three y buffers, the plain y and
 * both spline y arrays, so every y array of the data is scaled, not only the points.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineScaleXyTransformation<T extends SplineXyRenderPassData> extends ScaleTransformationBase<T> {
    public SplineScaleXyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords};
    }
}
