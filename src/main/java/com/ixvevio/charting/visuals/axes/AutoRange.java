/*
 * Choices for automatic ranging: Once, Always or Never.
 */
package com.ixvevio.charting.visuals.axes;

public enum AutoRange {
    Once, Always, Never
}
