/*
 * Scale animation for spline xyy data: both y series and the two spline arrays of each, six y
 * buffers in all, are returned, so neither series nor its spline arrays is left out of the
 * scaling.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineScaleXyyTransformation<T extends SplineXyyRenderPassData> extends ScaleTransformationBase<T> {
    public SplineScaleXyyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords, renderPassData.y1Coords, renderPassData.ya1Coords, renderPassData.yb1Coords};
    }
}
