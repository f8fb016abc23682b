/*
 * Builds fixed-capacity first-in-first-out lists for seven element types (double, float, long,
 * int, short, byte, and Date held as long millisecond values), chosen through a static map from
 * the boxed Class to a factory of plain or "smart" buffers. Each buffer keeps its values in the
 * base class's items array plus a head index naming the slot of the oldest value. While filling,
 * head stays 0 and appends go to slot count; once full, each append overwrites the oldest slot and
 * advances head, so logical index i lives at slot (i + head) % count. Reads, writes, scans and
 * searches translate indexes through the shared wrapForward and wrapBackward helpers, and split a
 * wrapped range into the run up to the array's end and the run from slot 0. getItemsArray(true)
 * rotates the array in place so the oldest value sits at slot 0, and the smart variants add
 * whole-content sortedness and spacing checks.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry point holding no instance state: create and createSmart look up the requested
 * element class in factories and delegate construction, while the nested buffer classes share the
 * wrapForward and wrapBackward index helpers defined here.
 */
public final class FifoBufferFactory
{
    /**
     * Head value meaning the oldest element sits at slot 0, so logical and physical indexes
     * coincide; the buffers compare head against it to tell the filling phase from the wrapped
     * phase.
     */
    public static final int NORMALIZED_BASE_INDEX = 0;

    /**
     * Raw map from a boxed element Class to the ListFactory that builds its buffers, filled once
     * in the static block and only read afterwards. Because it is raw, create and createSmart cast
     * the value and rely on each key being paired with buffers of that same element type.
     */
    private static final HashMap factories = new HashMap();
    /**
     * Registers one factory per supported type; any Class not put here makes create and
     * createSmart throw.
     */
    static
    {
        // Double maps to buffers over a double[]; each anonymous factory below follows the same
        // pattern, returning the plain or smart buffer of its type for the requested size.
        factories.put(Double.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferDouble(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferDouble(size);
            }
        });

