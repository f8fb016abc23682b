/*
 * Chooses the buffers a scale animation works on: y alone, or y and z for bubble data, whose z
 * buffer is scaled about 0 rather than the inherited zero line.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.core.model.FloatValues;

/**
 * Scales y out of the zero line and, for bubbles, grows the bubble sizes from nothing.
 */
public class ScaleXyzTransformation<T extends XyzRenderPassData> extends ScaleTransformationBase<T> {
    public ScaleXyzTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        if (renderPassData instanceof BubbleRenderPassData) {
            return new FloatValues[]{renderPassData.yCoords, ((BubbleRenderPassData) renderPassData).zCoords};
        }
        return new FloatValues[]{renderPassData.yCoords};
    }

    @Override
    protected float getZeroLineCoord(int bufferIndex) {
        // Only bubble data has index 1, the z buffer, so sizes start from 0; y at index 0 keeps
        // the base class's zero line.
        return bufferIndex == 1 ? 0f : super.getZeroLineCoord(bufferIndex);
    }
}
