package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

public interface IXDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY> {
    ISciList<TX> getXValues();
}
