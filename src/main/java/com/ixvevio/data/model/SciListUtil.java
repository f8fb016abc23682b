/*
 * Static access point to one provider of primitive array scans used by the lists: NaN checks,
 * sortedness and even-spacing checks, searches, ring-buffer reads, and min/max. Every element type
 * from byte to double gets the same ten operations, and the Java provider repeats one algorithm
 * per type. On sorted data a search runs a binary search and lets pick turn the insertion point
 * into the requested SearchMode; unsorted data is scanned linearly. minMax results are written
 * into a caller's IRange, while minimum and maximum return a sentinel for empty input.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/**
 * Array helpers behind the lists and series. Each takes a backing array with a start slot and an
 * item count; findIndex answers an array slot (RoundDown/RoundUp clamp to the first/last slot,
 * Exact answers -1 when absent). getValues reads a ring buffer whose oldest item sits at shift.
 */
public final class SciListUtil {
    /**
     * The provider holds no fields, so this single instance is shared by every caller and writes
     * only into the arrays and ranges passed to it.
     */
    private static final ISciListUtilProvider INSTANCE = new JavaSciListUtilProvider();

    private SciListUtil() {
    }

    /**
     * Returns the same provider on every call.
     */
    public static ISciListUtilProvider instance() {
        return INSTANCE;
    }

    /**
     * Two range styles appear here: most operations take a start slot and an item count, while
     * minMax and minMaxPositive take a start slot and an exclusive end slot.
     */
    public interface ISciListUtilProvider {
        boolean containsNaN(byte[] a, int start, int count);
        boolean isSortedAscending(byte[] a, int start, int count);
        double calculateIsEvenlySpaced(byte[] a, int start, int count, double tolerance);
        /**
         * The implementation returns -1 for a count of zero or less, whatever the mode.
         */
        int findIndex(byte[] a, int start, int count, boolean isSorted, byte value, SearchMode mode);
        /**
         * Both getValues forms widen values into dest starting at index 0, so dest must hold at
         * least count values.
         */
        void getValues(byte[] src, int shift, double[] dest, int[] indices, int count);
        void getValues(byte[] src, int shift, double[] dest, int start, int count);
        byte minimum(byte[] a, int start, int count);
        byte maximum(byte[] a, int start, int count);
        void minMax(byte[] a, int start, int end, IRange range);
        void minMaxPositive(byte[] a, int start, int end, IRange range);
        boolean containsNaN(short[] a, int start, int count);
        boolean isSortedAscending(short[] a, int start, int count);
        double calculateIsEvenlySpaced(short[] a, int start, int count, double tolerance);
        int findIndex(short[] a, int start, int count, boolean isSorted, short value, SearchMode mode);
        void getValues(short[] src, int shift, double[] dest, int[] indices, int count);
        void getValues(short[] src, int shift, double[] dest, int start, int count);
        short minimum(short[] a, int start, int count);
        short maximum(short[] a, int start, int count);
        void minMax(short[] a, int start, int end, IRange range);
        void minMaxPositive(short[] a, int start, int end, IRange range);
        boolean containsNaN(int[] a, int start, int count);
        boolean isSortedAscending(int[] a, int start, int count);
        double calculateIsEvenlySpaced(int[] a, int start, int count, double tolerance);
        int findIndex(int[] a, int start, int count, boolean isSorted, int value, SearchMode mode);
        void getValues(int[] src, int shift, double[] dest, int[] indices, int count);
        void getValues(int[] src, int shift, double[] dest, int start, int count);
        int minimum(int[] a, int start, int count);
        int maximum(int[] a, int start, int count);
        void minMax(int[] a, int start, int end, IRange range);
        void minMaxPositive(int[] a, int start, int end, IRange range);
        boolean containsNaN(long[] a, int start, int count);
        boolean isSortedAscending(long[] a, int start, int count);
        double calculateIsEvenlySpaced(long[] a, int start, int count, double tolerance);
        int findIndex(long[] a, int start, int count, boolean isSorted, long value, SearchMode mode);
        void getValues(long[] src, int shift, double[] dest, int[] indices, int count);
        void getValues(long[] src, int shift, double[] dest, int start, int count);
        long minimum(long[] a, int start, int count);
        long maximum(long[] a, int start, int count);
        void minMax(long[] a, int start, int end, IRange range);
        void minMaxPositive(long[] a, int start, int end, IRange range);
        boolean containsNaN(float[] a, int start, int count);
        boolean isSortedAscending(float[] a, int start, int count);
        double calculateIsEvenlySpaced(float[] a, int start, int count, double tolerance);
        int findIndex(float[] a, int start, int count, boolean isSorted, float value, SearchMode mode);
        void getValues(float[] src, int shift, double[] dest, int[] indices, int count);
        void getValues(float[] src, int shift, double[] dest, int start, int count);
        float minimum(float[] a, int start, int count);
        float maximum(float[] a, int start, int count);
        void minMax(float[] a, int start, int end, IRange range);
        void minMaxPositive(float[] a, int start, int end, IRange range);
        boolean containsNaN(double[] a, int start, int count);
        boolean isSortedAscending(double[] a, int start, int count);
        double calculateIsEvenlySpaced(double[] a, int start, int count, double tolerance);
        int findIndex(double[] a, int start, int count, boolean isSorted, double value, SearchMode mode);
        void getValues(double[] src, int shift, double[] dest, int[] indices, int count);
        void getValues(double[] src, int shift, double[] dest, int start, int count);
        double minimum(double[] a, int start, int count);
        double maximum(double[] a, int start, int count);
        void minMax(double[] a, int start, int end, IRange range);
        void minMaxPositive(double[] a, int start, int end, IRange range);
    }

