/*
 * Sizes and places children in two passes. onMeasure takes this group's size from its measure
 * specs and gives every visible child an exact size: the child's layout rect for ILayoutable
 * children, or the whole group otherwise. onLayout then puts ILayoutable children at that same
 * rect and stretches the others over the full group. Both passes skip GONE children and read the
 * rect afresh, so a rect must be set before measuring.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.layoutManagers.ILayoutable;

/**
 * ViewGroup whose ILayoutable children are placed at the rect their layoutArea was given; other
 * children fill the group.
 */
public class LayoutableViewGroup extends ViewGroup {
    public LayoutableViewGroup(Context context) {
        super(context);
    }

    public LayoutableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LayoutableViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // only when the spec is UNSPECIFIED.
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            // GONE children take no space, so they are neither measured nor laid out.
            if (child.getVisibility() == GONE) continue;
            int w = width, h = height;
            if (child instanceof ILayoutable) {
                // The rect's width and height become exact specs. For example, a rect of (10, 20,
                // 110, 70) gives a 100 by 50 child.
                final Rect rect = ((ILayoutable) child).getLayoutRect();
                w = rect.width();
                h = rect.height();
            }
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child instanceof ILayoutable) {
                final Rect rect = ((ILayoutable) child).getLayoutRect();
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                // The bounds are in the parent's coordinates, while child.layout takes this
                // group's own coordinates. Bounds 50..350 across therefore give a child spanning
                // 0..300.
                child.layout(0, 0, r - l, b - t);
            }
        }
    }
}
