/*
 * Wave animation for a stacked series; its y buffer and the previous series' y buffer get the same
 * offset at each index, so the band between them keeps its thickness as it waves.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveStackedXyTransformation<T extends StackedSeriesRenderPassData> extends WaveTransformationBase<T> {
    public WaveStackedXyTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.prevSeriesYCoords};
    }
}
