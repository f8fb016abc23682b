package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/**
 * Slides the coordinates in from an offset: at progress p they are moved by offset * (1 - p).
 */
abstract class TranslateTransformationBase<T extends ISeriesRenderPassData> extends CoordinatesTransformationBase<T> {
    private final float startOffset;

    protected TranslateTransformationBase(Class<T> renderPassDataType, float startOffset) {
        super(renderPassDataType);
        this.startOffset = startOffset;
    }

    @Override
    protected void transformBuffer(int bufferIndex, float[] original, float[] target, int count, float progress) {
        // The same offset is used for every buffer and every point; bufferIndex is ignored. For
        // example, startOffset 100 at progress 0.25 gives 75, and progress 1 gives 0, so the
        // points end on their original values.
        final float offset = startOffset * (1f - progress);
        // Only the first count entries are written; both arrays must hold at least count.
        for (int i = 0; i < count; i++) {
            target[i] = original[i] + offset;
        }
    }
}
