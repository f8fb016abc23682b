package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.model.IntegerValues;

/**
 * Label culling: labels are taken by descending priority and dropped when they overlap a label
 * already taken. The result lists the kept labels in their original order.
 */
final class AxisNativeHelpers {
    private AxisNativeHelpers() {
    }

    /**
     * rects holds four floats per label: left, top, right, bottom. The sort is stable, so equal
     * priorities are tried in index order.
     */
    static void performCulling(IntegerValues labelsToDraw, float[] rects, int[] priorities, int count) {
        labelsToDraw.clear();
        final Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) order[i] = i;
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(priorities[b], priorities[a]));
        final boolean[] kept = new boolean[count];
        for (int k = 0; k < count; k++) {
            final int i = order[k];
            boolean overlaps = false;
            for (int j = 0; j < count && !overlaps; j++) {
                if (kept[j]) overlaps = intersects(rects, i, j);
            }
            kept[i] = !overlaps;
        }
        for (int i = 0; i < count; i++) {
            if (kept[i]) labelsToDraw.add(i);
        }
    }

    private static boolean intersects(float[] r, int a, int b) {
        final int i = a * 4, j = b * 4;
        // Comparisons are strict, so labels that only share an edge do not overlap.
        return r[i] < r[j + 2] && r[j] < r[i + 2] && r[i + 1] < r[j + 3] && r[j + 1] < r[i + 3];
    }
}
