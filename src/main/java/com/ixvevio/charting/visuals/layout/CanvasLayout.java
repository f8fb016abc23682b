/*
 * A ViewGroup that gives its children absolute positions. onMeasure sizes each child from its
 * LayoutParams, pinning both edges when start and end coordinates are set. onLayout places each
 * child from its coordinates and alignment flags, records the result in lp.bounds and passes it to
 * layoutChildAt. The group's own size comes only from the incoming specs and the suggested
 * minimum, never from its children. GONE children are skipped in both passes.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup placing each child at the position its LayoutParams give, in the layout's own
 * coordinates.
 */
public class CanvasLayout extends ViewGroup {
    public CanvasLayout(Context context) {
        super(context);
    }

    public CanvasLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When both edges are set, the size is exactly end minus start, clamped at 0: left 10 and
     * right 60 give 50. Otherwise MATCH_PARENT takes the parent size exactly, WRAP_CONTENT may use
     * up to the parent size, and a fixed size is exact.
     */
    private static int childSpec(int size, int parentSize, int start, int end) {
        if (start != LayoutParams.UNSET && end != LayoutParams.UNSET) {
            return MeasureSpec.makeMeasureSpec(Math.max(end - start, 0), MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        if (size == LayoutParams.WRAP_CONTENT) return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the suggested minimum
        // for UNSPECIFIED.
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The cast holds because checkLayoutParams and the generateLayoutParams overrides make
            // every child carry this class.
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(lp.width, width, lp.left, lp.right), childSpec(lp.height, height, lp.top, lp.bottom));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * With no start, the child's far edge sits at end, or the child goes to 0 when neither is set.
     * With a start, the flags choose which child edge lands there: the end flag puts the right or
     * bottom edge there and wins over the centre flag, the centre flag puts the middle there, and
     * with no flag the left or top edge goes there. Example: start 100, size 40 and centre give
     * 80.
     */
    private static int place(int start, int end, int size, int alignment, int centerFlag, int endFlag) {
        if (start == LayoutParams.UNSET) {
            return end != LayoutParams.UNSET ? end - size : 0;
        }
        if ((alignment & endFlag) != 0) return start - size;
        if ((alignment & centerFlag) != 0) return start - size / 2;
        return start;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Flags 1 and 2 mean horizontal centre and right; 4 and 8 mean vertical centre and
            // bottom.
            final int left = place(lp.left, lp.right, w, lp.horizontalAlignment, 1, 2);
            final int top = place(lp.top, lp.bottom, h, lp.verticalAlignment, 4, 8);
            // bounds keeps the rectangle the child was last placed at.
            lp.bounds.set(left, top, left + w, top + h);
            layoutChildAt(child, left, top, left + w, top + h);
        }
    }

    /**
     * Subclasses override this to change how a child is laid out in its computed rectangle.
     */
    protected void layoutChildAt(View view, int left, int top, int right, int bottom) {
        view.layout(left, top, right, bottom);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Absolute position of a child. A coordinate set with an alignment places the child's left or
     * centre or right (1 centre, 2 right) and top or centre or bottom (4 centre, 8 bottom) there.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * MIN_VALUE marks a coordinate as unset, so any real coordinate, even a negative one,
         * counts as set.
         */
        static final int UNSET = Integer.MIN_VALUE;

        public final Rect bounds = new Rect();
        public int zIndex;
        /**
         * All unset by default, which places the child at 0, 0.
         */
        int left = UNSET, top = UNSET, right = UNSET, bottom = UNSET;
        int horizontalAlignment, verticalAlignment;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * The position, alignment and zIndex are copied only from another
         * CanvasLayout.LayoutParams; other sources give width and height alone.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                final LayoutParams s = (LayoutParams) source;
                left = s.left;
                top = s.top;
                right = s.right;
                bottom = s.bottom;
                horizontalAlignment = s.horizontalAlignment;
                verticalAlignment = s.verticalAlignment;
                zIndex = s.zIndex;
            }
        }

        /**
         * Reads only the base XML attributes; position fields stay unset.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Clears the horizontal alignment so left is the child's left edge. right is kept, so with
         * both set the child spans them.
         */
        public void setLeft(int left) {
            this.left = left;
            horizontalAlignment = 0;
        }

        public void setTop(int top) {
            this.top = top;
            verticalAlignment = 0;
        }

        /**
         * Leaves left and the alignment alone. With left unset, the child's right edge goes here.
         */
        public void setRight(int right) {
            this.right = right;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        /**
         * This size applies unless both horizontal edges are set, which then fix the width
         * themselves.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Clears right so measuring keeps the child's own width instead of spanning. Example: left
         * 100 with alignment 1 centres the child on x = 100.
         */
        public void setLeftWithAlignment(int left, int alignment) {
            this.left = left;
            this.right = UNSET;
            horizontalAlignment = alignment;
        }

        /**
         * The vertical counterpart: top is placed by alignment 4 (centre) or 8 (bottom), and
         * bottom is cleared.
         */
        public void setTopWithAlignment(int top, int alignment) {
            this.top = top;
            this.bottom = UNSET;
            verticalAlignment = alignment;
        }
    }
}
