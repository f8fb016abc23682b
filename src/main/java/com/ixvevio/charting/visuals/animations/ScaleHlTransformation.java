/*
 * Scales the y, high and low coordinate buffers of high-low data out of the same zero line, as
 * buffer indexes 0, 1 and 2, so all three grow in step.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleHlTransformation<T extends HlRenderPassData> extends ScaleTransformationBase<T> {
    public ScaleHlTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.highCoords, renderPassData.lowCoords};
    }
}
