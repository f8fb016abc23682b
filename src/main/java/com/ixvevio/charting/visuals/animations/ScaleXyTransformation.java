/*
 * Scales only the y coordinates and leaves x alone, so at progress 0 every point lies on the zero
 * line and at progress 1 on its own value.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyTransformation<T extends XyRenderPassData> extends ScaleTransformationBase<T> {
    public ScaleXyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords};
    }
}
