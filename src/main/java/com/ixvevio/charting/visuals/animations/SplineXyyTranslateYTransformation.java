/*
 * Slides spline xyy data vertically: all six y buffers, y and y1 with their spline arrays, get the
 * same offset, so the gap between the two series stays constant; start offset 120 at p = 0.25
 * gives 90.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineXyyTranslateYTransformation<T extends SplineXyyRenderPassData> extends TranslateTransformationBase<T> {
    public SplineXyyTranslateYTransformation(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType, startOffset);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.yaCoords, renderPassData.ybCoords, renderPassData.y1Coords, renderPassData.ya1Coords, renderPassData.yb1Coords};
    }
}
