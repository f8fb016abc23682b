package com.ixvevio.charting.visuals.renderableSeries.data;

import android.graphics.PointF;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;

import java.util.ArrayList;

/**
 * The slices of a pie or donut with the centre, outer radius, start angle and spacing they are
 * drawn with; valid between a finished update and the next clear.
 */
public abstract class PieDonutRenderPassDataBase implements IPieDonutRenderPassData {
    public final PointF center = new PointF();
    public final ArrayList<PieSegmentRenderPassData> segments = new ArrayList<>();
    public float outerRadius;
    public float startAngle;
    public float segmentSpacing;
    public float degreesPerValue;

    private final IReadWriteLock lock = new ReadWriteLock();
    private boolean isValid;

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public final boolean isValid() {
        return isValid;
    }

    @Override
    public void onBeginDataUpdate() {
        // Invalid while the segments are being rebuilt, so readers that check isValid skip a
        // half-built pass.
        isValid = false;
    }

    @Override
    public void onEndDataUpdate() {
        isValid = true;
    }

    public final int segmentsCount() {
        return segments.size();
    }

    @Override
    public void clear() {
        // Clearing also invalidates, because an empty segment list is not a finished update.
        isValid = false;
        segments.clear();
    }

    @Override
    public void dispose() {
        // Disposing only clears; the lock and center stay as they are.
        clear();
    }

    @Override
    public final void close() {
        // close and dispose do the same thing.
        dispose();
    }
}
