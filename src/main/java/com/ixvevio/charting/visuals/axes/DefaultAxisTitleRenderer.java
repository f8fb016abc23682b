/*
 * Measures the axis title into a StaticLayout and reports the space it needs, then draws it into a
 * canvas texture the size of the viewport, centred on the title rectangle. The layout is built at
 * the width the text wants without wrapping. measure builds layout, onLayout stores titleRect, and
 * onDraw and drawCallback read both of these fields. onDraw draws nothing until measure has
 * produced a layout and onLayout has supplied a non-empty rectangle.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ixvevio.core.common.Action1;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

/**
 * Draws the axis title on the side of the axis away from the series area, rotated for vertical
 * axes.
 */
public class DefaultAxisTitleRenderer extends AxisRendererBase implements IAxisTitleRenderer {
    /**
     * Reconfigured from the axis title style on each measure, so it always matches the last
     * measured layout.
     */
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Key under which the title texture is stored in the asset manager and found again on later
     * frames.
     */
    private final ResourceId textureId = new ResourceId();
    private final Rect titleRect = new Rect();
    private StaticLayout layout;

    private final Action1<Canvas> drawCallback = new Action1<Canvas>() {
        @Override
        public void execute(Canvas canvas) {
            // The texture is reused between frames, so it is cleared first or the previous title
            // would stay visible.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (layout == null) return;
            canvas.save();
            final Rect axisRect = axis.getLayoutRect();
            // The title centre is taken relative to the top-left corner of the axis layout rect.
            final float cx = titleRect.centerX() - axisRect.left;
            final float cy = titleRect.centerY() - axisRect.top;
            canvas.translate(cx, cy);
            // Vertical axes turn the text to run along the axis: 90 degrees when isBottomOrRight
            // holds for the axis, -90 degrees otherwise.
            if (!axis.isHorizontalAxis()) canvas.rotate(isBottomOrRight(axis) ? 90 : -90);
            // Shifts back by half the unrotated layout size so the layout's centre, not its
            // corner, lands on the title centre.
            canvas.translate(-layout.getWidth() / 2f, -layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    };

    @Override
    public void measure(AxisLayoutState layoutState) {
        final CharSequence title = axis.getAxisTitle();
        final FontStyle style = axis.getTitleStyle();
        // A null or empty title, or a missing style, clears the layout and reserves no space, so
        // onDraw returns early.
        if (TextUtils.isEmpty(title) || style == null) {
            layout = null;
            layoutState.titleSize = 0;
            return;
        }
        style.initPaint(textPaint);
        final int width = (int) Math.ceil(Layout.getDesiredWidth(title, textPaint));
        // The width is kept at least 1 so the builder never receives a zero width.
        layout = StaticLayout.Builder.obtain(title, 0, title.length(), textPaint, Math.max(width, 1)).build();
        // The margins that count are the ones across the axis thickness. Example: layout height 20
        // with top and bottom margins 4 and 6 on a horizontal axis gives titleSize 30.
        layoutState.titleSize = layout.getHeight() + (axis.isHorizontalAxis()
                ? axis.getAxisTitleMarginTop() + axis.getAxisTitleMarginBottom()
                : axis.getAxisTitleMarginLeft() + axis.getAxisTitleMarginRight());
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, int left, int top, int right, int bottom) {
        titleRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        if (layout == null || titleRect.isEmpty()) return;
        final int w = renderContext.getViewportWidth();
        final int h = renderContext.getViewportHeight();
        // If a texture of the current viewport size exists under textureId it is reused; on a null
        // result a new one is created and stored.
        ICanvasTexture2D texture = AssetManagerUtil.tryGetTextureWithSize(assetManager, textureId, w, h, ICanvasTexture2D.class);
        if (texture == null) {
            assetManager.storeResource(textureId, texture = assetManager.createCanvasTexture(w, h));
        }
        renderContext.drawCanvasTexture(texture, drawCallback);
        // The whole texture is drawn over the viewport, so only the title pixels drawn by the
        // callback show.
        renderContext.drawTexture(texture, 0, 0, w, h);
    }

    @Override
    public void onAxisLayoutChanged() {
    }

    @Override
    public void onRenderSurfaceChanged() {
    }
}
