/*
 * Each public method first asks offset for the difference between the two views' window positions.
 * When either view is missing it returns false and leaves its output untouched. The IHitTestable
 * overloads reach their view through getView.
 */
package com.ixvevio.core.utility;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

/**
 * Geometry between views through their window locations: a point or rect given in one view's
 * coordinates is moved into the other's.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * A null IHitTestable becomes a null view, so the View overload returns false instead of
     * throwing.
     */
    private static boolean offset(View from, IHitTestable to, int[] out) {
        return offset(from, to != null ? to.getView() : null, out);
    }

    /**
     * Writes from's window position minus other's into out; from at (120, 300) and other at (20,
     * 100) gives (100, 200).
     */
    private static boolean offset(View from, View other, int[] out) {
        if (from == null || other == null) return false;
        final int[] a = new int[2];
        final int[] b = new int[2];
        from.getLocationInWindow(a);
        other.getLocationInWindow(b);
        out[0] = a[0] - b[0];
        out[1] = a[1] - b[1];
        return true;
    }

    /**
     * Adding the offset moves a point from view's coordinates into relativeTo's: (5, 5) in a view
     * 100 px right of relativeTo becomes (105, 5).
     */
    public static boolean translatePoint(View view, PointF point, IHitTestable relativeTo) {
        final int[] d = new int[2];
        if (!offset(view, relativeTo, d)) return false;
        point.offset(d[0], d[1]);
        return true;
    }

    public static boolean translatePoint(View view, PointF point, View relativeTo) {
        final int[] d = new int[2];
        if (!offset(view, relativeTo, d)) return false;
        point.offset(d[0], d[1]);
        return true;
    }

    /**
     * Edges count as inside, so x equal to the width passes.
     */
    public static boolean isPointWithinBounds(View view, float x, float y) {
        return x >= 0 && x <= view.getWidth() && y >= 0 && y <= view.getHeight();
    }

    /**
     * Subtracts the offset to bring x and y from relativeTo's coordinates back into view's before
     * the bounds test.
     */
    public static boolean isPointWithinBounds(View view, float x, float y, IHitTestable relativeTo) {
        final int[] d = new int[2];
        if (!offset(view, relativeTo, d)) return false;
        return isPointWithinBounds(view, x - d[0], y - d[1]);
    }

    /**
     * The offset becomes left and top, and the view's width and height are added to get right and
     * bottom.
     */
    public static boolean getBoundsRelativeTo(View view, IHitTestable relativeTo, Rect rect) {
        final int[] d = new int[2];
        if (!offset(view, relativeTo, d)) return false;
        rect.set(d[0], d[1], d[0] + view.getWidth(), d[1] + view.getHeight());
        return true;
    }

    public static boolean getBoundsRelativeTo(View view, IHitTestable relativeTo, RectF rect) {
        final int[] d = new int[2];
        if (!offset(view, relativeTo, d)) return false;
        rect.set(d[0], d[1], d[0] + view.getWidth(), d[1] + view.getHeight());
        return true;
    }
}
