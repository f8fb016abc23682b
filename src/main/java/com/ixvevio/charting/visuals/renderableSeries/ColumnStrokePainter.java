/*
 * Bundles the asset manager with a default pen, for the ISeriesDrawingManager stroke overloads
 * that also take a stroke palette provider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;

public class ColumnStrokePainter {
    public final IAssetManager2D assetManager;
    public final IPen2D defaultPen;

    public ColumnStrokePainter(IAssetManager2D assetManager, IPen2D defaultPen) {
        this.assetManager = assetManager;
        this.defaultPen = defaultPen;
    }
}
