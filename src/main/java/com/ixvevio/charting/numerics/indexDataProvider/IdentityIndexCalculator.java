/*
 * Maps data and index coordinates one to one. It is used by providers with fewer than two index
 * values and by DefaultIndexDataProvider, and a single shared instance serves all of them.
 */
package com.ixvevio.charting.numerics.indexDataProvider;

/**
 * {@link IIndexCalculator} which maps data values to indices unchanged
 */
final class IdentityIndexCalculator implements IIndexCalculator {
    static final IIndexCalculator instance = new IdentityIndexCalculator();

    private IdentityIndexCalculator() {
    }

    @Override
    public void getIndices(double[] values, float[] indices, int count) {
        for (int idx = 0; idx < count; ++idx) {
            // Narrowing to float can lose precision for large values.
            indices[idx] = (float) values[idx];
        }
    }

    @Override
    public void getValues(double[] indices, double[] values, int count) {
        if (count >= 0)
            System.arraycopy(indices, 0, values, 0, count);
    }

    @Override
    public double getIndex(double value) {
        return value;
    }

    @Override
    public double getValue(double value) {
        return value;
    }
}
