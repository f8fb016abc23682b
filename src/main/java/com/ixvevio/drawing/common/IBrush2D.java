/*
 * A fill color that must be disposed; the rect-fill and triangle-strip contexts cast to it.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface IBrush2D extends IPathColor, IDisposable {
}
