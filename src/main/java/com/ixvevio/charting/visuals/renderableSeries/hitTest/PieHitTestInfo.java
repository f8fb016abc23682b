package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

/**
 * Result of a pie or donut hit test: the point tested and the index of the slice under it, -1
 * when none.
 */
public class PieHitTestInfo {
    public final PointF hitTestPoint = new PointF(Float.NaN, Float.NaN);
    public int segmentIndex = -1;
    public boolean isHit;

    public PieHitTestInfo() {
    }

    /**
     * Leaves isHit untouched; the caller sets it separately.
     */
    public void set(float x, float y, int segmentIndex) {
        hitTestPoint.set(x, y);
        this.segmentIndex = segmentIndex;
    }

    public boolean isEmpty() {
        // Any negative index counts as empty, not only -1.
        return segmentIndex < 0;
    }

    public void clear() {
        hitTestPoint.set(Float.NaN, Float.NaN);
        segmentIndex = -1;
        isHit = false;
    }
}
