/*
 * Gives FrameLayout the hit-testing and view-container calls of IViewContainer. The point and
 * bounds queries forward this view and the caller's arguments to ViewUtil, and safeAdd and
 * safeRemove forward this container to ViewContainerHelper. This means a view is detached from
 * another ViewGroup parent before it is added, a view already here only gets new params, and
 * removing a view this container does not hold changes nothing.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.utility.ViewUtil;

public class FrameViewContainer extends FrameLayout implements IViewContainer {
    public FrameViewContainer(Context context) {
        super(context);
    }

    public FrameViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument ViewGroup constructor with a style resource exists only from Android API
     * level 21.
     */
    public FrameViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    public boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo) {
        // ViewUtil receives the target before the rect, the reverse of this method's parameter
        // order.
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, rect);
    }

    public boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, rect);
    }

    public View getView() {
        return this;
    }

    @Override
    public void safeAdd(View view) {
        // Null params leads the helper to the one-argument addView, so the view keeps its current
        // layout params or takes the frame's defaults.
        ViewContainerHelper.safeAdd(this, view, null);
    }

    @Override
    public void safeAdd(View view, ViewGroup.LayoutParams params) {
        ViewContainerHelper.safeAdd(this, view, params);
    }

    @Override
    public void safeRemove(View view) {
        // Only removes the view when this frame is its direct parent.
        ViewContainerHelper.safeRemove(this, view);
    }
}
