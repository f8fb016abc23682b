/*
 * Wave animation for OHLC data over open, high, low and close; frequency 2 with 8 points puts
 * point 1 at phase 0.25, so at p = 0.5 its offset is a multiple of cos(1.5π) = 0.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveOhlcTransformation<T extends OhlcRenderPassData> extends WaveTransformationBase<T> {
    public WaveOhlcTransformation(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType, frequency, amplitude);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.openCoords, renderPassData.highCoords, renderPassData.lowCoords, renderPassData.closeCoords};
    }
}
