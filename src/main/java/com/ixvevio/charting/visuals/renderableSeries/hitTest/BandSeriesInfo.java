/*
 * Holds cursor and tooltip details for a hit on a band series: the X, Y and Y1 data values, pixel
 * positions for the Y and Y1 points, and the Y1 stroke colour. update runs the base update, then
 * reads data values at dataSeriesIndex and pixel coordinates at the hit's point index from the
 * current XyyRenderPassData. clear resets these fields and the base ones. The formatted getters
 * pass the stored values through the base X or Y cursor formatters.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.Color;
import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.drawing.common.PenStyle;

@SuppressWarnings("unchecked")
public class BandSeriesInfo extends SeriesInfo<BaseBandRenderableSeries> {
    /**
     * Pixel position of the Y1 point, paired with the inherited xyCoordinate for the Y point.
     */
    public final PointF xy1Coordinate = new PointF();
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> y1Value;
    public int y1SeriesColor;

    public BandSeriesInfo(BaseBandRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        super.clear();
        xy1Coordinate.set(Float.NaN, Float.NaN);
        xValue = null;
        yValue = null;
        y1Value = null;
        y1SeriesColor = 0;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    /**
     * Y1 uses the Y cursor formatter, since it shares the Y axis with yValue.
     */
    public final CharSequence getFormattedY1Value() {
        return formatYCursorValue(y1Value);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }


    @Override
    public void update(HitTestInfo refHitTestInfo, boolean isHit) {
        super.update(refHitTestInfo, isHit);
        IXyyDataSeriesValues ds  = (IXyyDataSeriesValues)renderableSeries.getDataSeries();
        // A missing data series or an index past its end clears everything, including the base
        // fields, so no stale values from an earlier hit remain.
        if(ds == null || ds.getCount() <= dataSeriesIndex) {
            clear();
            return;
        }
        // dataSeriesIndex addresses the original data, while the pixel lookups below use
        // pointSeriesIndex, which addresses the resampled render-pass buffers; the two indices
        // differ.
        xValue = (Comparable<?>) ds.getXValues().get(dataSeriesIndex);
        yValue = (Comparable<?>) ds.getYValues().get(dataSeriesIndex);
        y1Value = (Comparable<?>) ds.getY1Values().get(dataSeriesIndex);

        XyyRenderPassData xyyRenderPassData = (XyyRenderPassData) renderableSeries.getCurrentRenderPassData();
        // On a vertical chart the X axis runs along the screen's Y direction, so each pixel pair
        // is built as (Y coord, X coord).
        if (xyyRenderPassData.isVerticalChart()) {
            xyCoordinate.set(xyyRenderPassData.yCoords.get(refHitTestInfo.pointSeriesIndex), xyyRenderPassData.xCoords.get(refHitTestInfo.pointSeriesIndex));
            xy1Coordinate.set(xyyRenderPassData.y1Coords.get(refHitTestInfo.pointSeriesIndex), xyyRenderPassData.xCoords.get(refHitTestInfo.pointSeriesIndex));
        } else {
            xyCoordinate.set(xyyRenderPassData.xCoords.get(refHitTestInfo.pointSeriesIndex), xyyRenderPassData.yCoords.get(refHitTestInfo.pointSeriesIndex));
            xy1Coordinate.set(xyyRenderPassData.xCoords.get(refHitTestInfo.pointSeriesIndex), xyyRenderPassData.y1Coords.get(refHitTestInfo.pointSeriesIndex));
        }

        PenStyle strokeY1Style = renderableSeries.getStrokeY1Style();
        // Falls back to white when the series has no Y1 stroke style.
        y1SeriesColor = strokeY1Style != null ? strokeY1Style.getColor() : Color.WHITE;
    }
}
