/*
 * Applies the fading wave of WaveTransformationBase to the three y buffers of spline xy data; the
 * offset depends only on the point index, so the spline arrays move in phase with y when their
 * counts match.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineWaveXyTransformation<T extends SplineXyRenderPassData> extends WaveTransformationBase<T> {
    public SplineWaveXyTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords};
    }
}
