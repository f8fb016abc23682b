package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

public interface IUniformHeatmapDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends IDataSeries<TX, TY> {
    TX getStartX();

    TX getStepX();

    TY getStartY();

    TY getStepY();

    int getXSize();

    int getYSize();

    ISciList<TZ> getZValues();
}
