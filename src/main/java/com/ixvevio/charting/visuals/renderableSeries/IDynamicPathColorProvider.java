package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IPathColor;

/**
 * Cached source of the colours a series paints with; kept in the asset manager between passes.
 */
public interface IDynamicPathColorProvider extends IDisposable {
    IPathColor getDefaultPathColor();
}
