package com.ixvevio.charting.utility;

import com.ixvevio.core.model.FloatValues;

/**
 * Outputs are indexed by segment: count points give count minus one control-point pairs.
 */
public interface IBezierControlPointsProvider {
    /**
     * Fills the two control points (a, b) of the cubic segment from each point to the next.
     */
    void calculateControlPoints(FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords, FloatValues xbCoords, FloatValues ybCoords);
}
