/*
 * Saved copies are matched by position in the array getBuffers returns, so a subclass must list
 * its buffers in the same order on every call; transformBuffer receives that position as
 * bufferIndex.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

/**
 * Shared by the scale, translate and wave transformations: keeps a copy of the coordinate
 * buffers a subclass names and writes each transformed buffer from its copy.
 */
abstract class CoordinatesTransformationBase<T extends ISeriesRenderPassData> extends BaseRenderPassDataTransformation<T> {
    private FloatValues[] originals = new FloatValues[0];

    protected CoordinatesTransformationBase(Class<T> renderPassDataType) {
        super(renderPassDataType);
    }

    protected abstract FloatValues[] getBuffers();

    protected abstract void transformBuffer(int bufferIndex, float[] original, float[] target, int count, float progress);

    @Override
    protected void saveOriginalData() {
        if (!renderPassData.isValid()) {
            return;
        }
        final FloatValues[] buffers = getBuffers();
        // The copies are reallocated only when the buffer count changes; otherwise the existing
        // copies are refilled.
        if (originals.length != buffers.length) {
            originals = new FloatValues[buffers.length];
            for (int i = 0; i < buffers.length; i++) {
                originals[i] = new FloatValues();
            }
        }
        for (int i = 0; i < buffers.length; i++) {
            TransformationHelpers.copyData(buffers[i], originals[i]);
        }
    }

    @Override
    protected void applyTransformation() {
        final FloatValues[] buffers = getBuffers();
        final float progress = getCurrentTransformationValue();
        // Both bounds take the smaller side, so a buffer that grew or shrank after the last save
        // is rewritten only over the overlap: 8 live points against 5 saved ones rewrites the
        // first 5.
        for (int i = 0; i < Math.min(buffers.length, originals.length); i++) {
            final int count = Math.min(buffers[i].size(), originals[i].size());
            transformBuffer(i, originals[i].getItemsArray(), buffers[i].getItemsArray(), count, progress);
        }
    }

    @Override
    protected void discardTransformation() {
        final FloatValues[] buffers = getBuffers();
        for (int i = 0; i < Math.min(buffers.length, originals.length); i++) {
            TransformationHelpers.copyData(originals[i], buffers[i]);
        }
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Runs right after the copies are refreshed, so rebuilt data shows at the current progress
        // without waiting for the next transform.
        applyTransformation();
    }
}
