/*
 * Slides xy data vertically by shifting only its y buffer; x stays where it is, so each point
 * travels straight along y into place.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXyTransformation<T extends XyRenderPassData> extends TranslateTransformationBase<T> {
    public TranslateXyTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords};
    }
}
