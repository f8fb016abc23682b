package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

import java.util.List;

public interface IUniformHeatmapDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends IUniformHeatmapDataSeriesValues<TX, TY, TZ> {
    void clear(boolean immediately);

    void setStartX(TX startX);

    void setStepX(TX stepX);

    void setStartY(TY startY);

    void setStepY(TY stepY);

    int getXIndex(int zIndex);

    int getYIndex(int zIndex);

    int getZIndex(int xIndex, int yIndex);

    TX getXValueAt(int xIndex);

    TY getYValueAt(int yIndex);

    TZ getZValueAt(int xIndex, int yIndex);

    void updateZAt(int xIndex, int yIndex, TZ zValue);

    void updateRangeZAt(int xIndex, int yIndex, IValues<TZ> zValues);

    void updateRangeZAt(int xIndex, int yIndex, List<TZ> zValues);

    void updateRangeZAt(int xIndex, int yIndex, TZ[] zValues);

    void updateZValues(IValues<TZ> values);

    void updateZValues(List<TZ> values);

    void updateZValues(TZ[] values);
}
