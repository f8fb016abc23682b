/*
 * Holds one point for a line chart: a Date on the x axis and a double on the y axis, both set at
 * construction and changeable through setters.
 */
package com.dalmetra.app.model;

import java.util.Date;

public class LineChartData {

    private Date xValue;
    private double yValue;

    public LineChartData(Date xValue, double yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public Date getxValue() {
        return xValue;
    }

    public double getyValue() {
        return yValue;
    }

    public void setxValue(Date xValue) {
        this.xValue = xValue;
    }

    public void setyValue(double yValue) {
        this.yValue = yValue;
    }
}
