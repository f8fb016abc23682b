/*
 * Hosts child views over an axis area and keeps them inside the axis's edge. `layoutArea` stores
 * the bounds the chart assigns and posts a layout request. `onMeasure` sizes the surface to the
 * axis's layout size rather than to its children. `layoutChildAt` shifts any child that overflows
 * the edge matching the axis alignment back inside, keeping the child's size. `init` must run
 * before measuring or laying out, because both read the axis set there.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

public class AxisModifierSurface extends CanvasViewContainer implements IAxisModifierSurface {
    /**
     * Bounds from the last `layoutArea` call. `getLayoutRect` returns this same mutable instance,
     * so callers see later updates.
     */
    private final Rect layoutRect = new Rect();
    /**
     * Built once and reused for every `layoutArea` call, so no runnable is allocated per layout.
     */
    private final Runnable requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);

    private IAxis axis;

    public AxisModifierSurface(Context context) {
        super(context);
    }

    public AxisModifierSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisModifierSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public void init(IAxis axis) {
        this.axis = axis;
        // Children may draw past the surface bounds, so overflowing content is not clipped.
        setClipChildren(false);
    }

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        // The layout request is posted to the view's message queue, so it runs after the current
        // call returns.
        post(requestLayoutRunnable);
    }

    @Override
    protected void layoutChildAt(View view, int left, int top, int right, int bottom) {
        // `axis` is null until `init` has run, so calling this earlier fails here.
        final AxisAlignment axisAlignment = axis.getAxisAlignment();

        switch (axisAlignment) {
            case Left:
                // A child pushed past the left edge is shifted right by the overflow, keeping its
                // width. For example, left -5 and right 20 become 0 and 25.
                if (left < 0) {
                    right -= left;
                    left = 0;
                }
                break;
            case Top:
                if (top < 0) {
                    bottom -= top;
                    top = 0;
                }
                break;
            case Right:
                // A child past the right edge is shifted left by the overflow. For example, with
                // width 100, a child at 90..110 has delta 10 and moves to 80..100.
                int rightDelta = right - getWidth();
                if (rightDelta > 0) {
                    left -= rightDelta;
                    right -= rightDelta;
                }
                break;
            case Bottom:
                int bottomDelta = bottom - getHeight();
                if (bottomDelta > 0) {
                    top -= bottomDelta;
                    bottom -= bottomDelta;
                }
                break;
            case Auto:
                // Auto alignment clamps X axes like `Bottom` and all other axes like `Right`.
                if (axis.isXAxis()) {
                    bottomDelta = bottom - getHeight();
                    if (bottomDelta > 0) {
                        top -= bottomDelta;
                        bottom -= bottomDelta;
                    }
                } else {
                    rightDelta = right - getWidth();
                    if (rightDelta > 0) {
                        left -= rightDelta;
                        right -= rightDelta;
                    }
                }
                break;
            default:
                // Any alignment not handled above is rejected.
                throw new IllegalArgumentException();
        }


        super.layoutChildAt(view, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with zero specs, and the surface's own size always comes from the
        // axis, whatever the children need.
        measureChildren(0, 0);
        setMeasuredDimension(axis.getLayoutWidth(), axis.getLayoutHeight());
    }

    /**
     * All three background setters ignore their argument, so no background can be set through
     * them.
     */
    @Override
    public void setBackground(Drawable background) {
        // do nothing
    }

    @Override
    public void setBackgroundColor(int color) {
        // do nothing
    }

    @Override
    public void setBackgroundResource(int resId) {
        // do nothing
    }
}
