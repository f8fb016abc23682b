/*
 * Slides the series horizontally: only the x buffer is shifted, e.g. a start offset of 300 moves x
 * by 300 at p = 0 and by 0 at p = 1.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXTransformation<T extends XSeriesRenderPassData> extends TranslateTransformationBase<T> {
    public TranslateXTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.xCoords};
    }
}
