/*
 * Scales the open, high, low and close coordinates of OHLC data out of one zero line; with the
 * zero at pixel 300, a close at 100 sits at 200 at progress 0.5.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleOhlcTransformation<T extends OhlcRenderPassData> extends ScaleTransformationBase<T> {
    public ScaleOhlcTransformation(Class<T> renderPassDataType, double zeroLine) {
        super(renderPassDataType, zeroLine);
    }

    @Override
    protected FloatValues[] getBuffers() {
        return new FloatValues[]{renderPassData.openCoords, renderPassData.highCoords, renderPassData.lowCoords, renderPassData.closeCoords};
    }
}
