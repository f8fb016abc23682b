package com.ixvevio.charting.utility;

import com.ixvevio.core.model.FloatValues;

/**
 * Catmull-Rom control points: the tangent at each point is parallel to the line through its
 * neighbours, so the curve passes smoothly through every point.
 */
public class DefaultBezierControlPointsProvider implements IBezierControlPointsProvider {
    @Override
    public void calculateControlPoints(FloatValues x, FloatValues y, FloatValues xa, FloatValues ya, FloatValues xb, FloatValues yb) {
        final int count = x.size();
        // With fewer than two points there are no segments, and all four outputs are emptied. Zero
        // points gives zero and not -1.
        final int segments = Math.max(count - 1, 0);
        xa.setSize(segments);
        ya.setSize(segments);
        xb.setSize(segments);
        yb.setSize(segments);
        for (int i = 0; i < segments; i++) {
            // At the ends the missing neighbour is clamped to the endpoint. For x 0, 3, 6, segment
            // 0 gets xa = 0 + 3/6 = 0.5 and xb = 3 - 6/6 = 2.
            final int prev = Math.max(i - 1, 0), next = Math.min(i + 2, count - 1);
            xa.set(i, x.get(i) + (x.get(i + 1) - x.get(prev)) / 6f);
            ya.set(i, y.get(i) + (y.get(i + 1) - y.get(prev)) / 6f);
            xb.set(i, x.get(i + 1) - (x.get(next) - x.get(i)) / 6f);
            yb.set(i, y.get(i + 1) - (y.get(next) - y.get(i)) / 6f);
        }
    }
}
