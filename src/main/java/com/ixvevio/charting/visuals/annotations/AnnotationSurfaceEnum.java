/*
 * Names four annotation surfaces as plain enum constants carrying no data.
 */
package com.ixvevio.charting.visuals.annotations;

public enum AnnotationSurfaceEnum {
    AboveChart,
    BelowChart,
    XAxis,
    YAxis
}
