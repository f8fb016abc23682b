/*
 * Adds raw z values to the xy data. z gets no pixel mapping here, so updateCoords is inherited as
 * is.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;

public class XyzRenderPassData extends XyRenderPassData {
    public final DoubleValues zValues = new DoubleValues();

    public XyzRenderPassData() {
    }

    @Override
    public void clear() {
        super.clear();
        zValues.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        zValues.disposeItems();
    }
}
