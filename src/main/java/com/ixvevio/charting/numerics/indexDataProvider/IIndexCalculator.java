package com.ixvevio.charting.numerics.indexDataProvider;

/**
 * Interface type which performs mapping between data and index coordinates
 */
public interface IIndexCalculator {
    /**
     * Gets the index value of argument data value
     *
     * @param value the data value
     * @return index value of the parameter
     */
    double getIndex(double value);

    /**
     * Gets the index line coordinates for the given data values
     *
     * @param dataValuesOffsets the data values to convert
     * @param result            float output with the gathered indices
     * @param pointsCount       the number of values
     */
    void getIndices(double[] dataValuesOffsets, float[] result, int pointsCount);

    /**
     * Gets the data value of argument index value
     *
     * @param value the index value
     * @return the data value of the parameter
     */
    double getValue(double value);

    /**
     * Gets the data line coordinates for the given index values
     *
     * @param indices     the indices array
     * @param values      double output with the gathered values
     * @param pointsCount the number of values
     */
    void getValues(double[] indices, double[] values, int pointsCount);
}
