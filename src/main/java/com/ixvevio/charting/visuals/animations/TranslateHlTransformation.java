/*
 * Slides high-low data by moving the y, high and low buffers by one offset per frame, so each
 * bar's range keeps its length while it travels in from the start offset.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateHlTransformation<T extends HlRenderPassData> extends TranslateTransformationBase<T> {
    public TranslateHlTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.highCoords, renderPassData.lowCoords};
    }
}
