/*
 * Fills a Point2DSeries with the points of the X and Y lists inside an index range, possibly
 * reduced to fit a viewport of viewportDimension pixels that spans minCoord to maxCoord.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

public interface IPointResampler {
    void execute(Point2DSeries output, ISciList<?> xValues, ISciList<?> yValues, ResamplingMode resamplingMode, IndexRange xPointRange,
                 boolean isCategoryAxis, boolean isSortedAscending, boolean isEvenlySpaced, int viewportDimension, double minCoord, double maxCoord);
}
