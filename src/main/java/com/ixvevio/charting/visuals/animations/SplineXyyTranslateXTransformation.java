/*
 * Slides spline xyy data sideways by shifting five x buffers, the shared x and the spline x arrays
 * of both series, by one offset, so all the arrays keep their spacing as they move in.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyyTranslateXTransformation<T extends SplineXyyRenderPassData> extends TranslateTransformationBase<T> {
    public SplineXyyTranslateXTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.xCoords, renderPassData.xaCoords, renderPassData.xbCoords, renderPassData.xa1Coords, renderPassData.xb1Coords};
    }
}
