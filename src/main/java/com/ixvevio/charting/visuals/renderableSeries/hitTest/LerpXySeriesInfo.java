/*
 * Gives XY tooltips values read off the line at the touch X, rather than at the nearest stored
 * point. When resetSpecificTo is set and the hit is not empty, it finds the line segment nearest
 * the touch point around pointSeriesIndex and takes that segment's pixel Y at the touch X. It then
 * stores the pixel coordinate and converts both X and Y back into data values with the series
 * math. Without a segment, the values from the base update stay.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class LerpXySeriesInfo extends XySeriesInfo<XyRenderableSeriesBase>
{
    public LerpXySeriesInfo(final XyRenderableSeriesBase renderableSeries)
    {
        super(renderableSeries);
    }

    /**
     * Reused across updates; each search overwrites its start and end points.
     */
    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    @Override
    public void update(final HitTestInfo hitTestInfo, final boolean resetSpecificTo)
    {
        super.update(hitTestInfo, resetSpecificTo);

        if (resetSpecificTo)
        {
            final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
            final LineRenderPassData renderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), LineRenderPassData.class);

            if (!hitTestInfo.isEmpty() && renderPassData != null && dataSeries != null)
            {
                final boolean isStairs = renderPassData.isDigitalLine;
                final float x = hitTestInfo.hitTestPoint.x;
                final float y = hitTestInfo.hitTestPoint.y;
                final FloatValues xValues = renderPassData.xCoords;
                final FloatValues yValues = renderPassData.yCoords;
                final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
                final boolean closeGaps = renderPassData.closeGaps;

                boolean hasNearestSegment = segment.findNearestSegment(xValues, yValues, pointSeriesIndex, x, y, closeGaps);

                if (hasNearestSegment)
                {
                    final float actualY;

                    // On a stairs line the value stays flat until the next point, so the segment's
                    // start Y is used whatever the touch X.
                    if (isStairs)
                    {
                        actualY = segment.startPoint.y;
                    }
                    else
                    {
                        // Other lines interpolate between the segment's end points at the touch X.
                        actualY = HitTestCalculator.interpolateLinear(x, segment.startPoint.x, segment.startPoint.y, segment.endPoint.x, segment.endPoint.y);
                    }

                    // In a vertical chart the screen axes are swapped, so the pair is stored Y
                    // first.
                    if (renderPassData.isVerticalChart())
                    {
                        xyCoordinate.set(actualY, x);
                    }
                    else
                    {
                        xyCoordinate.set(x, actualY);
                    }

                    final ICoordinateCalculator xCoordCalc = renderPassData.getXCoordinateCalculator();
                    final ICoordinateCalculator yCoordCalc = renderPassData.getYCoordinateCalculator();

                    // Both values come from pixels, so X is the data value of the touch position,
                    // not a stored X.
                    final double xValue = xCoordCalc.getDataValue(x);
                    final double yValue = yCoordCalc.getDataValue(actualY);

                    this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(xValue);
                    this.yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(yValue);
                }
            }
        }
    }
}
