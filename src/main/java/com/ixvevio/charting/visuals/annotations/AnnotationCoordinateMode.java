/*
 * Four coordinate modes for annotations, as plain enum constants with no data.
 */
package com.ixvevio.charting.visuals.annotations;

public enum AnnotationCoordinateMode {
    Absolute,
    Relative,
    RelativeX,
    RelativeY
}
