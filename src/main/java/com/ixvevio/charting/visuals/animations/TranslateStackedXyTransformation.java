/*
 * Slides a stacked series by shifting its y buffer and the previous series' y buffer by the same
 * amount, so the band between them keeps its thickness while it moves in.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateStackedXyTransformation<T extends StackedSeriesRenderPassData> extends TranslateTransformationBase<T> {
    public TranslateStackedXyTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.prevSeriesYCoords};
    }
}
