package com.ixvevio.charting.utility;

import android.graphics.PointF;

/**
 * One cubic Bezier segment from start to end with control points a and b.
 */
public class BezierCurveInterpolator {
    private static final int LENGTH_STEPS = 16;

    public final PointF start = new PointF();
    public final PointF a = new PointF();
    public final PointF b = new PointF();
    public final PointF end = new PointF();

    private static float bezier(float p0, float p1, float p2, float p3, float t) {
        final float u = 1 - t;
        // Bernstein form of the cubic: t = 0 gives p0 and t = 1 gives p3.
        return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
    }

    public float getX(float t) {
        return bezier(start.x, a.x, b.x, end.x, t);
    }

    public float getYAt(float t) {
        return bezier(start.y, a.y, b.y, end.y, t);
    }

    /**
     * y of the curve at the given x, found by bisection on t (x is taken as monotonic along the
     * segment).
     */
    public float getY(float x) {
        float lo = 0, hi = 1;
        // The direction decides which half to keep, so curves running right to left are searched
        // too.
        final boolean increasing = end.x >= start.x;
        // 32 halvings narrow t well below float precision.
        for (int i = 0; i < 32; i++) {
            final float mid = (lo + hi) / 2;
            if ((getX(mid) < x) == increasing) lo = mid;
            else hi = mid;
        }
        return getYAt((lo + hi) / 2);
    }

    /**
     * Splits the curve at t (de Casteljau) and returns the part from start to the split point.
     */
    public void divideCurveAt(float t, PointF outStart, PointF outA, PointF outB, PointF outEnd) {
        final float abx = lerp(start.x, a.x, t), aby = lerp(start.y, a.y, t);
        final float bcx = lerp(a.x, b.x, t), bcy = lerp(a.y, b.y, t);
        final float cdx = lerp(b.x, end.x, t), cdy = lerp(b.y, end.y, t);
        final float abcx = lerp(abx, bcx, t), abcy = lerp(aby, bcy, t);
        final float bcdx = lerp(bcx, cdx, t), bcdy = lerp(bcy, cdy, t);
        // The first half keeps start, uses the first-level point ab and the second-level point abc
        // as controls, and ends at the split point on the curve.
        outStart.set(start);
        outA.set(abx, aby);
        outB.set(abcx, abcy);
        outEnd.set(lerp(abcx, bcdx, t), lerp(abcy, bcdy, t));
    }

    public float calculateApproximatedLength() {
        float length = 0;
        float px = start.x, py = start.y;
        // Sums 16 chords; a chord sum never exceeds the true arc length, and more steps narrow the
        // gap.
        for (int i = 1; i <= LENGTH_STEPS; i++) {
            final float t = (float) i / LENGTH_STEPS;
            final float x = getX(t), y = getYAt(t);
            length += (float) Math.hypot(x - px, y - py);
            px = x;
            py = y;
        }
        return length;
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
