/*
 * The shared color view of pens and brushes: a color code and a transparency flag.
 */
package com.ixvevio.drawing.common;

public interface IPathColor {
    int getColorCode();

    boolean isTransparent();
}