    /**
     * Plain-Java implementation; the per-type blocks differ in element type, in the empty-input
     * sentinels, and in the NaN skipping done for float and double.
     */
    private static final class JavaSciListUtilProvider implements ISciListUtilProvider {
        /**
         * Turns a binary search result into a slot. lo is the first slot whose item is >= value
         * (last + 1 when there is none), exact says whether that item equals value, upDiff is
         * a[lo] - value and downDiff is value - a[lo - 1]. A diff is NaN when its neighbour does
         * not exist, but every branch that reads the diffs has already ruled that case out.
         */
        private static int pick(SearchMode mode, boolean exact, int lo, int last, int start, double upDiff, double downDiff) {
            switch (mode) {
                case Exact:
                    // With duplicates, lo is the first of the equal items, so Exact and RoundDown
                    // report the earliest one.
                    return exact ? lo : -1;
                case RoundDown:
                    if (exact) return lo;
                    // Without a match, the item before lo is the largest one below value. Example:
                    // items 10, 20, 30 with value 24 give lo 2 and the answer 1; a value below
                    // every item has lo == start.
                    return lo > start ? lo - 1 : start;
                case RoundUp:
                    // lo is already the smallest item >= value, so a match needs no special case;
                    // value 35 over 10, 20, 30 gives lo 3, which is clamped to 2.
                    return lo <= last ? lo : last;
                case Nearest:
                default:
                    // Above every item the last slot is nearest, and below every item (lo ==
                    // start) the first slot is.
                    if (lo > last) return last;
                    if (lo == start) return lo;
                    // Ties go to the lower slot: over 10, 20, 30, value 25 has both diffs equal to
                    // 5 and answers 1, while value 27 has up 3 and down 7 and answers 2.
                    return downDiff <= upDiff ? lo - 1 : lo;
            }
        }

        /**
         * Bytes cannot hold NaN, so this returns false without reading the array.
         */
        @Override
        public boolean containsNaN(byte[] a, int start, int count) {
            return false;
        }

        /**
         * Checks for non-decreasing order: equal neighbours pass, and a count of 0 or 1 returns
         * true without any comparison.
         */
        @Override
        public boolean isSortedAscending(byte[] a, int start, int count) {
            for (int i = start + 1, end = start + count; i < end; i++) {
                if (a[i] < a[i - 1]) return false;
            }
            return true;
        }

        /**
         * Returns the first gap when every later gap is within tolerance of it, -1 as soon as one
         * is not, and 0 for fewer than two items. Example: 0, 2, 4, 7 with tolerance 0.5 has step
         * 2, then the gap of 3 misses by 1 and the result is -1.
         */
        @Override
        public double calculateIsEvenlySpaced(byte[] a, int start, int count, double tolerance) {
            if (count < 2) return 0d;
            final double step = (double) a[start + 1] - a[start];
            for (int i = start + 2, end = start + count; i < end; i++) {
                if (!(Math.abs(((double) a[i] - a[i - 1]) - step) <= tolerance)) return -1d;
            }
            return step;
        }

