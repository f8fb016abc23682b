/*
 * Wave animation over the six y buffers of spline xyy data, y and y1 with their spline arrays;
 * with amplitude 0.1, viewport height 500 and p = 0.5, point 0 is moved by 0.1 * 500 * 0.5 *
 * cos(π) = -25.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineWaveXyyTransformation<T extends SplineXyyRenderPassData> extends WaveTransformationBase<T> {
    public SplineWaveXyyTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords, renderPassData.y1Coords, renderPassData.ya1Coords, renderPassData.yb1Coords};
    }
}
