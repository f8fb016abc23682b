/*
 * The number-display choices a NumericAxis can be set to; None is its default.
 */
package com.ixvevio.charting.visuals.axes;

public enum ScientificNotation {
    None, Normalized, LogarithmicBase, E
}