        /**
         * Checking count first means the searches below never see an empty slice.
         */
        @Override
        public int findIndex(byte[] a, int start, int count, boolean isSorted, byte value, SearchMode mode) {
            if (count <= 0) return -1;
            return isSorted ? findSorted(a, start, count, value, mode) : findUnsorted(a, start, count, value, mode);
        }

        /**
         * Binary search over slots start to start + count - 1, so the answer is an array slot
         * rather than an offset from start: with start 4 and three items, a match on the first
         * item answers 4.
         */
        private static int findSorted(byte[] a, int start, int count, byte value, SearchMode mode) {
            int lo = start;
            int hi = start + count - 1;
            // lo ends at the first item >= value, hi at the last item < value
            while (lo <= hi) {
                // The unsigned shift halves the sum correctly even when lo + hi overflows int.
                final int mid = (lo + hi) >>> 1;
                if (a[mid] < value) lo = mid + 1;
                else hi = mid - 1;
            }
            final int last = start + count - 1;
            return pick(mode, lo <= last && a[lo] == value, lo, last, start,
                    lo <= last ? (double) a[lo] - value : Double.NaN, lo > start ? (double) value - a[lo - 1] : Double.NaN);
        }

        /**
         * Linear scan for unsorted data. Exact returns the first equal slot; the other modes keep
         * the strictly closest qualifying item, so ties keep the earliest slot. RoundDown
         * considers only items <= value and RoundUp only items >= value, and when none qualifies
         * the answer is -1 rather than a clamped slot: 30, 10, 20 with value 5 and RoundDown gives
         * -1.
         */
        private static int findUnsorted(byte[] a, int start, int count, byte value, SearchMode mode) {
            int result = -1;
            // Starts above any finite distance, so the first qualifying item is always taken.
            double best = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                final double diff = (double) a[i] - value;
                if (mode == SearchMode.Exact) {
                    if (a[i] == value) return i;
                } else if ((mode == SearchMode.Nearest && Math.abs(diff) < best)
                        || (mode == SearchMode.RoundDown && diff <= 0 && -diff < best)
                        || (mode == SearchMode.RoundUp && diff >= 0 && diff < best)) {
                    best = Math.abs(diff);
                    result = i;
                }
            }
            return result;
        }

