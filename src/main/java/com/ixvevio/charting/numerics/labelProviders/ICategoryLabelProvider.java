/*
 * Label provider for category axes that converts between data values and bar indices and reports
 * the time span of one bar.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.data.numerics.SearchMode;

public interface ICategoryLabelProvider extends ILabelProvider {
    double getBarTimeFrame();

    int transformDataToIndex(double dataValue);

    int transformDataToIndex(double dataValue, SearchMode searchMode);

    double transformIndexToData(int index);
}
