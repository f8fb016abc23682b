/*
 * Three clip-target constants; reordering them changes their ordinal() values.
 */
package com.ixvevio.charting;

public enum ClipModeTarget {
    DataRange, MaximumRange, VisibleRangeLimit
}
