/*
 * Reads values as doubles by index, copies either a start/count run or chosen indices into a
 * DoubleValues, searches by value with a SearchMode, and reports the size.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

public interface IDoubleValuesProvider {
    double getDoubleValue(int index);
    void getDoubleValues(DoubleValues destination, int startIndex, int count);
    void getDoubleValues(DoubleValues destination, IntegerValues indices);
    int findIndex(final double value, SearchMode mode, boolean isAscendingSorted);
    int size();
}
