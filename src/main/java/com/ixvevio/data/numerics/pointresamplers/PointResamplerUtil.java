/*
 * Decides whether an index range must be resampled before drawing.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.ResamplingMode;

public class PointResamplerUtil
{
    public static boolean requiresReduction(final ResamplingMode resamplingMode, final IndexRange indexRange, final  int pixelPointDensity)
    {
        final int dataPointsCount = indexRange.getMax() - indexRange.getMin() + 1;
        
        // The range is inclusive, so 0..999 holds 1000 points. That is above 4 * 200 at a density
        // of 200, so reduction applies unless the mode is None.
        return resamplingMode != ResamplingMode.None && dataPointsCount > pixelPointDensity * 4;
    }
}
