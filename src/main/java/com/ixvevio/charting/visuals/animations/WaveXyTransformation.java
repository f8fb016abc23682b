/*
 * Wave animation for xy data on the y buffer only; the wave's height shrinks linearly with
 * progress, to half at p = 0.5, and is gone at p = 1.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyTransformation<T extends XyRenderPassData> extends WaveTransformationBase<T> {
    public WaveXyTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords};
    }
}