        /**
         * The slot is the logical index plus shift, wrapped by the array length: with length 8 and
         * shift 5, index 4 reads slot 1. Indices and shift must be non-negative, because % keeps
         * the sign of a negative sum.
         */
        @Override
        public void getValues(byte[] src, int shift, double[] dest, int[] indices, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? indices[i] : (indices[i] + shift) % length];
            }
        }

        /**
         * Same mapping over the contiguous logical range start to start + count - 1; with shift 0,
         * slots are read directly without the modulo.
         */
        @Override
        public void getValues(byte[] src, int shift, double[] dest, int start, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? start + i : (start + i + shift) % length];
            }
        }

        /**
         * An empty slice returns the starting value, Byte.MAX_VALUE.
         */
        @Override
        public byte minimum(byte[] a, int start, int count) {
            byte result = Byte.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] < result) result = a[i];
            }
            return result;
        }

        /**
         * An empty slice returns the starting value, Byte.MIN_VALUE.
         */
        @Override
        public byte maximum(byte[] a, int start, int count) {
            byte result = Byte.MIN_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] > result) result = a[i];
            }
            return result;
        }

        /**
         * end is exclusive here. The first item seeds both min and max through the !found test, so
         * the zero initial values never reach the result; an empty slice leaves range untouched.
         * Example: 3, -1, 7 sets -1..7.
         */
        @Override
        public void minMax(byte[] a, int start, int end, IRange range) {
            boolean found = false;
            byte min = 0;
            byte max = 0;
            for (int i = start; i < end; i++) {
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            // IRange is used raw, so the compiler does not check the range's element type against
            // the boxed Byte.
            if (found) range.setMinMax((Byte) min, (Byte) max);
        }

        /**
         * Items <= 0 are skipped: -2, 0, 5, 3 sets 3..5, and a slice with no positive item leaves
         * range unchanged.
         */
        @Override
        public void minMaxPositive(byte[] a, int start, int end, IRange range) {
            boolean found = false;
            byte min = 0;
            byte max = 0;
            for (int i = start; i < end; i++) {
                if (a[i] <= 0) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Byte) min, (Byte) max);
        }

        /**
         * Shorts have no NaN, so the answer is always false.
         */
        @Override
        public boolean containsNaN(short[] a, int start, int count) {
            return false;
        }

        /**
         * Equal neighbours count as sorted: 1, 1, 2 returns true.
         */
        @Override
        public boolean isSortedAscending(short[] a, int start, int count) {
            for (int i = start + 1, end = start + count; i < end; i++) {
                if (a[i] < a[i - 1]) return false;
            }
            return true;
        }

        /**
         * Example: 100, 110, 121 with tolerance 1 returns step 10, because the gap of 11 is off by
         * exactly 1, which the <= test allows.
         */
        @Override
        public double calculateIsEvenlySpaced(short[] a, int start, int count, double tolerance) {
            if (count < 2) return 0d;
            final double step = (double) a[start + 1] - a[start];
            for (int i = start + 2, end = start + count; i < end; i++) {
                if (!(Math.abs(((double) a[i] - a[i - 1]) - step) <= tolerance)) return -1d;
            }
            return step;
        }

        /**
         * Answers are absolute array slots, not offsets from start.
         */
        @Override
        public int findIndex(short[] a, int start, int count, boolean isSorted, short value, SearchMode mode) {
            if (count <= 0) return -1;
            return isSorted ? findSorted(a, start, count, value, mode) : findUnsorted(a, start, count, value, mode);
        }

        /**
         * Example: items 5, 5, 9 with value 5 leave lo at slot start, the first of the duplicates.
         */
        private static int findSorted(short[] a, int start, int count, short value, SearchMode mode) {
            int lo = start;
            int hi = start + count - 1;
            // lo ends at the first item >= value, hi at the last item < value
            while (lo <= hi) {
                final int mid = (lo + hi) >>> 1;
                if (a[mid] < value) lo = mid + 1;
                else hi = mid - 1;
            }
            final int last = start + count - 1;
            return pick(mode, lo <= last && a[lo] == value, lo, last, start,
                    lo <= last ? (double) a[lo] - value : Double.NaN, lo > start ? (double) value - a[lo - 1] : Double.NaN);
        }

        /**
         * Nearest keeps the smallest absolute distance and the first slot on ties: 8, 2, 4 with
         * value 3 keeps slot 1, because 4 at slot 2 is equally close but not closer.
         */
        private static int findUnsorted(short[] a, int start, int count, short value, SearchMode mode) {
            int result = -1;
            double best = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                final double diff = (double) a[i] - value;
                if (mode == SearchMode.Exact) {
                    if (a[i] == value) return i;
                } else if ((mode == SearchMode.Nearest && Math.abs(diff) < best)
                        || (mode == SearchMode.RoundDown && diff <= 0 && -diff < best)
                        || (mode == SearchMode.RoundUp && diff >= 0 && diff < best)) {
                    best = Math.abs(diff);
                    result = i;
                }
            }
            return result;
        }

        /**
         * Example with length 4 and shift 3: logical indices 0 to 3 read slots 3, 0, 1, 2.
         */
        @Override
        public void getValues(short[] src, int shift, double[] dest, int[] indices, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? indices[i] : (indices[i] + shift) % length];
            }
        }

        @Override
        public void getValues(short[] src, int shift, double[] dest, int start, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? start + i : (start + i + shift) % length];
            }
        }

        /**
         * An empty slice returns Short.MAX_VALUE.
         */
        @Override
        public short minimum(short[] a, int start, int count) {
            short result = Short.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] < result) result = a[i];
            }
            return result;
        }

        /**
         * An empty slice returns Short.MIN_VALUE.
         */
        @Override
        public short maximum(short[] a, int start, int count) {
            short result = Short.MIN_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] > result) result = a[i];
            }
            return result;
        }

        /**
         * With start == end nothing is read and range is not changed.
         */
        @Override
        public void minMax(short[] a, int start, int end, IRange range) {
            boolean found = false;
            short min = 0;
            short max = 0;
            for (int i = start; i < end; i++) {
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Short) min, (Short) max);
        }

        /**
         * Zero counts as non-positive and is skipped: 0, 4, 2 sets 2..4.
         */
        @Override
        public void minMaxPositive(short[] a, int start, int end, IRange range) {
            boolean found = false;
            short min = 0;
            short max = 0;
            for (int i = start; i < end; i++) {
                if (a[i] <= 0) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Short) min, (Short) max);
        }

        /**
         * Ints cannot be NaN, so the answer is always false.
         */
        @Override
        public boolean containsNaN(int[] a, int start, int count) {
            return false;
        }

        @Override
        public boolean isSortedAscending(int[] a, int start, int count) {
            for (int i = start + 1, end = start + count; i < end; i++) {
                if (a[i] < a[i - 1]) return false;
            }
            return true;
        }

        /**
         * Gaps are computed in double, so values near the int limits do not overflow:
         * Integer.MIN_VALUE followed by Integer.MAX_VALUE gives a step of 4294967295.
         */
        @Override
        public double calculateIsEvenlySpaced(int[] a, int start, int count, double tolerance) {
            if (count < 2) return 0d;
            final double step = (double) a[start + 1] - a[start];
            for (int i = start + 2, end = start + count; i < end; i++) {
                if (!(Math.abs(((double) a[i] - a[i - 1]) - step) <= tolerance)) return -1d;
            }
            return step;
        }

        @Override
        public int findIndex(int[] a, int start, int count, boolean isSorted, int value, SearchMode mode) {
            if (count <= 0) return -1;
            return isSorted ? findSorted(a, start, count, value, mode) : findUnsorted(a, start, count, value, mode);
        }

        /**
         * Comparisons stay in int; only the diffs handed to pick are widened to double, so
         * distances across the whole int range stay correct.
         */
        private static int findSorted(int[] a, int start, int count, int value, SearchMode mode) {
            int lo = start;
            int hi = start + count - 1;
            // lo ends at the first item >= value, hi at the last item < value
            while (lo <= hi) {
                final int mid = (lo + hi) >>> 1;
                if (a[mid] < value) lo = mid + 1;
                else hi = mid - 1;
            }
            final int last = start + count - 1;
            return pick(mode, lo <= last && a[lo] == value, lo, last, start,
                    lo <= last ? (double) a[lo] - value : Double.NaN, lo > start ? (double) value - a[lo - 1] : Double.NaN);
        }

        /**
         * RoundUp keeps the closest item at or above value: 7, 12, 9 with value 8 answers slot 2.
         */
        private static int findUnsorted(int[] a, int start, int count, int value, SearchMode mode) {
            int result = -1;
            double best = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                final double diff = (double) a[i] - value;
                if (mode == SearchMode.Exact) {
                    if (a[i] == value) return i;
                } else if ((mode == SearchMode.Nearest && Math.abs(diff) < best)
                        || (mode == SearchMode.RoundDown && diff <= 0 && -diff < best)
                        || (mode == SearchMode.RoundUp && diff >= 0 && diff < best)) {
                    best = Math.abs(diff);
                    result = i;
                }
            }
            return result;
        }

        @Override
        public void getValues(int[] src, int shift, double[] dest, int[] indices, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? indices[i] : (indices[i] + shift) % length];
            }
        }

        @Override
        public void getValues(int[] src, int shift, double[] dest, int start, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? start + i : (start + i + shift) % length];
            }
        }

        /**
         * An empty slice returns Integer.MAX_VALUE.
         */
        @Override
        public int minimum(int[] a, int start, int count) {
            int result = Integer.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] < result) result = a[i];
            }
            return result;
        }

        /**
         * An empty slice returns Integer.MIN_VALUE.
         */
        @Override
        public int maximum(int[] a, int start, int count) {
            int result = Integer.MIN_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] > result) result = a[i];
            }
            return result;
        }

        /**
         * The boxed Integer values reach setMinMax only after at least one item was read.
         */
        @Override
        public void minMax(int[] a, int start, int end, IRange range) {
            boolean found = false;
            int min = 0;
            int max = 0;
            for (int i = start; i < end; i++) {
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Integer) min, (Integer) max);
        }

        /**
         * Example: -5, 8, 1 sets 1..8.
         */
        @Override
        public void minMaxPositive(int[] a, int start, int end, IRange range) {
            boolean found = false;
            int min = 0;
            int max = 0;
            for (int i = start; i < end; i++) {
                if (a[i] <= 0) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Integer) min, (Integer) max);
        }

        /**
         * Longs cannot be NaN, so the answer is always false.
         */
        @Override
        public boolean containsNaN(long[] a, int start, int count) {
            return false;
        }

        @Override
        public boolean isSortedAscending(long[] a, int start, int count) {
            for (int i = start + 1, end = start + count; i < end; i++) {
                if (a[i] < a[i - 1]) return false;
            }
            return true;
        }

        /**
         * Each gap becomes a double difference, which cannot overflow but rounds once magnitudes
         * pass 2^53, where doubles no longer hold every long exactly.
         */
        @Override
        public double calculateIsEvenlySpaced(long[] a, int start, int count, double tolerance) {
            if (count < 2) return 0d;
            final double step = (double) a[start + 1] - a[start];
            for (int i = start + 2, end = start + count; i < end; i++) {
                if (!(Math.abs(((double) a[i] - a[i - 1]) - step) <= tolerance)) return -1d;
            }
            return step;
        }

        @Override
        public int findIndex(long[] a, int start, int count, boolean isSorted, long value, SearchMode mode) {
            if (count <= 0) return -1;
            return isSorted ? findSorted(a, start, count, value, mode) : findUnsorted(a, start, count, value, mode);
        }

        /**
         * The search compares longs exactly; only the distances passed to pick are doubles.
         */
        private static int findSorted(long[] a, int start, int count, long value, SearchMode mode) {
            int lo = start;
            int hi = start + count - 1;
            // lo ends at the first item >= value, hi at the last item < value
            while (lo <= hi) {
                final int mid = (lo + hi) >>> 1;
                if (a[mid] < value) lo = mid + 1;
                else hi = mid - 1;
            }
            final int last = start + count - 1;
            return pick(mode, lo <= last && a[lo] == value, lo, last, start,
                    lo <= last ? (double) a[lo] - value : Double.NaN, lo > start ? (double) value - a[lo - 1] : Double.NaN);
        }

        /**
         * RoundDown keeps the closest item at or below value: 40, 10, 30 with value 35 answers
         * slot 2.
         */
        private static int findUnsorted(long[] a, int start, int count, long value, SearchMode mode) {
            int result = -1;
            double best = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                final double diff = (double) a[i] - value;
                if (mode == SearchMode.Exact) {
                    if (a[i] == value) return i;
                } else if ((mode == SearchMode.Nearest && Math.abs(diff) < best)
                        || (mode == SearchMode.RoundDown && diff <= 0 && -diff < best)
                        || (mode == SearchMode.RoundUp && diff >= 0 && diff < best)) {
                    best = Math.abs(diff);
                    result = i;
                }
            }
            return result;
        }

        /**
         * Each long is widened to double, so values beyond 2^53 arrive rounded.
         */
        @Override
        public void getValues(long[] src, int shift, double[] dest, int[] indices, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? indices[i] : (indices[i] + shift) % length];
            }
        }

        @Override
        public void getValues(long[] src, int shift, double[] dest, int start, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? start + i : (start + i + shift) % length];
            }
        }

        /**
         * An empty slice returns Long.MAX_VALUE.
         */
        @Override
        public long minimum(long[] a, int start, int count) {
            long result = Long.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] < result) result = a[i];
            }
            return result;
        }

        /**
         * An empty slice returns Long.MIN_VALUE.
         */
        @Override
        public long maximum(long[] a, int start, int count) {
            long result = Long.MIN_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (a[i] > result) result = a[i];
            }
            return result;
        }

        /**
         * Seeding from the first item needs no sentinel, so extreme longs are reported unchanged.
         */
        @Override
        public void minMax(long[] a, int start, int end, IRange range) {
            boolean found = false;
            long min = 0;
            long max = 0;
            for (int i = start; i < end; i++) {
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Long) min, (Long) max);
        }

        /**
         * Positive-only variant: zero and negatives are skipped.
         */
        @Override
        public void minMaxPositive(long[] a, int start, int end, IRange range) {
            boolean found = false;
            long min = 0;
            long max = 0;
            for (int i = start; i < end; i++) {
                if (a[i] <= 0) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Long) min, (Long) max);
        }

        /**
         * Double.isNaN works on a float because widening keeps NaN as NaN; the first NaN found
         * ends the scan.
         */
        @Override
        public boolean containsNaN(float[] a, int start, int count) {
            for (int i = start, end = start + count; i < end; i++) {
                if (Double.isNaN(a[i])) return true;
            }
            return false;
        }

        /**
         * Any comparison with NaN is false, so a NaN item never makes this check fail.
         */
        @Override
        public boolean isSortedAscending(float[] a, int start, int count) {
            for (int i = start + 1, end = start + count; i < end; i++) {
                if (a[i] < a[i - 1]) return false;
            }
            return true;
        }

        /**
         * Casting to double before subtracting measures each gap without float rounding of the
         * difference.
         */
        @Override
        public double calculateIsEvenlySpaced(float[] a, int start, int count, double tolerance) {
            if (count < 2) return 0d;
            final double step = (double) a[start + 1] - a[start];
            for (int i = start + 2, end = start + count; i < end; i++) {
                // The negated <= form makes a NaN gap fail the check, which a plain > test would
                // let pass.
                if (!(Math.abs(((double) a[i] - a[i - 1]) - step) <= tolerance)) return -1d;
            }
            return step;
        }

        @Override
        public int findIndex(float[] a, int start, int count, boolean isSorted, float value, SearchMode mode) {
            if (count <= 0) return -1;
            return isSorted ? findSorted(a, start, count, value, mode) : findUnsorted(a, start, count, value, mode);
        }

        /**
         * Diffs for pick are computed in double: value 1.5 between items 1 and 2 gives 0.5 both
         * ways, and Nearest picks the lower slot.
         */
        private static int findSorted(float[] a, int start, int count, float value, SearchMode mode) {
            int lo = start;
            int hi = start + count - 1;
            // lo ends at the first item >= value, hi at the last item < value
            while (lo <= hi) {
                final int mid = (lo + hi) >>> 1;
                if (a[mid] < value) lo = mid + 1;
                else hi = mid - 1;
            }
            final int last = start + count - 1;
            return pick(mode, lo <= last && a[lo] == value, lo, last, start,
                    lo <= last ? (double) a[lo] - value : Double.NaN, lo > start ? (double) value - a[lo - 1] : Double.NaN);
        }

        /**
         * NaN items never qualify: their distance compares false against best, their sign tests
         * are false, and == with NaN is false for Exact.
         */
        private static int findUnsorted(float[] a, int start, int count, float value, SearchMode mode) {
            int result = -1;
            double best = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                final double diff = (double) a[i] - value;
                if (mode == SearchMode.Exact) {
                    if (a[i] == value) return i;
                } else if ((mode == SearchMode.Nearest && Math.abs(diff) < best)
                        || (mode == SearchMode.RoundDown && diff <= 0 && -diff < best)
                        || (mode == SearchMode.RoundUp && diff >= 0 && diff < best)) {
                    best = Math.abs(diff);
                    result = i;
                }
            }
            return result;
        }

        @Override
        public void getValues(float[] src, int shift, double[] dest, int[] indices, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? indices[i] : (indices[i] + shift) % length];
            }
        }

        @Override
        public void getValues(float[] src, int shift, double[] dest, int start, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? start + i : (start + i + shift) % length];
            }
        }

        /**
         * NaN items are skipped; an empty or all-NaN slice returns Float.MAX_VALUE.
         */
        @Override
        public float minimum(float[] a, int start, int count) {
            float result = Float.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (Double.isNaN(a[i])) continue;
                if (a[i] < result) result = a[i];
            }
            return result;
        }

        @Override
        public float maximum(float[] a, int start, int count) {
            // -Float.MAX_VALUE is the most negative finite float, unlike Float.MIN_VALUE, which is
            // the smallest positive one; an empty or all-NaN slice returns it.
            float result = -Float.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (Double.isNaN(a[i])) continue;
                if (a[i] > result) result = a[i];
            }
            return result;
        }

        @Override
        public void minMax(float[] a, int start, int end, IRange range) {
            boolean found = false;
            float min = 0;
            float max = 0;
            for (int i = start; i < end; i++) {
                // Skipping NaN before the seeding test lets the first real item seed min and max:
                // NaN, 2, 1 sets 1..2.
                if (Double.isNaN(a[i])) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Float) min, (Float) max);
        }

        @Override
        public void minMaxPositive(float[] a, int start, int end, IRange range) {
            boolean found = false;
            float min = 0;
            float max = 0;
            for (int i = start; i < end; i++) {
                // Both NaN and non-positive items are skipped: NaN, -1, 0.5, 3 sets 0.5..3.
                if (Double.isNaN(a[i]) || a[i] <= 0) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Float) min, (Float) max);
        }

        /**
         * The first NaN found in the slice ends the scan with true.
         */
        @Override
        public boolean containsNaN(double[] a, int start, int count) {
            for (int i = start, end = start + count; i < end; i++) {
                if (Double.isNaN(a[i])) return true;
            }
            return false;
        }

        /**
         * A count of 0 or 1 returns true, and NaN neighbours never fail the check.
         */
        @Override
        public boolean isSortedAscending(double[] a, int start, int count) {
            for (int i = start + 1, end = start + count; i < end; i++) {
                if (a[i] < a[i - 1]) return false;
            }
            return true;
        }

        /**
         * Works directly in double with no casts: 1.0, 1.5, 2.0 with tolerance 1e-9 returns 0.5.
         */
        @Override
        public double calculateIsEvenlySpaced(double[] a, int start, int count, double tolerance) {
            if (count < 2) return 0d;
            final double step = a[start + 1] - a[start];
            for (int i = start + 2, end = start + count; i < end; i++) {
                if (!(Math.abs((a[i] - a[i - 1]) - step) <= tolerance)) return -1d;
            }
            return step;
        }

        @Override
        public int findIndex(double[] a, int start, int count, boolean isSorted, double value, SearchMode mode) {
            if (count <= 0) return -1;
            return isSorted ? findSorted(a, start, count, value, mode) : findUnsorted(a, start, count, value, mode);
        }

        /**
         * When value is NaN, every a[mid] < value is false, so lo ends at start and every mode
         * except Exact answers start.
         */
        private static int findSorted(double[] a, int start, int count, double value, SearchMode mode) {
            int lo = start;
            int hi = start + count - 1;
            // lo ends at the first item >= value, hi at the last item < value
            while (lo <= hi) {
                final int mid = (lo + hi) >>> 1;
                if (a[mid] < value) lo = mid + 1;
                else hi = mid - 1;
            }
            final int last = start + count - 1;
            return pick(mode, lo <= last && a[lo] == value, lo, last, start,
                    lo <= last ? a[lo] - value : Double.NaN, lo > start ? value - a[lo - 1] : Double.NaN);
        }

        /**
         * NaN or infinite items never beat best, because NaN compares false and an infinite
         * distance is not below Double.MAX_VALUE.
         */
        private static int findUnsorted(double[] a, int start, int count, double value, SearchMode mode) {
            int result = -1;
            double best = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                final double diff = a[i] - value;
                if (mode == SearchMode.Exact) {
                    if (a[i] == value) return i;
                } else if ((mode == SearchMode.Nearest && Math.abs(diff) < best)
                        || (mode == SearchMode.RoundDown && diff <= 0 && -diff < best)
                        || (mode == SearchMode.RoundUp && diff >= 0 && diff < best)) {
                    best = Math.abs(diff);
                    result = i;
                }
            }
            return result;
        }

        @Override
        public void getValues(double[] src, int shift, double[] dest, int[] indices, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? indices[i] : (indices[i] + shift) % length];
            }
        }

        @Override
        public void getValues(double[] src, int shift, double[] dest, int start, int count) {
            final int length = src.length;
            for (int i = 0; i < count; i++) {
                dest[i] = src[shift == 0 ? start + i : (start + i + shift) % length];
            }
        }

        /**
         * NaN items are skipped; an empty or all-NaN slice returns Double.MAX_VALUE.
         */
        @Override
        public double minimum(double[] a, int start, int count) {
            double result = Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (Double.isNaN(a[i])) continue;
                if (a[i] < result) result = a[i];
            }
            return result;
        }

        @Override
        public double maximum(double[] a, int start, int count) {
            // Starts at -Double.MAX_VALUE, the most negative finite double, which an empty or
            // all-NaN slice returns.
            double result = -Double.MAX_VALUE;
            for (int i = start, end = start + count; i < end; i++) {
                if (Double.isNaN(a[i])) continue;
                if (a[i] > result) result = a[i];
            }
            return result;
        }

        /**
         * Example: 4, NaN, -2 sets -2..4; a slice of only NaN leaves range unchanged.
         */
        @Override
        public void minMax(double[] a, int start, int end, IRange range) {
            boolean found = false;
            double min = 0;
            double max = 0;
            for (int i = start; i < end; i++) {
                if (Double.isNaN(a[i])) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Double) min, (Double) max);
        }

        /**
         * Example: 0, 0.25, NaN, 8 sets 0.25..8.
         */
        @Override
        public void minMaxPositive(double[] a, int start, int end, IRange range) {
            boolean found = false;
            double min = 0;
            double max = 0;
            for (int i = start; i < end; i++) {
                if (Double.isNaN(a[i]) || a[i] <= 0) continue;
                if (!found || a[i] < min) min = a[i];
                if (!found || a[i] > max) max = a[i];
                found = true;
            }
            if (found) range.setMinMax((Double) min, (Double) max);
        }
    }
}
