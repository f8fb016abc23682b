/*
 * measure clears the given layout state, lets the axis renderer and then the title renderer fill
 * in their sizes, and keeps a copy that onLayout reads. onLayout first refreshes the tick
 * coordinates. It then gives the axis renderer a rectangle local to the axis layout rect, and the
 * title renderer one in the coordinates that rect itself uses.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures an axis as ticks and labels plus title, and splits the axis area between them: the
 * title goes on the side away from the series area.
 */
public class DefaultAxisLayoutManager extends AxisRendererBase implements IAxisLayoutManager {
    /**
     * Sizes from the last measure call; they are all zero until measure has run, which gives a
     * zero-height title band.
     */
    private final AxisLayoutState layoutState = new AxisLayoutState();

    @Override
    public void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState layoutState) {
        layoutState.clear();
        axisRenderer.measure(layoutState);
        axisTitleRenderer.measure(layoutState);
        this.layoutState.labelsSize = layoutState.labelsSize;
        this.layoutState.titleSize = layoutState.titleSize;
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer) {
        axis.getTickCoordinatesProvider().update();
        final Rect rect = axis.getLayoutRect();
        final int w = rect.width(), h = rect.height();
        // The title is capped by the axis's depth, so a thin axis goes wholly to the title: a
        // height of 30 with a 40 px title leaves 0 px for the labels.
        final int title = Math.min(layoutState.titleSize, axis.isHorizontalAxis() ? h : w);
        final boolean positive = isBottomOrRight(axis);
        if (axis.isHorizontalAxis()) {
            if (positive) {
                // For a bottom axis the labels take the top of the rect and the title the bottom
                // strip: h 50 with title 20 gives labels 0..30 and a title at rect.bottom-20.
                axisRenderer.onLayout(assetManager, 0, 0, w, h - title);
                axisTitleRenderer.onLayout(assetManager, rect.left, rect.bottom - title, rect.right, rect.bottom);
            } else {
                axisRenderer.onLayout(assetManager, 0, title, w, h);
                axisTitleRenderer.onLayout(assetManager, rect.left, rect.top, rect.right, rect.top + title);
            }
        } else {
            if (positive) {
                axisRenderer.onLayout(assetManager, 0, 0, w - title, h);
                axisTitleRenderer.onLayout(assetManager, rect.right - title, rect.top, rect.right, rect.bottom);
            } else {
                // For a left axis the title takes the left strip and the labels start title pixels
                // in from the left.
                axisRenderer.onLayout(assetManager, title, 0, w, h);
                axisTitleRenderer.onLayout(assetManager, rect.left, rect.top, rect.left + title, rect.bottom);
            }
        }
    }

    @Override
    public void onAxisLayoutChanged() {
    }
}
