/*
 * Stacked series data with a per-point slot index. After each update, every point gets slot 0, or
 * -1 where its y value is NaN. A caller can then overwrite these slots with
 * updateXValuesPositions.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.IntegerValues;

/**
 * xValuesPositions holds each point's slot among the side-by-side columns of its x; -1 marks a
 * missing (NaN) column.
 */
public class StackedColumnRenderPassData extends StackedSeriesRenderPassData {
    public final IntegerValues xValuesPositions = new IntegerValues();
    public float columnPixelWidth;

    public StackedColumnRenderPassData() {
    }

    /**
     * The defaults depend on yValues as they are when the update ends; stacking code that changes
     * yValues later does not redo them.
     */
    @Override
    protected void updateCoords(int pointsCount) {
        super.updateCoords(pointsCount);
        xValuesPositions.setSize(pointsCount);
        final int[] positions = xValuesPositions.getItemsArray();
        for (int i = 0; i < pointsCount; i++) {
            // For example, with yValues [1, NaN, 3], positions become [0, -1, 0].
            positions[i] = Double.isNaN(yValues.get(i)) ? -1 : 0;
        }
    }

    /**
     * Copies up to pointsCount() entries. If indices is shorter, the entries beyond its length are
     * not written; with 5 points and 3 indices, only slots 0 to 2 change.
     */
    public void updateXValuesPositions(int[] indices) {
        final int count = pointsCount();
        xValuesPositions.setSize(count);
        System.arraycopy(indices, 0, xValuesPositions.getItemsArray(), 0, Math.min(count, indices.length));
    }

    @Override
    public void clear() {
        super.clear();
        xValuesPositions.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        xValuesPositions.disposeItems();
    }
}
