/*
 * Two sizing constants, Absolute and Relative, with ordinals in declaration order.
 */
package com.ixvevio.charting;

public enum SizingMode {
    Absolute, Relative
}