        factories.put(Float.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferFloat(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferFloat(size);
            }
        });

        factories.put(Long.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferLong(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferLong(size);
            }
        });

        factories.put(Integer.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferInteger(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferInteger(size);
            }
        });

        factories.put(Short.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferShort(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferShort(size);
            }
        });

        factories.put(Byte.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferByte(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferByte(size);
            }
        });

        // Date values are held by the Date buffers as long millisecond values, as
        // FifoBufferDate.findIndex shows by searching with getTime().
        factories.put(Date.class, new ListFactory()
        {
            @Override
            public ISciList createFifo(int size)
            {
                return new FifoBufferDate(size);
            }

            @Override
            public ISmartList createSmartFifo(int size)
            {
                return new SmartFifoBufferDate(size);
            }
        });
    }

    /**
     * Maps a logical index to an array slot by rotating it forward by shift modulo count, e.g.
     * count 5, shift 3, index 4 gives (4 + 3) % 5 = 2. A zero shift returns the index untouched,
     * which also avoids a modulus by a count of 0 on an empty buffer. Callers pass the element
     * count, not the capacity; in the append paths the shift only becomes non-zero once the buffer
     * is full, when the two are equal.
     */
    static int wrapForward(final int index, final int count, final int shift)
    {
        return shift == NORMALIZED_BASE_INDEX ? index : (index + shift) % count;
    }

    /**
     * Inverse of wrapForward, turning an array slot back into a logical index. Adding count before
     * the modulus keeps the dividend non-negative when the slot lies before the shift: slot 2,
     * shift 3, count 5 gives (2 - 3 + 5) % 5 = 4, undoing the example above. This needs shift <=
     * count.
     */
    static int wrapBackward(final int index, final int count, final int shift)
    {
        return shift == NORMALIZED_BASE_INDEX ? index : (index - shift + count) % count;
    }

    /**
     * Returns a new, empty plain buffer of the given capacity for cls. An unregistered class
     * throws UnsupportedOperationException naming its simple name; a null class finds no factory
     * and then throws NullPointerException from getSimpleName. The return is an unchecked
     * conversion of the raw factory output, correct only because each map entry matches its key's
     * type.
     */
    public static <T extends Comparable<T>> ISciList<T> create(final Class<T> cls, final int capacity)
    {
        final ListFactory factory = (ListFactory)factories.get(cls);

        if (factory != null)
        {
            // Each call builds a fresh buffer; nothing is cached per class.
            return factory.createFifo(capacity);
        }

        throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", cls.getSimpleName()));
    }

    /**
     * Same lookup as create, but returns the ISmartList variant, which adds whole-content
     * sortedness and spacing checks; unknown or null classes fail exactly as in create.
     */
    @Deprecated
    public static <T extends Comparable<T>> ISmartList<T> createSmart(final Class<T> cls, final int capacity)
    {
        final ListFactory factory = (ListFactory)factories.get(cls);
        if (factory != null)
        {
            return factory.createSmartFifo(capacity);
        }

        throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", cls.getSimpleName()));
    }

    /**
     * Adds to the double buffer the ISmartList queries that look at the whole current content.
     * Nothing is cached, so each call rescans the live data and reflects every append or overwrite
     * made before it.
     */
    static class SmartFifoBufferDouble extends FifoBufferDouble implements ISmartList<Double>
    {
        public static final Parcelable.Creator<SmartFifoBufferDouble> CREATOR = new Parcelable.Creator<SmartFifoBufferDouble>() {
            @Override
            public SmartFifoBufferDouble createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferDouble[] newArray(final int size)
            {
                return new SmartFifoBufferDouble[size];
            }
        };

        public SmartFifoBufferDouble(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // Spacing is checked over all count values with a fixed tolerance of 0.000125. A
            // negative result means uneven data, so any non-negative spacing, zero included,
            // counts as even.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            // Checks logical indexes 0 to count - 1, so the answer follows insertion order, not
            // physical slot order.
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // Works out the sort order on every call by scanning the whole buffer before
            // searching, so each lookup costs at least one full pass over the data.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Double dataValue, final SearchMode searchMode)
        {
            // The boxed overload goes to FifoBufferDouble's three-argument boxed findIndex, which
            // unboxes and searches as a double.
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of double values on top of SciListBaseDouble's items array and count field.
     * Appends never fail: once count reaches fifoSize, each new value overwrites the oldest and
     * head moves on. Insertion and sub-lists are refused, and appends, replacements and clear each
     * bump modCount.
     */
    static class FifoBufferDouble extends SciListBaseDouble implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferDouble> CREATOR = new Parcelable.Creator<FifoBufferDouble>() {
            @Override
            public FifoBufferDouble createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferDouble[] newArray(final int size)
            {
                return new FifoBufferDouble[size];
            }
        };

        /**
         * Fixed capacity given to the constructor. Appends clamp count to it with Math.min, and
         * claimWriteIndex wraps head modulo it.
         */
        public final int fifoSize;

        /**
         * Temporary store used only by getItemsArray(true) while rotating. Half the capacity
         * suffices because the rotation parks only the shorter of the two wrapped runs, which
         * holds at most count / 2 values.
         */
        private double[] scratch;
        /**
         * Slot of the oldest value, i.e. of logical index 0. It stays NORMALIZED_BASE_INDEX while
         * the buffer fills, then advances by one per overwriting append; getItemsArray(true) and
         * clear reset it to 0.
         */
        private int head;

        public FifoBufferDouble(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            scratch = allocate(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // The base class writes its data first and fifoSize and head follow, so a reader of
            // this parcel must take them in that order after the base fields.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            // Logical index to array slot; no range check is made here, so callers must pass an
            // index below count.
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            // Array slot back to logical index, used to report search hits in insertion order.
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * Picks the slot for the next appended value and moves head when that slot held the oldest
         * value. While filling (head 0, count below fifoSize) it returns count, the first free
         * slot, and leaves head alone. Otherwise it returns the current head and advances head by
         * one modulo fifoSize. Example: fifoSize 4, count 4, head 0 returns 0 and sets head to 1;
         * the next call returns 1 and sets head to 2; with head 3 it returns 3 and head wraps to
         * 0.
         */
        private int claimWriteIndex()
        {
            // Local copy keeps the slot to return while the field is advanced.
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            // Slot holding logical index 0; callers that read the array without rebasing need it
            // to find the oldest value.
            return head;
        }

        /**
         * Returns the backing array itself. With rebaseRequired false, or when head is already 0,
         * it comes back as is and logical index 0 sits at getStartIndex(). With true, the contents
         * are first rotated in place so the oldest value is at slot 0 and head becomes 0, which
         * also changes what later getStartIndex calls return.
         */
        @Override
        public double[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                // tail is the number of values from head to the end of the used area, the older
                // run; head itself is the length of the newer run at the front.
                final int tail = this.count - this.head;

                // Only the shorter run goes through scratch. Example with count 10 and head 3:
                // tail is 7, so the three newest values at slots 0-2 are parked, the seven older
                // ones slide from slots 3-9 down to 0-6, and the parked three land at 7-9.
                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    // Scratch is zeroed after use, so no old values linger in it between
                    // rotations.
                    Arrays.fill(this.scratch, 0, this.head, 0d);
                }
                else
                {
                    // Here the older run is the shorter or equal one. Example with count 10 and
                    // head 6: tail is 4, so slots 6-9 are parked, slots 0-5 move up to 4-9, and
                    // the parked four go to 0-3. System.arraycopy copies overlapping ranges within
                    // items as if through a temporary, so the shift is safe in either direction.
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, 0d);
                }

                // Rotation done, so logical and physical indexes coincide again.
                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        /**
         * Reads the values at the given logical indexes into dest as doubles. dest is sized to the
         * number of indexes first, then the provider gets the raw items array together with head,
         * the offset of logical index 0.
         */
        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            // This local count shadows the field and means the number of requested indexes, not
            // the buffer size.
            final int count = indexes.size();
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        /**
         * Same as above for the contiguous logical range start to start + count - 1; here count is
         * the parameter, not the buffer size.
         */
        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        /**
         * Zeroes only the used slots and resets count and head, so the next append lands in slot 0
         * through claimWriteIndex's filling path. Clearing an empty buffer changes nothing, not
         * even modCount.
         */
        @Override
        public void clear()
        {
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        /**
         * Reads a logical index through toBufferIndex, e.g. count 5, head 3, index 4 reads slot 2.
         */
        @Override
        protected double valueAt(final int index)
        {
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        /**
         * Overwrites the mapped slot in place and returns the previous value; count and head are
         * unchanged.
         */
        @Override
        protected double replaceValue(final int index, final double value)
        {
            final int itemIndex = toBufferIndex(index);
            final double previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * claimWriteIndex must run before count is updated, because it compares count with
         * fifoSize to choose between the free slot and the oldest slot. count then grows by one up
         * to fifoSize and stays there while each further append replaces the oldest value. Always
         * returns true.
         */
        @Override
        protected boolean appendValue(final double item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Appends the first length values of source, keeping only the newest fifoSize overall.
         * targetStartIndex is where the first of them goes, and partLength is how many fit between
         * it and the end of the array; three cases follow.
         */
        @Override
        protected boolean appendArray(final double[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            // More values than the whole capacity: only the last fifoSize survive, copied in order
            // to slots 0 to fifoSize - 1, so head is 0 and the buffer is full. Example: fifoSize
            // 4, length 6 copies source[2..5].
            if (length > fifoSize)
            {
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                // The run fits strictly before the end of the array. While filling, head stays 0
                // and count grows. When the buffer was already full, claimWriteIndex advanced head
                // by one, and this resets it to just past the last written slot, the new oldest
                // value. Example: fifoSize 10, full, head 2, length 3 writes slots 2-4 and head
                // becomes 5.
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                // The run reaches or crosses the array's end: partLength values fill up to the
                // end, and the remaining partLength2 start again at slot 0, so slot partLength2
                // holds the oldest surviving value and becomes head. Example: fifoSize 10, count
                // 2, length 9 writes slots 2-9 and then slot 0, giving head 1 and count 10. With
                // length equal to partLength, partLength2 is 0 and head returns to 0.
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            // One modCount bump covers the whole batch; the method returns true in every case.
            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException, whatever the range.
         */
        @Override
        public List<Double> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values starting at a logical index and shrinks the used area to restCount
         * values. start is the slot of the first removed value and end the slot of the value just
         * after the run.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = this.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, this.count - end);
            }

            // The fill must run before count is lowered, because it clears the vacated slots from
            // restCount up to the old count.
            Arrays.fill(this.items, restCount, this.count, 0);

            super.count = restCount;
        }

        /**
         * Inserting at any position is refused, so values only enter through the append paths.
         */
        @Override
        protected boolean insertValue(final int index, final double item)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArrayAt(final int index, final double[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Overwrites count consecutive logical values starting at index with source[0..count),
         * leaving count and head unchanged. When the last slot wraps behind the first, the copy is
         * split at the end of the used area. Example: count 10, head 7, index 1, count 4 gives
         * start 8 and end 2, so source[0..1] go to slots 8-9 and source[2..3] to slots 0-1.
         */
        @Override
        protected void replaceRange(final int index, final double[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        /**
         * dataIndex1 and dataIndex2 are the slots of the first and last value in the range. When
         * the first lies before the last, the range is one contiguous run of count slots.
         */
        @Override
        public boolean containsNaN(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            // Otherwise the range is scanned as the run from dataIndex1 to the array's end plus
            // the run from slot 0 through dataIndex2; the || skips the second scan once the first
            // finds a NaN.
            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        /**
         * Uses the same split as containsNaN, but <= sends a one-value range down the contiguous
         * path.
         */
        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // A wrapped range must pass three checks: the seam pair items[fifoSize - 1] then
            // items[0], which are consecutive in logical order, and each of the two runs. Example
            // with fifoSize 6, head 3 and slots [4,5,6,1,2,3] read as 1 to 6: the seam pair (3,
            // 4), slots 3-5 and slots 0-2 are each ascending, so the result is true.
            return provider.isSortedAscending(new double[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        /**
         * A contiguous range is measured in one call. A wrapped range is measured in three parts:
         * the run up to the array's end (step1), the run from slot 0 (step2) and the seam pair
         * (step3).
         */
        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new double[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            // step1 is returned only if step2 lies within tolerance of both other parts; otherwise
            // -1 marks uneven data. Example: with head 3 and slots [4,5,6,1,2,3], the parts are
            // slots 3-5, slots 0-2 and the seam pair (3, 4), and the result is step1 only if the
            // three results agree within tolerance.
            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        /**
         * Unboxes and forwards to the primitive search; a null dataValue throws
         * NullPointerException on unboxing.
         */
        @Override
        public int findIndex(final Double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            return findIndex(dataValue.doubleValue(), searchMode, isAscending);
        }

        /**
         * Searches the values in logical order and returns the logical index of the hit, or -1.
         * The local head and tail shadow the field and hold the slots of the first and last value;
         * the run lengths below read the field through this.head. If head <= tail, the data is one
         * contiguous run searched in a single call.
         */
        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, dataValue, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // An exact match may be in either run. The older run from head to the array's end
                // is searched first, so a hit there wins over any hit in the newer run.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, dataValue, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, dataValue, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Other modes can find a candidate in each run, so both runs are searched. When
                // both succeed, the provider runs the same mode on a two-element array holding the
                // two candidates: a result other than 0 selects the newer-run index1, otherwise
                // the older-run index0. If only one run yields a candidate, that one is used.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, dataValue, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, dataValue, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new double[]{ items[index0], items[index1] }, 0, 2, isAscending, dataValue, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            // Reached when no search yields a hit, including a failed contiguous search.
            return -1;
        }
    }

    /**
     * Float counterpart of SmartFifoBufferDouble: the same whole-content checks with the 0.000125
     * tolerance, built on FifoBufferFloat's range methods.
     */
    static class SmartFifoBufferFloat extends FifoBufferFloat implements ISmartList<Float>
    {
        public static final Parcelable.Creator<SmartFifoBufferFloat> CREATOR = new Parcelable.Creator<SmartFifoBufferFloat>() {
            @Override
            public SmartFifoBufferFloat createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferFloat[] newArray(final int size)
            {
                return new SmartFifoBufferFloat[size];
            }
        };

        public SmartFifoBufferFloat(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // The tolerance is a double even though the data are floats; isEvenlySpaced takes it
            // as a double.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // Every call first rescans all values for order, then narrows xValue to float in the
            // primitive search.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Float dataValue, final SearchMode searchMode)
        {
            // Goes to the Float overload, which widens the value to double before the primitive
            // search narrows it back to float.
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of float values with the same layout and head rules as FifoBufferDouble. items
     * and scratch are float arrays, and the double-based interfaces (getDoubleValues, findIndex)
     * convert at the boundary.
     */
    static class FifoBufferFloat extends SciListBaseFloat implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferFloat> CREATOR = new Parcelable.Creator<FifoBufferFloat>() {
            @Override
            public FifoBufferFloat createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferFloat[] newArray(final int size)
            {
                return new FifoBufferFloat[size];
            }
        };

        /**
         * Capacity fixed at construction; count is clamped to it and head wraps modulo it.
         */
        public final int fifoSize;

        private float[] scratch;
        /**
         * Slot of the oldest value; 0 until the buffer first fills, then advanced by each
         * overwriting append.
         */
        private int head;

        public FifoBufferFloat(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            // Half-capacity scratch, enough for the shorter run parked during rotation: capacity 9
            // gives 4 slots, and the shorter run of at most 9 values holds at most 4.
            scratch = allocate(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // fifoSize and head follow the base fields in the parcel, so they must be read back
            // after those fields and in this order.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            // No range check; the modulus uses count, which equals fifoSize whenever head has been
            // moved by the append paths.
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * The filling phase returns count and keeps head 0; once full, it hands out head and moves
         * head forward by one, wrapping at fifoSize. Example with fifoSize 3: slots 0, 1, 2 while
         * filling, then 0, 1, 2, 0, with head 1, 2, 0, 1 after each call.
         */
        private int claimWriteIndex()
        {
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            return head;
        }

        /**
         * Same in-place rotation as the double buffer. Example with count 8 and head 5: tail is 3,
         * so the else branch parks slots 5-7, moves slots 0-4 up to 3-7 and puts the parked values
         * at 0-2, after which head is 0.
         */
        @Override
        public float[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                final int tail = this.count - this.head;

                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    Arrays.fill(this.scratch, 0, this.head, 0f);
                }
                else
                {
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, 0f);
                }

                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            final int count = indexes.size();
            dest.setSize(count);
            // dest is resized to the index count before the provider writes the converted values
            // into its array.
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            // Copies the logical range start to start + count - 1, widened to double; the
            // parameter count shadows the field.
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        /**
         * Only the used slots are zeroed; an empty buffer is left untouched and modCount is not
         * bumped.
         */
        @Override
        public void clear()
        {
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        @Override
        protected float valueAt(final int index)
        {
            // Maps the logical index to its slot before reading, e.g. count 4, head 1, index 3
            // reads slot 0.
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        @Override
        protected float replaceValue(final int index, final float value)
        {
            // Returns the replaced value; head and count stay as they are.
            final int itemIndex = toBufferIndex(index);
            final float previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * count is clamped after the write, so on a full buffer it stays at fifoSize while head
         * has moved on.
         */
        @Override
        protected boolean appendValue(final float item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Three cases as in the double buffer. Example: fifoSize 5, full with head 4, length 2:
         * claimWriteIndex returns 4 and sets head to 0, partLength is 1, so the third case writes
         * slots 4 and 0 and sets head to 1, the new oldest slot.
         */
        @Override
        protected boolean appendArray(final float[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            // Oversized input keeps only its last fifoSize values, laid out unwrapped from slot 0.
            if (length > fifoSize)
            {
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                // Fits before the end; head moves past the written run only if the buffer was
                // already full.
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                // partLength2 values spill over to the front of the array, and the slot after them
                // holds the oldest remaining value.
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        @Override
        public List<Float> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values starting at a logical index; restCount is read from super.count,
         * the same field the double buffer reads as this.count.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = super.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(this.items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, super.count - end);
            }

            // The zero fill uses the old count as its upper bound, so it has to run before count
            // is lowered.
            Arrays.fill(this.items, restCount, this.count, 0);

            super.count = restCount;
        }

        /**
         * Single inserts are refused; values enter only through appends.
         */
        @Override
        protected boolean insertValue(final int index, final float value)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArrayAt(final int index, final float[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Overwrites count consecutive logical values in place. When the slot after the range is
         * not past the first slot, the copy is split: this.count - start values to the end of the
         * used area and the rest from slot 0.
         */
        @Override
        protected void replaceRange(final int index, final float[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        @Override
        public boolean containsNaN(final int start, final int count)
        {
            // Example of the split: fifoSize 8, full with head 6, start 0 and count 5 give
            // dataIndex1 6 and dataIndex2 (4 + 6) % 8 = 2, so slots 6-7 and 0-2 are scanned.
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            // <= keeps a one-value range on the contiguous path.
            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // The seam pair is copied into a new float[] so the provider checks the last physical
            // slot against slot 0, which follow each other logically when the data wrap.
            return provider.isSortedAscending(new float[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            // The three parts are measured on float data, and each result is a double compared
            // against tolerance.
            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new float[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        /**
         * doubleValue widens exactly, and the primitive overload narrows back with a float cast,
         * so the round trip returns the same float.
         */
        @Override
        public int findIndex(final Float dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            return findIndex(dataValue.doubleValue(), searchMode, isAscending);
        }

        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
            // The (float) cast rounds a double to the nearest float, so the search compares float
            // values throughout.
            final float value = (float) dataValue;

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // Exact search over the older run first; a hit there is returned before the newer
                // run from slot 0 is tried.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Non-exact modes: both runs are searched and, if both hit, a two-value search
                // over the candidates decides, with a non-zero result choosing the newer-run
                // candidate.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, value, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new float[]{ items[index0], items[index1] }, 0, 2, isAscending, value, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            return -1;
        }
    }

    /**
     * Long counterpart of the smart double buffer; every query rescans the whole content through
     * FifoBufferLong.
     */
    static class SmartFifoBufferLong extends FifoBufferLong implements ISmartList<Long>
    {
        public static final Parcelable.Creator<SmartFifoBufferLong> CREATOR = new Parcelable.Creator<SmartFifoBufferLong>() {
            @Override
            public SmartFifoBufferLong createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferLong[] newArray(final int size)
            {
                return new SmartFifoBufferLong[size];
            }
        };

        public SmartFifoBufferLong(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // Spacing of long values is measured against the same 0.000125 tolerance; only a
            // negative result counts as uneven.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // Rescans for order on each call; the double value is truncated to long in the
            // primitive search.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Long dataValue, final SearchMode searchMode)
        {
            // Goes to the Long overload, which widens through doubleValue before searching.
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of long values, using the base class's getItem/setItem/appendItem hooks but
     * otherwise the same head and wrap rules as the double buffer.
     */
    static class FifoBufferLong extends SciListBaseLong implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferLong> CREATOR = new Parcelable.Creator<FifoBufferLong>() {
            @Override
            public FifoBufferLong createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferLong[] newArray(final int size)
            {
                return new FifoBufferLong[size];
            }
        };

        /**
         * Capacity fixed at construction; count never exceeds it through the append paths.
         */
        public final int fifoSize;

        private long[] scratch;
        /**
         * Slot of the oldest value; 0 while filling, then moved by claimWriteIndex or appendArray.
         */
        private int head;

        public FifoBufferLong(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            // Scratch sized to half the capacity, enough for the shorter run parked during
            // rotation.
            scratch = allocateArray(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // fifoSize and head go after the base data, in this order.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * Filling returns the next free slot count; otherwise it returns head, the oldest slot,
         * and advances head modulo fifoSize.
         */
        private int claimWriteIndex()
        {
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            return head;
        }

        /**
         * With rebaseRequired true and head 4 on a full buffer of 6, tail is 2, so slots 4-5 are
         * parked, slots 0-3 move up to 2-5, and the parked pair goes to 0-1; head is then 0.
         */
        @Override
        public long[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                final int tail = this.count - this.head;

                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    Arrays.fill(this.scratch, 0, this.head, 0);
                }
                else
                {
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, 0);
                }

                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            // The local count is the number of requested indexes; dest is sized to it before the
            // provider fills it with values converted to double.
            final int count = indexes.size();
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        @Override
        public void clear()
        {
            // Nothing happens on an empty buffer; otherwise the used slots are zeroed and count
            // and head return to 0.
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        /**
         * Logical read through toBufferIndex; indexes are not range-checked here.
         */
        @Override
        protected long getItem(final int index)
        {
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        /**
         * Overwrites one mapped slot and returns the old value without touching count or head.
         */
        @Override
        protected long setItem(final int index, final long value)
        {
            final int itemIndex = toBufferIndex(index);
            final long previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * Same order as the double buffer: claim the slot, write, then clamp count, since
         * claimWriteIndex reads count to decide.
         */
        @Override
        protected boolean appendItem(final long item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Oversized batches keep their newest fifoSize values from slot 0; batches that fit before
         * the end may move head past them; batches that reach the end wrap and set head to the
         * spilled length.
         */
        @Override
        protected boolean appendArray(final long[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            if (length > fifoSize)
            {
                // Example: fifoSize 3, length 5 copies source[2..4] into slots 0-2.
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                // Example: fifoSize 4, count 3, length 2: the batch writes slot 3 and then slot 0,
                // so head becomes 1 and count 4.
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        @Override
        public List<Long> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values starting at a logical index; start and end are the slots of the
         * first removed value and of the one after the run.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = this.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, this.count - end);
            }

            // The fill clears slots restCount up to the old count, so it must come before count is
            // reduced.
            Arrays.fill(this.items, restCount, this.count, 0);

            super.count = restCount;
        }

        /**
         * Inserting is refused for every index.
         */
        @Override
        protected boolean insertItem(final int index, final long item)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(final int index, final long[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Writes count logical values starting at index, splitting the copy at the end of the used
         * area when the range wraps; count and head are unchanged.
         */
        @Override
        protected void setArray(final int index, final long[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        @Override
        public boolean containsNaN(final int start, final int count)
        {
            // The provider's long overload scans one run when the first slot lies before the last,
            // otherwise two.
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            // A one-value range takes the contiguous path because of <=.
            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // The seam pair, last physical slot then slot 0, is checked first, so a break at the
            // wrap point returns false before the runs are scanned.
            return provider.isSortedAscending(new long[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            // Each part yields a double result from long data; step1 is returned only if step2
            // lies within tolerance of both step1 and step3.
            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new long[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        @Override
        public int findIndex(final Long dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            // Widens the boxed long to double; values above 2^53 in magnitude may lose precision
            // on the way.
            return findIndex(dataValue.doubleValue(), searchMode, isAscending);
        }

        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
            // (long) truncates toward zero, so 2.9 searches for 2 and -2.9 for -2; NaN becomes 0
            // and out-of-range values saturate at Long.MIN_VALUE or Long.MAX_VALUE.
            final long value = (long) dataValue;

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // Exact search tries the older run from head to the array's end before the newer
                // run from slot 0.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Non-exact modes search both runs; when both give a candidate, the provider
                // repeats the search on the two values and a non-zero answer picks the newer-run
                // slot.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, value, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new long[]{ items[index0], items[index1] }, 0, 2, isAscending, value, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            return -1;
        }
    }

    /**
     * Integer counterpart of the smart buffers; every query rescans the current contents in
     * logical order.
     */
    static class SmartFifoBufferInteger extends FifoBufferInteger implements ISmartList<Integer>
    {
        public static final Parcelable.Creator<SmartFifoBufferInteger> CREATOR = new Parcelable.Creator<SmartFifoBufferInteger>() {
            @Override
            public SmartFifoBufferInteger createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferInteger[] newArray(final int size)
            {
                return new SmartFifoBufferInteger[size];
            }
        };

        public SmartFifoBufferInteger(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // Uses the same fixed 0.000125 tolerance as the other smart buffers; any non-negative
            // spacing counts as even.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // Order is recomputed on each call before the value is cast to int for the search.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Integer dataValue, final SearchMode searchMode)
        {
            // Goes to the Integer overload, which widens through doubleValue.
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of int values with the same head, wrap and rotation rules as the double buffer,
     * using the getItem/setItem/appendItem hooks of its base class.
     */
    static class FifoBufferInteger extends SciListBaseInteger implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferInteger> CREATOR = new Parcelable.Creator<FifoBufferInteger>() {
            @Override
            public FifoBufferInteger createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferInteger[] newArray(final int size)
            {
                return new FifoBufferInteger[size];
            }
        };

        /**
         * Capacity fixed at construction; claimWriteIndex wraps head modulo it.
         */
        public final int fifoSize;

        private int[] scratch;
        /**
         * Slot holding logical index 0.
         */
        private int head;

        public FifoBufferInteger(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            // Half-capacity scratch for the shorter run during rotation; capacity 7 gives 3 slots,
            // and the shorter of two runs totalling at most 7 holds at most 3.
            scratch = allocateArray(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // Base data first, then fifoSize and head.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * Example with fifoSize 2: filling returns 0 and then 1 with head 0; once full, the calls
         * return 0, 1, 0 while head becomes 1, 0, 1.
         */
        private int claimWriteIndex()
        {
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            return head;
        }

        /**
         * Rotation with count 6 and head 2: tail is 4, so slots 0-1 are parked, slots 2-5 slide
         * down to 0-3, and the parked pair lands at 4-5.
         */
        @Override
        public int[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                final int tail = this.count - this.head;

                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    Arrays.fill(this.scratch, 0, this.head, 0);
                }
                else
                {
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, 0);
                }

                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            final int count = indexes.size();
            dest.setSize(count);
            // dest is resized to the number of indexes before the provider writes the int values
            // widened to double.
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        @Override
        public void clear()
        {
            // Empty buffers are left untouched; otherwise the used slots are zeroed and head reset
            // so appends restart at slot 0.
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        /**
         * Reads the slot for the logical index; no range check here.
         */
        @Override
        protected int getItem(final int index)
        {
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        /**
         * Replaces one value in place and returns the previous one.
         */
        @Override
        protected int setItem(final int index, final int value)
        {
            final int itemIndex = toBufferIndex(index);
            final int previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * The slot is claimed before count changes, because the claim depends on whether count has
         * reached fifoSize.
         */
        @Override
        protected boolean appendItem(final int item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Example of the middle case: fifoSize 6, full with head 0, length 2: claimWriteIndex
         * returns 0 and sets head to 1, partLength is 6, the values go to slots 0-1, and head is
         * reset to 2, the oldest remaining slot.
         */
        @Override
        protected boolean appendArray(final int[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            if (length > fifoSize)
            {
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        @Override
        public List<Integer> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values at a logical index and lowers count to restCount.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = this.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, this.count - end);
            }

            // Clears the vacated slots up to the old count before count is lowered.
            Arrays.fill(this.items, restCount, this.count, 0);

            super.count = restCount;
        }

        /**
         * Insertion is refused; appends are the only way values enter.
         */
        @Override
        protected boolean insertItem(final int index, final int item)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(final int index, final int[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Overwrites a logical range in place, in two copies when it wraps past the end of the
         * used area.
         */
        @Override
        protected void setArray(final int index, final int[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        @Override
        public boolean containsNaN(final int start, final int count)
        {
            // Slots of the range's first and last values decide between one contiguous scan and a
            // scan split at the array's end.
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            // With <=, a range of one value is checked as a contiguous run.
            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // The wrapped case checks the seam pair first, then each run; all three must be
            // ascending.
            return provider.isSortedAscending(new int[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            // step1 covers the older run, step2 the run from slot 0 and step3 the seam pair; step1
            // is returned only when step2 agrees with both within tolerance.
            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new int[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        @Override
        public int findIndex(final Integer dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            // Widening an Integer to double is exact, so the later (int) cast restores the same
            // value.
            return findIndex(dataValue.doubleValue(), searchMode, isAscending);
        }

        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
            // (int) truncates toward zero and saturates, so 1e10 searches for Integer.MAX_VALUE
            // and NaN for 0.
            final int value = (int) dataValue;

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // Exact mode: a hit in the older run is returned without searching the newer run.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Non-exact modes: candidates from both runs are compared by a second search over
                // the two values, which picks the newer one on a non-zero result.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, value, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new int[]{ items[index0], items[index1] }, 0, 2, isAscending, value, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            return -1;
        }
    }

    /**
     * Short counterpart of the smart buffers, built on FifoBufferShort.
     */
    static class SmartFifoBufferShort extends FifoBufferShort implements ISmartList<Short>
    {
        public static final Parcelable.Creator<SmartFifoBufferShort> CREATOR = new Parcelable.Creator<SmartFifoBufferShort>() {
            @Override
            public SmartFifoBufferShort createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferShort[] newArray(final int size)
            {
                return new SmartFifoBufferShort[size];
            }
        };

        public SmartFifoBufferShort(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // Same whole-content spacing check with tolerance 0.000125.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // The order scan runs on every lookup; the value is narrowed through int to short in
            // the primitive search.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Short dataValue, final SearchMode searchMode)
        {
            // Goes to the Short overload, which widens through doubleValue.
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of short values using the appendItems/insertItems/setItems hooks of its base
     * class, with the same head and wrap rules as the double buffer.
     */
    static class FifoBufferShort extends SciListBaseShort implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferShort> CREATOR = new Parcelable.Creator<FifoBufferShort>() {
            @Override
            public FifoBufferShort createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferShort[] newArray(final int size)
            {
                return new FifoBufferShort[size];
            }
        };

        /**
         * Capacity fixed at construction; count is clamped to it on every append path.
         */
        public final int fifoSize;

        private short[] scratch;
        /**
         * Slot of the oldest value; 0 while filling.
         */
        private int head;

        public FifoBufferShort(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            // Half-capacity scratch for rotation, enough for the shorter wrapped run.
            scratch = createItems(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // fifoSize and head follow the base data in the parcel.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * Returns count while filling; otherwise returns head and advances it by one modulo
         * fifoSize.
         */
        private int claimWriteIndex()
        {
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            return head;
        }

        /**
         * The (short)0 casts are needed because Arrays.fill on a short[] takes a short, and an int
         * literal does not convert implicitly in a method argument.
         */
        @Override
        public short[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                // Example: count 4, head 2 gives tail 2; equal runs take the else branch, parking
                // slots 2-3, moving 0-1 up to 2-3 and putting the parked pair at 0-1.
                final int tail = this.count - this.head;

                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    Arrays.fill(this.scratch, 0, this.head, (short)0);
                }
                else
                {
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, (short)0);
                }

                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            final int count = indexes.size();
            dest.setSize(count);
            // dest is resized to the index count, then filled with the short values widened to
            // double.
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        @Override
        public void clear()
        {
            // An empty buffer is left as is; otherwise the used slots are zeroed with a short
            // literal and head returns to 0.
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, (short) 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        /**
         * Logical read through the head offset; no range check.
         */
        @Override
        protected short getItem(final int index)
        {
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        /**
         * In-place replacement; returns the old value.
         */
        @Override
        protected short setItem(final int index, final short value)
        {
            final int itemIndex = toBufferIndex(index);
            final short previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * Claims a slot, writes, then clamps count to fifoSize.
         */
        @Override
        protected boolean appendItem(final short item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Same three cases as the other buffers; example of the wrap case: fifoSize 4, full with
         * head 2, length 3: claim returns 2 and sets head to 3, partLength is 2, so slots 2-3 and
         * then slot 0 are written and head becomes 1.
         */
        @Override
        protected boolean appendItems(final short[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            if (length > fifoSize)
            {
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        @Override
        public List<Short> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values from a logical index and lowers count to restCount.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = this.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, this.count - end);
            }

            // The zero fill runs before count is lowered, because its upper bound is the old
            // count.
            Arrays.fill(this.items, restCount, this.count, (short)0);

            super.count = restCount;
        }

        /**
         * Single inserts are refused.
         */
        @Override
        protected boolean insertItem(final int index, final short item)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertItems(final int index, final short[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Overwrites a logical range, splitting the copy at the end of the used area when the
         * range wraps.
         */
        @Override
        protected void setItems(final int index, final short[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        @Override
        public boolean containsNaN(final int start, final int count)
        {
            // One scan when the range's first slot lies before its last, otherwise two scans split
            // at the array's end.
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            // A one-value range stays on the contiguous path because of <=.
            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // A wrapped range must be ascending across the seam pair and within both runs.
            return provider.isSortedAscending(new short[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            // Three parts measured separately, and step1 is returned only when they agree within
            // tolerance.
            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new short[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        @Override
        public int findIndex(final Short dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            // Widens the boxed short through doubleValue; the primitive overload narrows it back.
            return findIndex(dataValue.doubleValue(), searchMode, isAscending);
        }

        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
            // Narrowing goes double to int (truncating) and then int to short (keeping the low 16
            // bits), so out-of-range values wrap instead of clamping: 70000.0 becomes 70000 and
            // then 4464.
            final short value = (short) (int) dataValue;

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // Exact mode searches the older run first, returning its hit before the newer run
                // is tried.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Non-exact modes settle a hit in both runs by repeating the search on the two
                // candidate values.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, value, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new short[]{ items[index0], items[index1] }, 0, 2, isAscending, value, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            return -1;
        }
    }

    /**
     * Byte counterpart of the smart buffers, built on FifoBufferByte.
     */
    static class SmartFifoBufferByte extends FifoBufferByte implements ISmartList<Byte>
    {
        public static final Parcelable.Creator<SmartFifoBufferByte> CREATOR = new Parcelable.Creator<SmartFifoBufferByte>() {
            @Override
            public SmartFifoBufferByte createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferByte[] newArray(final int size)
            {
                return new SmartFifoBufferByte[size];
            }
        };

        public SmartFifoBufferByte(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // Same whole-content spacing check with tolerance 0.000125.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // Order is recomputed on each call; the value is narrowed through int to byte for the
            // search.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Byte dataValue, final SearchMode searchMode)
        {
            // Goes to the Byte overload, which widens through doubleValue.
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of byte values with the same head, wrap and rotation rules as the other buffers,
     * using the appendItems/insertItems/setItems hooks of its base class.
     */
    static class FifoBufferByte extends SciListBaseByte implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferByte> CREATOR = new Parcelable.Creator<FifoBufferByte>() {
            @Override
            public FifoBufferByte createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferByte[] newArray(final int size)
            {
                return new FifoBufferByte[size];
            }
        };

        /**
         * Capacity fixed at construction.
         */
        public final int fifoSize;

        private byte[] scratch;
        /**
         * Slot of logical index 0; stays 0 until the buffer first fills.
         */
        private int head;

        public FifoBufferByte(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            // Half-capacity scratch; capacity 1 gives a zero-length scratch, which is enough
            // because a single value never needs rotating.
            scratch = createItems(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // Base data first, then fifoSize and head.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * Filling phase returns count; full or wrapped, it returns head and advances it modulo
         * fifoSize.
         */
        private int claimWriteIndex()
        {
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            return head;
        }

        /**
         * Rotation example: count 5, head 1 gives tail 4, so slot 0 is parked, slots 1-4 slide
         * down to 0-3, and the parked value goes to slot 4.
         */
        @Override
        public byte[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                final int tail = this.count - this.head;

                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    Arrays.fill(this.scratch, 0, this.head, (byte)0);
                }
                else
                {
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, (byte)0);
                }

                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            final int count = indexes.size();
            dest.setSize(count);
            // Values are widened from byte to double into dest after dest is sized to the index
            // count.
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        @Override
        public void clear()
        {
            // An empty buffer is left untouched; otherwise the used slots are zeroed and head
            // reset.
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, (byte) 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        /**
         * Logical read via toBufferIndex; no range check.
         */
        @Override
        protected byte getItem(final int index)
        {
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        /**
         * Replaces one mapped value and returns the previous one.
         */
        @Override
        protected byte setItem(final int index, final byte value)
        {
            final int itemIndex = toBufferIndex(index);
            final byte previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * Slot claim first, then write, then count clamped to fifoSize.
         */
        @Override
        protected boolean appendItem(final byte item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Example of the oversized case: fifoSize 2, length 5 keeps source[3..4] in slots 0-1 with
         * head 0.
         */
        @Override
        protected boolean appendItems(final byte[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            if (length > fifoSize)
            {
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        @Override
        public List<Byte> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values from a logical index and lowers count to restCount.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = this.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, this.count - end);
            }

            // The zero fill uses the old count, so it comes before count is lowered.
            Arrays.fill(this.items, restCount, this.count, (byte)0);

            super.count = restCount;
        }

        /**
         * Insertion is refused for every index.
         */
        @Override
        protected boolean insertItem(final int index, final byte item)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertItems(final int index, final byte[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * In-place overwrite of a logical range, split at the end of the used area when it wraps.
         */
        @Override
        protected void setItems(final int index, final byte[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        @Override
        public boolean containsNaN(final int start, final int count)
        {
            // Decides between one scan and a scan split at the array's end from the slots of the
            // range's ends.
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            // <= keeps a one-value range on the contiguous path.
            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // The seam pair and both runs must each be ascending.
            return provider.isSortedAscending(new byte[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            // step1 is returned only when the older run, the run from slot 0 and the seam pair
            // agree within tolerance.
            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new byte[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        @Override
        public int findIndex(final Byte dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            // Widens the boxed byte to double; the primitive overload narrows it back through int.
            return findIndex(dataValue.doubleValue(), searchMode, isAscending);
        }

        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
            // Narrowing keeps only the low 8 bits after truncation, so 300.7 becomes 300 and then
            // 44, and -129.0 becomes 127.
            final byte value = (byte) (int) dataValue;

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // Exact mode returns a hit from the older run before trying the run from slot 0.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Non-exact modes: a two-value search over both candidates decides, and a non-zero
                // result chooses the newer run.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, value, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new byte[]{ items[index0], items[index1] }, 0, 2, isAscending, value, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            return -1;
        }
    }

    /**
     * Date counterpart of the smart buffers, built on FifoBufferDate's long millisecond storage.
     */
    static class SmartFifoBufferDate extends FifoBufferDate implements ISmartList<Date>
    {
        public static final Parcelable.Creator<SmartFifoBufferDate> CREATOR = new Parcelable.Creator<SmartFifoBufferDate>() {
            @Override
            public SmartFifoBufferDate createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public SmartFifoBufferDate[] newArray(final int size)
            {
                return new SmartFifoBufferDate[size];
            }
        };

        public SmartFifoBufferDate(final int capacity)
        {
            super(capacity);
        }

        @Override
        public boolean isDataEvenlySpaced()
        {
            // Spacing between millisecond values is checked with the same 0.000125 tolerance.
            return isEvenlySpaced(0, count, 0.000125) >= 0d;
        }

        @Override
        public boolean isDataSortedAscending()
        {
            return isSortedAscending(0, count);
        }

        @Override
        public int findIndex(final double xValue, final SearchMode searchMode)
        {
            // Rescans order on each call; xValue is taken as milliseconds and truncated to long.
            return findIndex(xValue, searchMode, isDataSortedAscending());
        }

        @Override
        public int findIndex(final Date dataValue, final SearchMode searchMode)
        {
            // Goes to the Date overload, which searches by getTime().
            return findIndex(dataValue, searchMode, isDataSortedAscending());
        }
    }

    /**
     * Ring buffer of Date values stored as long milliseconds, with the same head, wrap and
     * rotation rules as the other buffers.
     */
    static class FifoBufferDate extends SciListBaseDate implements IFifoBuffer
    {
        public static final Parcelable.Creator<FifoBufferDate> CREATOR = new Parcelable.Creator<FifoBufferDate>() {
            @Override
            public FifoBufferDate createFromParcel(final Parcel source)
            {
                return null;
            }

            @Override
            public FifoBufferDate[] newArray(final int size)
            {
                return new FifoBufferDate[size];
            }
        };

        /**
         * Capacity fixed at construction.
         */
        public final int fifoSize;

        private long[] scratch;
        /**
         * Slot of the oldest millisecond value.
         */
        private int head;

        public FifoBufferDate(final int capacity)
        {
            super(capacity);
            head = NORMALIZED_BASE_INDEX;
            fifoSize = capacity;

            // Half-capacity long scratch for rotation.
            scratch = createItems(capacity / 2);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            // Base data, then fifoSize and head, in that order.
            super.writeToParcel(dest, flags);
            dest.writeInt(fifoSize);
            dest.writeInt(head);
        }

        @Override
        public final int getFifoSize()
        {
            return fifoSize;
        }

        private int toBufferIndex(final int index)
        {
            return wrapForward(index, count, head);
        }

        private int toLogicalIndex(final int actualIndex)
        {
            return wrapBackward(actualIndex, count, head);
        }

        /**
         * Returns count while filling; otherwise returns the oldest slot head and advances it
         * modulo fifoSize.
         */
        private int claimWriteIndex()
        {
            int head = this.head;
            if (head > NORMALIZED_BASE_INDEX || count == fifoSize)
            {
                this.head = (head + 1) % fifoSize;
            }
            else
            {
                return count;
            }

            return head;
        }

        @Override
        public int getStartIndex()
        {
            return head;
        }

        /**
         * Returns the raw long millisecond array; with rebaseRequired true it first rotates so the
         * oldest value is at slot 0.
         */
        @Override
        public long[] getItemsArray(final boolean rebaseRequired)
        {
            if (rebaseRequired && head > NORMALIZED_BASE_INDEX)
            {
                final int tail = this.count - this.head;

                if (this.head < tail)
                {
                    System.arraycopy(this.items, 0, this.scratch, 0, this.head);
                    System.arraycopy(this.items, this.head, this.items, 0, tail);
                    System.arraycopy(this.scratch, 0, this.items, tail, this.head);
                    Arrays.fill(this.scratch, 0, this.head, 0);
                }
                else
                {
                    System.arraycopy(this.items, this.head, this.scratch, 0, tail);
                    System.arraycopy(this.items, 0, this.items, tail, this.head);
                    System.arraycopy(this.scratch, 0, this.items, 0, tail);
                    Arrays.fill(this.scratch, 0, tail, 0);
                }

                head = NORMALIZED_BASE_INDEX;
            }

            return items;
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final IntegerValues indexes)
        {
            final int count = indexes.size();
            dest.setSize(count);
            // Millisecond values are written to dest as doubles after dest is sized to the index
            // count.
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), indexes.getItemsArray(), count);
        }

        @Override
        public void getDoubleValues(final DoubleValues dest, final int start, final int count)
        {
            dest.setSize(count);
            SciListUtil.instance().getValues(items, head, dest.getItemsArray(), start, count);
        }

        @Override
        public void clear()
        {
            // No-op on an empty buffer; otherwise zeroes the used slots and resets count and head.
            if (this.count > 0)
            {
                Arrays.fill(this.items, 0, this.count, 0);
                super.count = 0;
                head = 0;

                modCount++;
            }
        }

        /**
         * Reads the millisecond value at the mapped slot.
         */
        @Override
        protected long getItem(final int index)
        {
            final int itemIndex = toBufferIndex(index);
            return items[itemIndex];
        }

        /**
         * Replaces a millisecond value in place and returns the old one.
         */
        @Override
        protected long setItem(final int index, final long value)
        {
            final int itemIndex = toBufferIndex(index);
            final long previousValue = items[itemIndex];
            items[itemIndex] = value;

            modCount++;

            return previousValue;
        }

        /**
         * Claims the slot before updating count, then clamps count to fifoSize.
         */
        @Override
        protected boolean appendItem(final long item)
        {
            final int targetIndex = claimWriteIndex();

            items[targetIndex] = item;

            super.count = Math.min(count + 1, fifoSize);

            modCount++;

            return true;
        }

        /**
         * Same three batch cases as the other buffers, working on long millisecond arrays.
         */
        @Override
        protected boolean appendItems(final long[] source, final int length)
        {
            final int targetStartIndex = claimWriteIndex();
            final int partLength = fifoSize - targetStartIndex;

            if (length > fifoSize)
            {
                System.arraycopy(source, length - fifoSize, items, 0, fifoSize);
                head = NORMALIZED_BASE_INDEX;
                super.count = fifoSize;
            }
            else if (length < partLength)
            {
                System.arraycopy(source, 0, items, targetStartIndex, length);
                super.count = Math.min(count + length, fifoSize);

                if (head != NORMALIZED_BASE_INDEX)
                {
                    head = targetStartIndex + length;
                }
            }
            else
            {
                final int partLength2 = length - partLength;

                System.arraycopy(source, 0, items, targetStartIndex, partLength);
                System.arraycopy(source, partLength, items, 0, partLength2);

                head = partLength2;
                super.count = Math.min(count + length, fifoSize);
            }

            modCount++;

            return true;
        }

        /**
         * Always throws UnsupportedOperationException.
         */
        @Override
        public List<Date> subList(final int fromIndex, final int toIndex)
        {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        /**
         * Removes count values from a logical index and lowers count to restCount.
         */
        @Override
        protected void removeItems(final int index, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            final int restCount = this.count - count;

            if (end <= start)
            {
                head -= end;
                System.arraycopy(items, end, this.items, 0, restCount);
            }
            else
            {
                System.arraycopy(items, end, this.items, start, this.count - end);
            }

            // The fill must precede the count update, since it clears up to the old count.
            Arrays.fill(this.items, restCount, this.count, 0);

            super.count = restCount;
        }

        /**
         * Insertion is refused.
         */
        @Override
        protected boolean insertItem(final int index, final long item)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertItems(final int index, final long[] source, final int count)
        {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Overwrites a logical range of millisecond values, split when it wraps.
         */
        @Override
        protected void setItems(final int index, final long[] source, final int count)
        {
            final int start = toBufferIndex(index);
            final int end = toBufferIndex(index + count);

            if (end <= start)
            {
                final int toEnd = this.count - start;
                System.arraycopy(source, 0, items, start, toEnd);
                System.arraycopy(source, toEnd, items, 0, end);
            }
            else
            {
                System.arraycopy(source, 0, items, start, count);
            }

            modCount++;
        }

        @Override
        public boolean containsNaN(final int start, final int count)
        {
            // Slots of the first and last values in the range choose between one scan and two.
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.containsNaN(items, dataIndex1, count);
            }

            return provider.containsNaN(items, dataIndex1, fifoSize - dataIndex1) || provider.containsNaN(items, 0, dataIndex2 + 1);
        }

        @Override
        public boolean isSortedAscending(final int start, final int count)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            // A one-value range counts as contiguous here.
            if (dataIndex1 <= dataIndex2)
            {
                return provider.isSortedAscending(items, dataIndex1, count);
            }

            // Seam pair first, then both runs; all must be ascending.
            return provider.isSortedAscending(new long[]{ items[fifoSize - 1], items[0] }, 0, 2) &&
                    provider.isSortedAscending(items, dataIndex1, fifoSize - dataIndex1) &&
                    provider.isSortedAscending(items, 0, dataIndex2 + 1);
        }

        @Override
        public double isEvenlySpaced(final int start, final int count, final double tolerance)
        {
            final int dataIndex1 = toBufferIndex(start);
            final int dataIndex2 = toBufferIndex(start + count - 1);

            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();

            if (dataIndex1 < dataIndex2)
            {
                return provider.calculateIsEvenlySpaced(items, dataIndex1, count, tolerance);
            }

            // Spacing of millisecond values is measured per part and accepted only when the parts
            // agree within tolerance.
            final double step1 = provider.calculateIsEvenlySpaced(items, dataIndex1, fifoSize - dataIndex1, tolerance);
            final double step2 = provider.calculateIsEvenlySpaced(items, 0, dataIndex2 + 1, tolerance);
            final double step3 = provider.calculateIsEvenlySpaced(new long[]{ items[fifoSize - 1], items[0] }, 0, 2, tolerance);

            return Math.abs(step1 - step2) < tolerance && Math.abs(step2 - step3) < tolerance ? step1 : -1d;
        }

        @Override
        public int findIndex(final Date dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            // getTime() gives milliseconds as a long, which widens to double exactly for
            // magnitudes up to 2^53 and is truncated back to long in the primitive search.
            return findIndex(dataValue.getTime(), searchMode, isAscending);
        }

        @Override
        public int findIndex(final double dataValue, final SearchMode searchMode, final boolean isAscending)
        {
            final int head = toBufferIndex(0);
            final int tail = toBufferIndex(count - 1);
            final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
            // The cast back to long restores the millisecond value passed in through the Date
            // overload.
            final long value = (long) dataValue;

            if (count == 0)
            {
                return -1;
            }

            if (head <= tail)
            {
                final int index = provider.findIndex(items, head, count, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else if (searchMode == SearchMode.Exact)
            {
                // Exact mode searches the older run first and returns its hit before trying the
                // newer run.
                int index = provider.findIndex(items, head, fifoSize - this.head, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }

                index = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);
                if (index != -1)
                {
                    return toLogicalIndex(index);
                }
            }
            else
            {
                // Non-exact modes compare the two candidates with one more search and take the
                // newer-run slot on a non-zero result.
                final int index0 = provider.findIndex(items, this.head, fifoSize - this.head, isAscending, value, searchMode);
                final int index1 = provider.findIndex(items, 0, tail + 1, isAscending, value, searchMode);

                if (index0 != -1 && index1 != -1)
                {
                    final int actualIndex = provider.findIndex(new long[]{ items[index0], items[index1] }, 0, 2, isAscending, value, searchMode) != 0 ? index1 : index0;

                    return toLogicalIndex(actualIndex);
                }

                if (index0 != -1 || index1 != -1)
                {
                    return toLogicalIndex(index0 != -1 ? index0 : index1);
                }
            }

            return -1;
        }
    }
}
