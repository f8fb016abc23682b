/*
 * Pass data for a uniform heatmap, which has no per-point pixel coordinates. It holds the visible
 * X/Y range and sizes, the data series' start and step on each axis, and the minimum/maximum used
 * for colour mapping with its colour map array. It also holds the Z values with their computed
 * colours and the Y index range visible on screen. isValidForUpdate adds a Y-range check to the
 * base validity test. pointsCount counts Z values, and updateCoords does nothing.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;

public class UniformHeatmapRenderPassData extends SeriesRenderPassData {

    public double xStart;
    public double xEnd;
    public int xSize;
    public double yStart;
    public double yEnd;
    public int ySize;

    public double dataSeriesStepX;
    public double dataSeriesStartX;
    public double dataSeriesStepY;
    public double dataSeriesStartY;


    public double minimum, maximum;
    public int[] colorMapArray;

    public final DoubleValues zValues = new DoubleValues();
    public final IntegerValues zColors = new IntegerValues();
    public final IndexRange yPointRange = new IndexRange();

    /**
     * Range and step fields go to NaN and the colour map to null, and the Y index range collapses
     * to 0..0; xSize and ySize keep their previous values.
     */
    private void resetDefaults(){
        xEnd = Double.NaN;
        xStart = Double.NaN;
        yEnd = Double.NaN;
        yStart = Double.NaN;
        dataSeriesStepX = Double.NaN;
        dataSeriesStartX = Double.NaN;
        dataSeriesStepY = Double.NaN;
        dataSeriesStartY = Double.NaN;
        minimum = Double.NaN;
        maximum = Double.NaN;
        colorMapArray = null;
        yPointRange.setMinMaxDouble(0,0);
    }

    @Override
    public void clear(){
        super.clear();
        zValues.clear();
        zColors.clear();
        resetDefaults();
    }

    @Override
    public void dispose(){
        super.dispose();
        // dispose releases the item storage of the Z and colour buffers, whereas clear only
        // empties them.
        zValues.disposeItems();
        zColors.disposeItems();
        resetDefaults();
    }

    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> ds, ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc) {
        boolean valid = super.isValidForUpdate(ds, xCoordCalc, yCoordCalc);
        if (valid) {
            // The Y index range is computed only when the base check passes, so after a failed
            // base check yPointRange keeps whatever it held before. An update is valid only if
            // this range comes back defined.
            ds.getIndicesYRange(yPointRange, yCoordCalc);
            valid = yPointRange.getIsDefined();
        }
        return valid;
    }

    @Override
    public final int pointsCount(){
        // The count is the number of Z cells, not the number of X values.
        return zValues.size();
    }

    @Override
    protected void updateCoords(int pointsCount) {
    }
}
