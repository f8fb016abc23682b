/*
 * Keeps an ordered list of annotations, and on each draw lets every one of them paint its adorner
 * onto this view's canvas. Adding or removing an annotation schedules a redraw. Hit-testing and
 * point translation are delegated to ViewUtil, with this view as the reference.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ViewUtil;

import java.util.ArrayList;

/**
 * Transparent view over the chart where selected annotations draw their grips.
 */
class AdornerLayer extends View implements IAdornerLayer {
    private final ArrayList<AnnotationBase> adorners = new ArrayList<>();

    AdornerLayer(Context context) {
        super(context);
    }

    @Override
    public void safeAddAdorner(AnnotationBase annotation) {
        // The contains check makes repeated adds harmless, so each annotation draws its adorner at
        // most once per pass.
        if (!adorners.contains(annotation)) {
            adorners.add(annotation);
            // postInvalidate may be called from any thread, unlike invalidate.
            postInvalidate();
        }
    }

    @Override
    public void safeRemoveAdorner(AnnotationBase annotation) {
        // Redraws only if the annotation was actually in the list.
        if (adorners.remove(annotation)) postInvalidate();
    }

    @Override
    public boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws in insertion order, so later adorners paint over earlier ones.
        for (int i = 0; i < adorners.size(); i++) {
            adorners.get(i).onDrawAdorner(canvas);
        }
    }
}
