/*
 * Holds the slice a pie hit test picked. The update method always clears first, then copies the
 * slice, its fill colour, the hit flag and the point from a PieHitTestInfo, so a miss leaves no
 * data from an earlier hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.drawing.common.BrushStyle;

/**
 * The slice a pie hit test found: the segment, its colour and the point to show its tooltip at.
 */
public class PieSeriesInfo<T extends IPieRenderableSeries> {
    public final T renderableSeries;
    public final PointF xyCoordinate = new PointF(Float.NaN, Float.NaN);
    public IPieSegment segment;
    public int segmentIndex = -1;
    public int segmentColor;
    public boolean isHit;

    public PieSeriesInfo(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    public void update(PieHitTestInfo hitTestInfo) {
        clear();
        final int index = hitTestInfo.segmentIndex;
        // An empty hit or an index past the end leaves everything cleared. For example, index 5 on
        // a series with 5 segments is rejected.
        if (hitTestInfo.isEmpty() || index >= renderableSeries.getSegmentsCollection().size()) {
            return;
        }
        segmentIndex = index;
        segment = renderableSeries.getSegmentsCollection().get(index);
        final BrushStyle fillStyle = segment.getFillStyle();
        // A slice with no fill style gets colour 0.
        segmentColor = fillStyle != null ? fillStyle.getColor() : 0;
        isHit = hitTestInfo.isHit;
        // The point's coordinates are copied into this object's own PointF, so later changes to
        // the hit info do not move it.
        xyCoordinate.set(hitTestInfo.hitTestPoint);
    }

    public void clear() {
        segment = null;
        segmentIndex = -1;
        segmentColor = 0;
        isHit = false;
        xyCoordinate.set(Float.NaN, Float.NaN);
    }
}
