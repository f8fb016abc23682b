/*
 * A snapshot of one axis at one data value: the value, the axis id, its orientation flags, and the
 * axis and cursor texts.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Result of hit-testing an axis at a data value: the value with its axis and cursor texts.
 */
public class AxisInfo {
    private IAxis axis;
    public String axisId;
    public boolean isXAxis;
    public boolean isHorizontalAxis;
    public Comparable dataValue;
    public CharSequence axisFormattedDataValue;
    public CharSequence cursorFormattedDataValue;

    /**
     * The axis is stored before update runs, because update reads every other field from it.
     */
    public static AxisInfo obtain(AxisBase<?> axis, Comparable dataValue) {
        final AxisInfo info = new AxisInfo();
        info.axis = axis;
        info.update(dataValue);
        return info;
    }

    public IAxis getAxis() {
        return axis;
    }

    public Comparable getDataValue() {
        return dataValue;
    }

    public CharSequence getAxisFormattedDataValue() {
        return axisFormattedDataValue;
    }

    public CharSequence getCursorFormattedDataValue() {
        return cursorFormattedDataValue;
    }

    /**
     * Each call re-reads the id, the orientation flags and both formatted texts from the axis, so
     * one instance can be reused as the value moves; it needs the axis set by obtain.
     */
    public void update(Comparable dataValue) {
        this.dataValue = dataValue;
        axisId = axis.getAxisId();
        isXAxis = axis.isXAxis();
        isHorizontalAxis = axis.isHorizontalAxis();
        axisFormattedDataValue = axis.formatText(dataValue);
        cursorFormattedDataValue = axis.formatCursorText(dataValue);
    }
}
