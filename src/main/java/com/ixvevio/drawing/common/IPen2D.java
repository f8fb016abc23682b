/*
 * A disposable stroke color that also carries a thickness, an antialiasing flag and whether it has
 * dashes.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface IPen2D extends IPathColor, IDisposable {
    boolean getAntialised();

    float getThickness();

    boolean hasDashes();
}
