/*
 * Draws each data point as a bubble stamped from one cached canvas texture. The texture is stored
 * in the asset manager under textureId. BubbleTextureDrawer repaints it only when the texture is
 * new or the stroke/fill style hash changes, and lastStyleHash carries that hash across draws. The
 * drawing manager then iterates x, y and z coordinates, using either a TextureBubbleDrawer or,
 * with a fill palette provider, a cached BubbleColorProvider. internalUpdateRenderPassData copies
 * autoZRange and zScaleFactor into the render pass data used by drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BubbleHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestBubblePointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.utility.AssetManagerUtil;

public class FastBubbleRenderableSeries extends XyzRenderableSeriesBase {
    /**
     * Edge length in pixels of the square bubble texture, also passed to the color provider.
     */
    public static final int MAX_BUBBLE_SIZE_IN_PIXELS = 300;

    /**
     * Changing autoZRange invalidates the element; it defaults to true.
     */
    protected final SmartPropertyBoolean autoZRangeProperty = new NotifiableSmartPropertyBoolean(invalidateElementCallback, true);
    public final boolean getAutoZRange() { return autoZRangeProperty.getValue(); }
    public final void setAutoZRange(boolean autoZRange) { autoZRangeProperty.setStrongValue(autoZRange); }

    protected final SmartProperty<BrushStyle> bubbleBrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(-1));
    public final BrushStyle getBubbleBrushStyle() {
        return bubbleBrushStyleProperty.getValue();
    }
    public final void setBubbleBrushStyle(BrushStyle bubbleBrushStyle) { bubbleBrushStyleProperty.setStrongValue(bubbleBrushStyle); }

    /**
     * Changing this invalidates the render pass data, because the value is copied there during the
     * update.
     */
    protected final SmartPropertyDouble zScaleFactorProperty = new NotifiableSmartPropertyDouble(invalidateRenderPassDataCallback, 1);
    public final double getZScaleFactor() { return zScaleFactorProperty.getValue(); }
    public final void setZScaleFactor(double zScaleFactor) { zScaleFactorProperty.setStrongValue(zScaleFactor); }

    /**
     * Keys under which the texture and the color provider are cached in the asset manager between
     * draws.
     */
    private final ResourceId textureId = new ResourceId();
    private final ResourceId colorProviderId = new ResourceId();

    private final BubbleTextureDrawer bubbleDrawer = new BubbleTextureDrawer();
    /**
     * Hash of the styles last painted into the texture. The initial 0 does not matter, since a new
     * texture forces a repaint.
     */
    private int lastStyleHash = 0;

    public FastBubbleRenderableSeries(){
        this(new BubbleRenderPassData(), new BubbleHitProvider(), new NearestBubblePointProvider());
    }

    protected FastBubbleRenderableSeries(BubbleRenderPassData renderData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderData, hitProvider, nearestPointProvider);
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode mode, IPointResamplerFactory resamplingFactory) throws Exception {
        super.internalUpdateRenderPassData(renderPassData, dataSeries, mode, resamplingFactory);
        BubbleRenderPassData bubblePassData = (BubbleRenderPassData) renderPassData;
        bubblePassData.autoZRange = getAutoZRange();
        // Narrowed to float for the render pass data.
        bubblePassData.zScaleFactor = (float) getZScaleFactor();
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        float opacity = getOpacity();
        if (opacity == 0f) {
            return;
        }

        PenStyle strokeStyle = getStrokeStyle();
        BrushStyle fillStyle = getBubbleBrushStyle();

        // Both styles must be non-null, and at least one must be visible, or nothing is drawn.
        if (strokeStyle==null || fillStyle==null || !(strokeStyle.isVisible() || fillStyle.isVisible())) {
            return;
        }

        ICanvasTexture2D texture = AssetManagerUtil.tryGetTextureWithSize(assetManager, textureId, MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS, ICanvasTexture2D.class);
        final boolean isNewTexture = texture==null;
        // A missing texture is created at the fixed size and stored, so later draws reuse it.
        if (isNewTexture) {
            texture = assetManager.createCanvasTexture(MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS);
            assetManager.storeResource(textureId, texture);
        }

        int styleHash = combineStyleHash(strokeStyle, fillStyle);
        boolean hasStyleChanged = isNewTexture || lastStyleHash != styleHash;

        // The bubble texture is redrawn only when it is newly created or the combined style hash
        // changes; a hash collision would keep a stale texture.
        if (hasStyleChanged) {
            // Paints are configured before drawCanvasTexture runs the drawer. The fill bounds
            // cover the whole texture, so a gradient spans the entire bubble.
            strokeStyle.initPaint(bubbleDrawer.strokePaint);
            fillStyle.initPaint(bubbleDrawer.fillPaint, 0, 0, MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS);

            renderContext.drawCanvasTexture(texture, bubbleDrawer);
            lastStyleHash = styleHash;
        }

        IDrawingContext drawingContext = pointMarkerContextFactory.getTextureDrawingContext(opacity);

        ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

        // A new wrapper around the current texture is built on every draw.
        TextureBubbleDrawer textureBubbleDrawer = new TextureBubbleDrawer(texture);

        BubbleRenderPassData bubbleRenderPassData = (BubbleRenderPassData)renderPassData;

        drawingManager.beginDraw(renderContext, bubbleRenderPassData);

        IPaletteProvider paletteProvider = getPaletteProvider();
        if (paletteProvider instanceof IFillPaletteProvider) {
            IFillPaletteProvider fillPaletteProvider = (IFillPaletteProvider) paletteProvider;

            // The color provider is created on the first palette draw and then reused from the
            // asset manager.
            IDynamicPathColorProvider colorProvider = AssetManagerUtil.tryGetResource(assetManager, colorProviderId, IDynamicPathColorProvider.class);
            if (colorProvider==null) {
                colorProvider = new BubbleColorProvider(textureBubbleDrawer, renderContext, assetManager, MAX_BUBBLE_SIZE_IN_PIXELS);
                assetManager.storeResource(colorProviderId, colorProvider);
            }

            drawingManager.iterateBubbles(drawingContext, colorProvider, bubbleRenderPassData.xCoords, bubbleRenderPassData.yCoords, bubbleRenderPassData.zCoords, fillPaletteProvider);
        }else{
            // Without a fill palette provider, every bubble is stamped from the same texture.
            drawingManager.iterateBubbles(drawingContext, textureBubbleDrawer, bubbleRenderPassData.xCoords, bubbleRenderPassData.yCoords, bubbleRenderPassData.zCoords);
        }

        drawingManager.endDraw();
    }

    private static int combineStyleHash(PenStyle strokeStyle, BrushStyle fillStyle) {
        // Combines the two hashes with a 31 multiplier. Example: stroke hash 2 and fill hash 5
        // give 67.
        return 31 * strokeStyle.hashCode() + fillStyle.hashCode();
    }

    @Override
    public int getSeriesColor() {
        BrushStyle bubbleBrushStyle = getBubbleBrushStyle();
        // Returns -1 when no bubble brush is set.
        return bubbleBrushStyle!=null ? bubbleBrushStyle.getColor() : -1;
    }

    /**
     * Paints one bubble onto the texture canvas it is given: a filled oval over the whole canvas,
     * then a stroked oval inset by half the stroke width.
     */
    private static class BubbleTextureDrawer implements Action1 {
        private final Paint strokePaint = new Paint(); //holds stroke style
        private final Paint fillPaint = new Paint();//holds fill style
        private final RectF ovalBounds = new RectF();

        public void drawBubble(Canvas canvas) {
            // Clears the canvas to transparent so a previous style never shows through.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            float w = canvas.getWidth();
            float h = canvas.getHeight();

            float x0 = 0f;
            float y0 = 0f;

            ovalBounds.set(x0, y0, w , h);
            canvas.drawOval(ovalBounds, fillPaint);

            // Insetting by half the stroke width keeps the stroke inside the canvas. Example:
            // stroke width 4 on a 300-pixel canvas gives an oval from 2 to 298.
            float sw = strokePaint.getStrokeWidth()/2f;

            x0 += sw;
            y0 += sw;

            w -= sw;
            h -= sw;

            ovalBounds.set(x0, y0, w , h);
            canvas.drawOval(ovalBounds, strokePaint);
        }

        @Override
        public void execute(Object object) {
            drawBubble((Canvas)object);
        }
    }
}
