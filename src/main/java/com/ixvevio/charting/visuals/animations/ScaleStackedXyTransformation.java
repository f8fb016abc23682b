/*
 * Scales a stacked series' y coordinates together with its prevSeriesYCoords buffer, both out of
 * the same zero line, so the two stay in proportion at each progress value.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleStackedXyTransformation<T extends StackedSeriesRenderPassData> extends ScaleTransformationBase<T> {
    public ScaleStackedXyTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.yCoords, renderPassData.prevSeriesYCoords};
    }
}
