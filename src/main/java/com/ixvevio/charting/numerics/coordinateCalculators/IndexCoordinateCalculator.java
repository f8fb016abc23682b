/*
 * Maps data values to pixels through an index: the IIndexCalculator turns each value into an
 * index, which is scaled linearly so the index of min lands at 0 and that of max at
 * viewportDimension - 1, then the base offset is added. The array methods do this in bulk with
 * native code, and the reverse path scales pixels back to indices before asking for values.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;
import com.ixvevio.data.model.IRange;

final class IndexCoordinateCalculator extends CoordinateCalculatorBase {

    private final IIndexCalculator indexCalculator;
    private final float coordinateOffset;
    private final float coordinateScale;

    protected IndexCoordinateCalculator(IIndexCalculator indexCalculator,
                                        int viewportDimension,
                                        double min,
                                        double max,
                                        boolean isHorizontalAxis,
                                        int offset) {

        super(viewportDimension, min, max, isHorizontalAxis, true, false, offset);

        this.indexCalculator = indexCalculator;

        double indexMin = indexCalculator.getIndex(min);
        double indexMax = indexCalculator.getIndex(max);

        final double indexRange = indexMax - indexMin;

        // Example: viewportDimension 101 with indices 10 and 60 for min and max gives scale 100 /
        // 50 = 2 and coordinateOffset -20, so index 35 maps to 50 before offset.
        coordinateScale = (float) ((viewportDimension - 1) / indexRange);
        coordinateOffset = (float) -(indexMin * coordinateScale);
    }

    @Override
    public float getCoordinate(double dataValue) {
        final double index = indexCalculator.getIndex(dataValue);
        return coordinateOffset + (float) (index * coordinateScale) + offset;
    }

    @Override
    public final void getCoordinates(double[] dataValues, float[] result, int count) {
        // result first receives the indices, then the native call overwrites it in place with
        // pixel coordinates.
        indexCalculator.getIndices(dataValues, result, count);
        nativeGetCoordinatesFromIndices(result, result, count, coordinateOffset, offset, coordinateScale);
    }

    @Override
    public double getDataValue(float coordinate) {
        final double index = (coordinate - offset - coordinateOffset) / coordinateScale;
        return indexCalculator.getValue(index);
    }

    @Override
    public final void getDataValues(float[] coordinates, double[] result, int count) {
        // Same two-stage use of result in reverse: the native call fills it with indices, which
        // getValues then replaces with data values.
        nativeGetIndicesFromCoordinates(coordinates, result, count, coordinateOffset, offset, coordinateScale);
        indexCalculator.getValues(result, result, count);
    }

    @Override
    public boolean isCategoryAxisCalculator() { return false; }

    @Override
    public boolean isLogarithmicAxisCalculator() { return false; }

    @Override
    public void translateBy(IRange restrictedRange, float translationDelta) {
        // Both ends move by the same number of pixels and are converted back, so the range keeps
        // its pixel width while its data width follows the index spacing.
        final float minCoordinate = this.getCoordinate(restrictedRange.getMinAsDouble()) - translationDelta;
        final float maxCoordinate = this.getCoordinate(restrictedRange.getMaxAsDouble()) - translationDelta;
        restrictedRange.setMinMaxDouble(getDataValue(minCoordinate), getDataValue(maxCoordinate));
    }

    private static native void nativeGetCoordinatesFromIndices (float[] indices, float[] result, int count, float coordinateOffset, int offset, float coordinateScale);

    private static native void nativeGetIndicesFromCoordinates (float[] coordinates, double[] result, int count, float coordinateOffset, int offset, float coordinateScale);

}
