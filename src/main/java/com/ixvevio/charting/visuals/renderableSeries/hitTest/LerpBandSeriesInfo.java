/*
 * Gives band tooltips values read off the two band lines at the touch X, instead of at the nearest
 * stored point. When resetSpecificTo is set and the hit is not empty, it finds the nearest segment
 * of the top line (yCoords) and of the bottom line (y1Coords) around pointSeriesIndex. It takes
 * each line's pixel Y at the touch X, stores both pixel coordinates, and converts the touch X and
 * both Y values back into data values. If either segment is missing, the values from the base
 * update stay.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class LerpBandSeriesInfo extends BandSeriesInfo
{
    public LerpBandSeriesInfo(final BaseBandRenderableSeries renderableSeries)
    {
        super(renderableSeries);
    }

    /**
     * These are reused on every update, so each search overwrites their start and end points.
     */
    private final HitTestCalculator.NearestSegment topSegment = new HitTestCalculator.NearestSegment();
    private final HitTestCalculator.NearestSegment bottomSegment = new HitTestCalculator.NearestSegment();

    @Override
    public void update(final HitTestInfo hitTestInfo, final boolean resetSpecificTo)
    {
        super.update(hitTestInfo, resetSpecificTo);

        if (resetSpecificTo)
        {
            final IXyyDataSeriesValues dataSeries = (IXyyDataSeriesValues) renderableSeries.getDataSeries();
            final BandRenderPassData renderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), BandRenderPassData.class);

            // The base update always runs first; only this interpolation is skipped when the hit
            // is empty or the data is missing.
            if (!hitTestInfo.isEmpty() && renderPassData != null && dataSeries != null)
            {
                final boolean isStairs = renderPassData.isDigitalLine;
                final float hitTestX = hitTestInfo.hitTestPoint.x;
                final float hitTestY = hitTestInfo.hitTestPoint.y;
                final FloatValues xValues = renderPassData.xCoords;
                final FloatValues yValues = renderPassData.yCoords;
                final FloatValues y1Values = renderPassData.y1Coords;
                final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
                final boolean closeGaps = renderPassData.closeGaps;

                final boolean hasNearestSegmentTop = topSegment.findNearestSegment(xValues, yValues, pointSeriesIndex, hitTestX, hitTestY, closeGaps);
                final boolean hasNearestSegmentBottom = bottomSegment.findNearestSegment(xValues, y1Values, pointSeriesIndex, hitTestX, hitTestY, closeGaps);

                if (hasNearestSegmentTop && hasNearestSegmentBottom)
                {
                    final float actualYTop;
                    final float actualYBottom;

                    // A stairs line stays flat until the next point, so the segment's start Y
                    // applies everywhere on it; between (100, 50) and (200, 150), a touch at X 150
                    // reads Y 50.
                    if (isStairs)
                    {
                        actualYTop = topSegment.startPoint.y;
                        actualYBottom = bottomSegment.startPoint.y;
                    }
                    else
                    {
                        actualYTop = HitTestCalculator.interpolateLinear(hitTestX, topSegment.startPoint.x, topSegment.startPoint.y, topSegment.endPoint.x, topSegment.endPoint.y);
                        actualYBottom = HitTestCalculator.interpolateLinear(hitTestX, bottomSegment.startPoint.x, bottomSegment.startPoint.y, bottomSegment.endPoint.x,
                                bottomSegment.endPoint.y);
                    }

                    // Vertical charts swap the screen axes, so each pixel pair is stored with the
                    // line value first.
                    if (renderPassData.isVerticalChart())
                    {
                        xyCoordinate.set(actualYTop, hitTestX);
                        xy1Coordinate.set(actualYBottom, hitTestX);
                    }
                    else
                    {
                        xyCoordinate.set(hitTestX, actualYTop);
                        xy1Coordinate.set(hitTestX, actualYBottom);
                    }

                    final ICoordinateCalculator xCoordCalc = renderPassData.getXCoordinateCalculator();
                    final ICoordinateCalculator yCoordCalc = renderPassData.getYCoordinateCalculator();

                    // X is taken from the touch position rather than from a stored point, so the
                    // tooltip also shows an interpolated X.
                    final double xValue = xCoordCalc.getDataValue(hitTestX);
                    final double yValueTop = yCoordCalc.getDataValue(actualYTop);
                    final double yValueBottom = yCoordCalc.getDataValue(actualYBottom);

                    // fromDouble turns the doubles back into the series' own X and Y types.
                    this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(xValue);
                    this.yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(yValueTop);
                    this.y1Value = (Comparable<?>) dataSeries.getYMath().fromDouble(yValueBottom);
                }
            }
        }
    }

}
