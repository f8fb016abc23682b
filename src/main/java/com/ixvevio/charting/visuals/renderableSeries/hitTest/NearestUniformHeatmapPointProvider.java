/*
 * Maps a touch position on a uniform heatmap to a cell. Pixel coordinates are converted to axis
 * values through the render pass calculators, and the touch is rejected if it falls outside the
 * drawn x and y range. The remaining values are divided by the data step into a column and a row,
 * then flattened into a row-major point index. Horizontal and 2D queries share this lookup, and
 * pointDistance is ignored.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class NearestUniformHeatmapPointProvider extends NearestPointProviderBase<UniformHeatmapRenderPassData> {
    public NearestUniformHeatmapPointProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    /**
     * Truncates toward zero. For example, hit 7.5, start 2 and step 2 give 5.5 / 2 = 2.75, which
     * becomes cell 2.
     */
    private static int calculateCellIndex(final double hitCoord, final double startCoord, final double stepValue) {
        return (int) ((hitCoord - startCoord) / stepValue);
    }

    private static void hitTestHeatmap(final HitTestInfo hitTestInfo,
                                       final float x, final float y,
                                       final UniformHeatmapRenderPassData renderPassData) {
        final ICoordinateCalculator xAxisCalculator = renderPassData.getXCoordinateCalculator();
        final ICoordinateCalculator yAxisCalculator = renderPassData.getYCoordinateCalculator();

        final double axisValueX = xAxisCalculator.getDataValue(x);
        final double axisValueY = yAxisCalculator.getDataValue(y);

        final double startX = renderPassData.xStart;
        final double startY = renderPassData.yStart;

        // Outside the drawn range the method returns without writing to hitTestInfo, so the info
        // keeps whatever values it held before.
        if (axisValueX < startX || axisValueY < startY) {
            return;
        }

        final double endX = renderPassData.xEnd;
        final double endY = renderPassData.yEnd;

        if (axisValueX > endX || axisValueY > endY) {
            return;
        }

        final double dataStepX = renderPassData.dataSeriesStepX;
        final double dataStepY = renderPassData.dataSeriesStepY;

        final double dataStartX = renderPassData.dataSeriesStartX;
        final double dataStartY = renderPassData.dataSeriesStartY;

        final int columnIndex = calculateCellIndex(axisValueX, dataStartX, dataStepX);
        final int rowIndex = calculateCellIndex(axisValueY, dataStartY, dataStepY);

        // Row-major flattening: with xSize 10, row 3 and column 4 give 3 * 10 + 4 = 34.
        final int pointIndex = rowIndex * renderPassData.xSize + columnIndex;

        // On vertical charts the touch x and y are stored swapped.
        if(renderPassData.isVerticalChart()) {
            hitTestInfo.set(y, x, 0, pointIndex, -1);
        } else {
            hitTestInfo.set(x, y, 0, pointIndex, -1);
        }
    }

    @Override
    public void setNearestHorizontalPointResult(final HitTestInfo hitTestInfo, final float x, final float y) {
        hitTestHeatmap(hitTestInfo, x, y, currentRenderPassData);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        hitTestHeatmap(hitTestInfo, x, y, currentRenderPassData);
    }
}
