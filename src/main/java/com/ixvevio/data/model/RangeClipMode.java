/*
 * Selects which end a clip applies to: min, max, or both.
 */
package com.ixvevio.data.model;

public enum RangeClipMode {
    Min,
    Max,
    MinMax
}
