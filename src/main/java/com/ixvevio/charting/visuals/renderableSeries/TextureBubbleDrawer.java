package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws one bubble by stretching the pre-drawn bubble texture over a square of the bubble's size
 * centred on its point.
 */
public class TextureBubbleDrawer implements IPathColor {
    private final ICanvasTexture2D texture;

    public TextureBubbleDrawer(ICanvasTexture2D texture) {
        this.texture = texture;
    }

    public void drawBubble(IRenderContext2D renderContext, float x, float y, float size, float opacity) {
        // Half the size on each side centres the square on (x, y). Size 20 at (50, 50) spans 40 to
        // 60 on both axes.
        final float half = size / 2f;
        renderContext.drawTexture(texture, x - half, y - half, x + half, y + half, opacity);
    }

    /**
     * All bits set, matching isTransparent reporting false.
     */
    @Override
    public int getColorCode() {
        return 0xFFFFFFFF;
    }

    @Override
    public boolean isTransparent() {
        return false;
    }
}
