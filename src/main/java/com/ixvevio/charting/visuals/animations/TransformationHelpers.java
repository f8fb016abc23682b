/*
 * Static helpers that act directly on the backing arrays of FloatValues buffers, used by
 * transformations to snapshot, restore, fill and shift coordinate data. Every loop is bounded by a
 * size() call rather than the array length, so spare capacity is never touched.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.model.FloatValues;

import java.util.Arrays;

public class TransformationHelpers {
    // values is dest
    public static void copyData(FloatValues src, FloatValues values) {
        // Clearing first makes the destination end up exactly as long as src, with no leftover
        // items.
        values.clear();
        values.add(src.getItemsArray(), 0, src.size());
    }

    public static void fill(FloatValues values, float v) {
        Arrays.fill(values.getItemsArray(), 0, values.size(), v);
    }

    public static void offsetData(FloatValues values, float dy) {
        final float[] itemsArray = values.getItemsArray();

        for (int i = 0, count = values.size(); i < count; i++) {
            itemsArray[i] += dy;
        }
    }

    /**
     * The loop runs over offsets.size(), so values must hold at least that many items; e.g. offset
     * 2 with dy 0.5 adds 1.
     */
    public static void offsetDataBy(FloatValues values, FloatValues offsets, float dy) {
        final float[] valuesArray = values.getItemsArray();

        for (int i = 0, count = offsets.size(); i < count; i++) {
            float offset = offsets.get(i) * dy;
            valuesArray[i] += offset;
        }
    }

    public static void offsetRelativeToZeroLine(FloatValues values, float zeroLine) {
        float[] y = values.getItemsArray();
        for (int i = 0, count = values.size(); i < count; i++) {
            float dy = y[i];
            dy += (zeroLine - dy);
            y[i] = dy;
        }
    }
}
