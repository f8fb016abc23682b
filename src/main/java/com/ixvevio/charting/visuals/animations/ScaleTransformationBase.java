package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/**
 * Grows the values out of the zero line: at progress p a coordinate lies at zero + (y - zero) * p.
 */
abstract class ScaleTransformationBase<T extends ISeriesRenderPassData> extends CoordinatesTransformationBase<T> {
    private final double zeroLine;

    protected ScaleTransformationBase(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType);
        this.zeroLine = zeroLine;
    }

    protected float getZeroLineCoord(int bufferIndex) {
        return renderPassData.getYCoordinateCalculator().getCoordinate(zeroLine);
    }

    @Override
    protected void transformBuffer(int bufferIndex, float[] original, float[] target, int count, float progress) {
        // The zero line is mapped through the current y calculator on every apply. Example: zero
        // at 200 px, y at 100 px, progress 0.5 gives 150 px.
        final float zero = getZeroLineCoord(bufferIndex);
        for (int i = 0; i < count; i++) {
            target[i] = zero + (original[i] - zero) * progress;
        }
    }
}
