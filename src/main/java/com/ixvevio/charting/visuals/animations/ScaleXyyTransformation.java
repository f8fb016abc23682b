/*
 * Scales the y and y1 coordinate buffers out of one zero line, as buffer indexes 0 and 1; both
 * reach their saved values together at progress 1.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyyTransformation<T extends XyyRenderPassData> extends ScaleTransformationBase<T> {
    public ScaleXyyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.y1Coords};
    }
}
