package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

public interface IDataDistributionCalculator<TX extends Comparable<TX>> extends IDataDistributionProvider {
    void onAppendValue(ISciList<TX> xValues, TX xValue, boolean acceptsUnsortedData);

    void onAppendValues(ISciList<TX> xValues, int count, Iterable<TX> values, boolean acceptsUnsortedData);

    void onAppendValues(ISciList<TX> xValues, int count, TX[] values, boolean acceptsUnsortedData);

    void onAppendValues(ISciList<TX> xValues, int count, IValues<TX> values, boolean acceptsUnsortedData);

    void onInsertValue(ISciList<TX> xValues, int index, TX xValue, boolean acceptsUnsortedData);

    void onInsertValues(ISciList<TX> xValues, int index, int count, Iterable<TX> values, boolean acceptsUnsortedData);

    void onInsertValues(ISciList<TX> xValues, int index, int count, TX[] values, boolean acceptsUnsortedData);

    void onInsertValues(ISciList<TX> xValues, int index, int count, IValues<TX> values, boolean acceptsUnsortedData);

    void onUpdateValue(ISciList<TX> xValues, int index, TX xValue, boolean acceptsUnsortedData);

    void onUpdateValues(ISciList<TX> xValues, int index, int count, Iterable<TX> values, boolean acceptsUnsortedData);

    void onUpdateValues(ISciList<TX> xValues, int index, int count, TX[] values, boolean acceptsUnsortedData);

    void onUpdateValues(ISciList<TX> xValues, int index, int count, IValues<TX> values, boolean acceptsUnsortedData);

    void updateDataDistributionFlagsWhenRemovedValues();

    void clear();
}
