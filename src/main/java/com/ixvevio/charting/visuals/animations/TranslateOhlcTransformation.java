/*
 * Slides OHLC data by moving the open, high, low and close buffers together; each frame adds the
 * same startOffset * (1 - p) to all four, so every bar keeps its shape.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateOhlcTransformation<T extends OhlcRenderPassData> extends TranslateTransformationBase<T> {
    public TranslateOhlcTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.openCoords, renderPassData.highCoords, renderPassData.lowCoords, renderPassData.closeCoords};
    }
}
