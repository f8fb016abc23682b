/*
 * Bundles the asset manager with a default brush, for the ISeriesDrawingManager fill overloads
 * that also take a fill palette provider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;

public class ColumnFillPainter {
    public final IAssetManager2D assetManager;
    public final IBrush2D defaultBrush;

    public ColumnFillPainter(IAssetManager2D assetManager, IBrush2D defaultBrush) {
        this.assetManager = assetManager;
        this.defaultBrush = defaultBrush;
    }
}
