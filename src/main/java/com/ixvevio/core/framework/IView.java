/*
 * Minimal view contract: current pixel size and a posted redraw request.
 */
package com.ixvevio.core.framework;

public interface IView {
    int getWidth();

    int getHeight();

    void postInvalidate();
}
