/*
 * Declares change callbacks for the X and Y values of a heatmap, each taking one value or an
 * IValues batch at an index, plus clear, on top of the distribution provider contract.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

public interface IHeatmapDataDistributionCalculator<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataDistributionProvider {
    public void onUpdateXValue(ISciList<TX> xValues, int index, TX value, boolean acceptsUnsortedData);

    public void onUpdateYValue(ISciList<TY> yValues, int index, TY value, boolean acceptsUnsortedData);

    public void onUpdateXValues(ISciList<TX> xValues, int index, IValues<TX> values, boolean acceptsUnsortedData);

    public void onUpdateYValues(ISciList<TY> yValues, int index, IValues<TY> values, boolean acceptsUnsortedData);

    public void clear();
}
