/*
 * A style applied to an object and later discarded, as PieSegment does around selection.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface IStyle<T> {
    Class<? extends T> getStyleableObjectType();

    void tryApplyStyle(Object styleableObject);

    void tryDiscardStyle(Object styleableObject);
}
