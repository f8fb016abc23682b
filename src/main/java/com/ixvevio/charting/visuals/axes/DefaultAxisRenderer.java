/*
 * Tick and label components are chosen from the axis orientation and side, and are rebuilt lazily
 * once onAxisLayoutChanged or onRenderSurfaceChanged has marked them dirty. measure adds their
 * thicknesses across the axis into labelsSize. onLayout splits the given rectangle into a tick
 * band and a label band. onDraw draws each component in its band, shifted by the axis layout rect,
 * and draws nothing until measure or onLayout has created the components.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

/**
 * Draws an axis' ticks next to the series area and its tick labels beyond them.
 */
public class DefaultAxisRenderer extends AxisRendererBase implements IAxisRenderer {
    private AxisTicksRendererComponent ticks;
    private AxisTickLabelsRendererComponent labels;
    private boolean isLayoutDirty = true;
    private final Rect ticksRect = new Rect();
    private final Rect labelsRect = new Rect();
    private final Rect drawRect = new Rect();
    private final RegionRenderContextWrapper region = new RegionRenderContextWrapper();

    private void ensureComponents() {
        // Components are kept while clean; on the first call, or after a dirty flag, the old ones
        // are disposed and new ones are built for the current alignment.
        if (!isLayoutDirty && ticks != null) return;
        disposeComponents();
        final boolean positive = isBottomOrRight(axis);
        if (axis.isHorizontalAxis()) {
            // A bottom axis uses top-aligned ticks and a top axis bottom-aligned ones, matching
            // the tick band onLayout puts at the edge facing the series area.
            ticks = positive ? new AxisTicksRendererComponent.TopAlignedAxisTicksRendererComponent() : new AxisTicksRendererComponent.BottomAlignedAxisTicksRendererComponent();
            labels = new AxisTickLabelsRendererComponent.HorizontalAxisTickLabelsRendererComponent();
        } else {
            ticks = positive ? new AxisTicksRendererComponent.LeftAlignedAxisTicksRendererComponent() : new AxisTicksRendererComponent.RightAlignedAxisTicksRendererComponent();
            labels = new AxisTickLabelsRendererComponent.VerticalAxisTickLabelsRendererComponent();
        }
        isLayoutDirty = false;
    }

    private void disposeComponents() {
        if (ticks != null) ticks.dispose();
        if (labels != null) labels.dispose();
    }

    @Override
    public void measure(AxisLayoutState layoutState) {
        ensureComponents();
        ticks.measure(axis);
        labels.measure(axis);
        // Thickness across the axis: heights are added for horizontal axes and widths for vertical
        // ones, so 6 px ticks and 20 px labels give 26.
        layoutState.labelsSize = axis.isHorizontalAxis()
                ? ticks.getMeasuredHeight() + labels.getMeasuredHeight()
                : ticks.getMeasuredWidth() + labels.getMeasuredWidth();
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, int left, int top, int right, int bottom) {
        ensureComponents();
        final boolean positive = isBottomOrRight(axis);
        if (axis.isHorizontalAxis()) {
            // The tick band keeps its measured size; if the given rectangle is thinner, the labels
            // rect comes out empty and drawIn skips it.
            final int tickSize = ticks.getMeasuredHeight();
            if (positive) {
                ticksRect.set(left, top, right, top + tickSize);
                labelsRect.set(left, top + tickSize, right, bottom);
            } else {
                ticksRect.set(left, bottom - tickSize, right, bottom);
                labelsRect.set(left, top, right, bottom - tickSize);
            }
        } else {
            final int tickSize = ticks.getMeasuredWidth();
            if (positive) {
                ticksRect.set(left, top, left + tickSize, bottom);
                labelsRect.set(left + tickSize, top, right, bottom);
            } else {
                ticksRect.set(right - tickSize, top, right, bottom);
                labelsRect.set(left, top, right - tickSize, bottom);
            }
        }
        // Components arrange only to their band's size; the position is applied at draw time.
        ticks.arrange(ticksRect.width(), ticksRect.height(), axis);
        labels.arrange(labelsRect.width(), labelsRect.height(), axis);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Before the first measure or layout, or after detach, there is nothing to draw.
        if (ticks == null) return;
        final Rect axisRect = axis.getLayoutRect();
        drawIn(renderContext, assetManager, axisRect, ticksRect, ticks);
        drawIn(renderContext, assetManager, axisRect, labelsRect, labels);
    }

    private void drawIn(IRenderContext2D renderContext, IAssetManager2D assetManager, Rect axisRect, Rect local, AxisRendererComponent component) {
        if (local.isEmpty()) return;
        drawRect.set(local);
        // Band rects are local to the axis, so they are shifted by the axis rect's corner: a tick
        // band at 0,0 on an axis at 50,400 draws at 50,400.
        drawRect.offset(axisRect.left, axisRect.top);
        region.onBeginDrawing(renderContext, drawRect, true);
        // onEndDrawing runs even if a component throws, so each onBeginDrawing is paired with
        // onEndDrawing.
        try {
            component.onDraw(region, assetManager);
        } finally {
            region.onEndDrawing();
        }
    }

    @Override
    public void onAxisLayoutChanged() {
        // This only sets the flag; the next measure or onLayout rebuilds the components.
        isLayoutDirty = true;
    }

    @Override
    public void onRenderSurfaceChanged() {
        isLayoutDirty = true;
    }

    @Override
    public void detach() {
        // With the components disposed and cleared, onDraw does nothing, and the next measure
        // builds new ones for whatever axis is attached.
        disposeComponents();
        ticks = null;
        labels = null;
        super.detach();
    }
}
