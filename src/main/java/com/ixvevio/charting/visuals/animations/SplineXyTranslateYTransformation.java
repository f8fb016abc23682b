/*
 * Slides spline xy data vertically by moving the y buffer and both spline y buffers by one shared
 * offset; a start offset of 80 at p = 0.5 moves every value by 40.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyTranslateYTransformation<T extends SplineXyRenderPassData> extends TranslateTransformationBase<T> {
    public SplineXyTranslateYTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords};
    }
}
