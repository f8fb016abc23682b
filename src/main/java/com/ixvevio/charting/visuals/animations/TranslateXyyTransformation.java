/*
 * Slides xyy data vertically by shifting both y buffers by one offset, so the distance between y
 * and y1 at each point stays fixed throughout the animation.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXyyTransformation<T extends XyyRenderPassData> extends TranslateTransformationBase<T> {
    public TranslateXyyTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.y1Coords};
    }
}
