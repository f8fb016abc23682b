package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/**
 * A dying wave over the points: point i of n is moved by
 * (1 - p) * amplitude * viewport height * cos(2 pi (frequency * i / n + p)), which is nothing at
 * p = 1. Amplitude is a fraction of the y viewport; frequency is the number of waves over the series.
 */
abstract class WaveTransformationBase<T extends ISeriesRenderPassData> extends CoordinatesTransformationBase<T> {
    private final double frequency;
    private final float amplitude;

    protected WaveTransformationBase(Class<T> renderPassDataType, double frequency, float amplitude) {
        super(renderPassDataType);
        this.frequency = frequency;
        this.amplitude = amplitude;
    }

    @Override
    protected void transformBuffer(int bufferIndex, float[] original, float[] target, int count, float progress) {
        // This is computed once per buffer, from the viewport size at the time of the call. For
        // example, amplitude 0.1, viewport 500 and progress 0.5 give a wave 25 high.
        final float height = amplitude * renderPassData.getYCoordinateCalculator().getViewportDimension() * (1f - progress);
        for (int i = 0; i < count; i++) {
            // frequency is a double, so i / count is not integer division. Adding progress to the
            // phase makes the wave travel as it dies out. With count 0 the loop does not run, so
            // there is no division.
            target[i] = original[i] + height * (float) Math.cos(2 * Math.PI * (frequency * i / count + progress));
        }
    }
}
