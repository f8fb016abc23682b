/*
 * Wave animation for xyy data on y and y1; both get the same offset at each index, so the gap
 * between the two series is unchanged while the wave plays.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyyTransformation<T extends XyyRenderPassData> extends WaveTransformationBase<T> {
    public WaveXyyTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.y1Coords};
    }
}
