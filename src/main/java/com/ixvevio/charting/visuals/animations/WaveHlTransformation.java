/*
 * Wave animation for high-low data over y, high and low; the offset depends on the point index and
 * not on the buffer, so a bar's values move together when buffer counts match.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveHlTransformation<T extends HlRenderPassData> extends WaveTransformationBase<T> {
    public WaveHlTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.highCoords, renderPassData.lowCoords};
    }
}
