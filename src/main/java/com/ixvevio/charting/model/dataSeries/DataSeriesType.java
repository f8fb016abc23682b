/*
 * Three kinds of series that a data series reports through getDataSeriesType().
 */
package com.ixvevio.charting.model.dataSeries;

public enum DataSeriesType {
    Xy,
    Ohlc,
    Heatmap
}
