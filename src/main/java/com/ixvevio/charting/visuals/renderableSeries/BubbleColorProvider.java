package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Colour source for paletted bubbles; as with the other painters, the palette gives no per-point
 * colour here, so every bubble is drawn with the series' bubble texture.
 */
public class BubbleColorProvider implements IDynamicPathColorProvider {
    private TextureBubbleDrawer bubbleDrawer;
    private final int maxBubbleSize;

    /**
     * renderContext and assetManager are not kept; only the drawer and the maximum bubble size are
     * stored.
     */
    public BubbleColorProvider(TextureBubbleDrawer bubbleDrawer, IRenderContext2D renderContext, IAssetManager2D assetManager, int maxBubbleSize) {
        this.bubbleDrawer = bubbleDrawer;
        this.maxBubbleSize = maxBubbleSize;
    }

    @Override
    public IPathColor getDefaultPathColor() {
        return bubbleDrawer;
    }

    /**
     * Drops the drawer, so getDefaultPathColor returns null from then on.
     */
    @Override
    public void dispose() {
        bubbleDrawer = null;
    }

    /**
     * close and dispose do the same, so either one ends the provider's use.
     */
    @Override
    public void close() {
        dispose();
    }
}
