package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;

/**
 * Child area of a surface placed by the layout manager: the rect given to layoutArea is where the
 * surface lays it out.
 */
class LayoutableCanvasContainer extends CanvasViewContainer implements ILayoutable {
    private final Rect layoutRect = new Rect();

    LayoutableCanvasContainer(Context context) {
        super(context);
        setWillNotDraw(true);
    }

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        // An unchanged rect returns here, so repeated layout passes with the same bounds queue no
        // further layout request.
        if (layoutRect.left == left && layoutRect.top == top && layoutRect.right == right && layoutRect.bottom == bottom) return;
        layoutRect.set(left, top, right, bottom);
        // Posted rather than called directly, so the request runs later on the view's message
        // queue instead of inside the caller's pass.
        post(this::requestLayout);
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }
}
