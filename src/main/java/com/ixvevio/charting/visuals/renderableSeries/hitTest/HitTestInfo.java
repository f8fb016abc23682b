package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

/**
 * Result of a hit test: the touch point and radius, the nearest point found (its index in the
 * data series and in the render pass data) and whether it was hit.
 */
public class HitTestInfo {
    public final PointF hitTestPoint = new PointF();
    public float hitTestRadius;
    public int dataSeriesIndex;
    public int pointSeriesIndex;
    public IRenderableSeries hitRenderableSeries;
    public boolean isHit;
    public boolean isWithinDataBounds;

    public HitTestInfo() {
        // Starts cleared so a new result reads as empty rather than as a hit on index 0.
        clear();
    }

    /**
     * Records where and what was found but leaves isHit, the series and the bounds flag as they
     * were.
     */
    public void set(float x, float y, float hitTestRadius, int dataSeriesIndex, int pointSeriesIndex) {
        this.hitTestPoint.set(x, y);
        this.hitTestRadius = hitTestRadius;
        this.dataSeriesIndex = dataSeriesIndex;
        this.pointSeriesIndex = pointSeriesIndex;
    }

    public void clear() {
        // NaN marks an untested point; the -1 indices make isEmpty true.
        hitTestPoint.set(Float.NaN, Float.NaN);
        hitTestRadius = Float.NaN;
        dataSeriesIndex = -1;
        pointSeriesIndex = -1;
        hitRenderableSeries = null;
        isHit = false;
        isWithinDataBounds = false;
    }

    /**
     * Empty until a nearest point has been found.
     */
    public boolean isEmpty() {
        return dataSeriesIndex == -1 || pointSeriesIndex == -1;
    }
}
