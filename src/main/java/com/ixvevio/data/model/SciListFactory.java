/*
 * Builds growable lists backed by primitive arrays for seven element types: Double, Float, Long,
 * Integer, Short, Byte and Date. Each type is looked up by its boxed class. Each supported class
 * maps to an anonymous ListFactory that makes either a plain list or a smart list of a given
 * starting capacity, and create and createSmart share that lookup. Each plain list packs its
 * values from slot 0 up to count, grows the array through ensureCapacity and setCapacity before
 * any write that could overflow it, and bumps the base class's modCount on every change. The smart
 * variants add whole-list order and spacing checks, and searches that first test whether the data
 * is sorted ascending. Dates are held as the long millisecond values from getTime.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static java.lang.System.arraycopy;

/**
 * Holds no instance state; all work goes through the static map and the two static create methods.
 */
public final class SciListFactory {

    /**
     * Filled once in the static initializer and only read afterwards. Lookups match the exact
     * Class object, so a subclass of a listed type, such as a subtype of Date, finds no entry.
     */
    private static final HashMap factories = new HashMap<Class, ListFactory>();

    static {
        // Each entry pairs a boxed type with a factory whose createList gives the plain list and
        // whose createSmartList gives the smart subclass over the same storage type.
        factories.put(Double.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListDouble(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListDouble(capacity);
            }
        });
        factories.put(Float.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListFloat(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListFloat(capacity);
            }

        });
        factories.put(Long.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListLong(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListLong(capacity);
            }
        });
        factories.put(Integer.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListInteger(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListInteger(capacity);
            }
        });
        factories.put(Short.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListShort(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListShort(capacity);
            }
        });
        factories.put(Byte.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListByte(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListByte(capacity);
            }
        });
        // Date lists keep their values as longs but still get their own Date subclasses, so
        // searches can take a Date and read its getTime value.
        factories.put(Date.class, new ListFactory() {
            @Override
            public ISciList createList(int capacity) {
                return new SciListDate(capacity);
            }

            @Override
            public ISmartList createSmartList(int capacity) {
                return new SmartSciListDate(capacity);
            }
        });
    }

    /**
     * Looks up the factory for the exact class and asks it for a plain list with the given
     * starting capacity. An unmapped class such as String throws UnsupportedOperationException. A
     * null type finds no entry and then throws NullPointerException while the message is built
     * from type.getSimpleName().
     */
    public static <T extends Comparable<T>> ISciList<T> create(Class<T> type, int capacity) {
        final ListFactory fabrique = (ListFactory)factories.get(type);

        if (fabrique == null) {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));
        }

        return fabrique.createList(capacity);
    }

    /**
     * Follows the same lookup and failure path as create, but returns the smart variant that also
     * implements ISmartList, so callers also get order and spacing checks and order-aware
     * searches.
     */
    @Deprecated
    public static <T extends Comparable<T>> ISmartList<T> createSmart(Class<T> type, int capacity) {
        final ListFactory fabrique = (ListFactory)factories.get(type);

        if (fabrique == null) {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));
        }

        return fabrique.createSmartList(capacity);
    }

    /**
     * Adds whole-list order and spacing queries on top of SciListDate. Every query covers slots 0
     * to count and is computed again on each call, since nothing is cached.
     */
    static class SmartSciListDate extends SciListDate implements ISmartList<Date> {
        public static final Parcelable.Creator<SmartSciListDate> CREATOR = new Parcelable.Creator<SmartSciListDate>() {
            public SmartSciListDate createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListDate[] newArray(int size) {
                return new SmartSciListDate[size];
            }
        };

        /**
         * The long from getTime widens to double, so this call resolves to the double overload of
         * findIndex, which casts it back to long before searching. Order is checked over the whole
         * list first.
         */
        @Override
        public int findIndex(Date value, SearchMode head) {
            return findIndex(value.getTime(), head, isDataSortedAscending());
        }

        /**
         * Measures spacing over all stored items with a fixed tolerance of 0.000125. A result of
         * zero or more counts as evenly spaced, and a negative result counts as not evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        /**
         * Tests order first and passes the answer on, so the utility search knows whether it may
         * treat the data as ascending.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }

        public SmartSciListDate(int capacity) {
            super(capacity);
        }
    }

    /**
     * Keeps Date values as epoch milliseconds in a long array filled from index 0 to count. clear
     * and removeItems reset vacated slots to zero.
     */
    static class SciListDate extends SciListBaseDate {
        public static final Parcelable.Creator<SciListDate> CREATOR = new Parcelable.Creator<SciListDate>() {
            public SciListDate createFromParcel(Parcel source) {
                return null;
            }

            public SciListDate[] newArray(int size) {
                return new SciListDate[size];
            }
        };

        /**
         * Values always stay packed from slot 0: appends write at count and removals shift the
         * tail down, so the start index reported is zero.
         */
        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Swaps in an array of the requested length and copies the first count values across.
         * Asking for less than count throws, asking for exactly count leaves the array untouched,
         * and a request of zero gets a fresh empty array. It is only reached through
         * ensureCapacity, which asks for more than the current length.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    long[] newItems = this.createItems(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.createItems(0);
                }
            }
        }

        /**
         * Grows only when the array is shorter than minCapacity. An empty array jumps to 4;
         * otherwise the length doubles, and if doubling still falls short the exact minimum is
         * used. For example, length 4 needing 5 becomes 8, while length 4 needing 20 becomes 20.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                // If doubling overflows int the result turns negative, and this check then
                // replaces it with minCapacity.
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Searches only the stored range 0 to count for the date's millisecond value. The caller
         * states whether the data is sorted ascending, and SciListUtil computes the index.
         */
        @Override
        public int findIndex(Date value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.getTime(), head);
        }

        /**
         * Zeros only the used slots and resets count but keeps the array, so capacity survives a
         * clear. An already empty list is left as it is, and its modCount does not change.
         */
        @Override
        public void clear() {
            if (count > 0) {
                java.util.Arrays.fill(items, 0, count, 0L);
                count = 0;
                super.modCount++;
            }

        }

        /**
         * Hands the range of the long array to SciListUtil for the NaN check.
         */
        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Makes room for length more values, shifts the tail starting at index up by length, then
         * copies the new values into the gap. The shift must come first or the copy would
         * overwrite values not yet moved. With count 5, index 2 and length 3, slots 2 to 4 move to
         * 5 to 7, the new values fill 2 to 4, and count becomes 8.
         */
        @Override
        protected boolean insertItems(int index, long[] values, int length) {
            this.ensureCapacity(super.count + length);
            // System.arraycopy copies as if through a temporary array, so this overlapping upward
            // shift within items keeps every value intact.
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Grows once to fit all length values, then copies them in one block right after the last
         * stored item.
         */
        @Override
        protected boolean appendItems(long[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Grows only when the array is full, then opens a one-slot gap at index unless index
         * equals count, in which case it is a plain append. With count 3 in an array of 4,
         * inserting at 1 moves slots 1 and 2 to 2 and 3 and then writes slot 1.
         */
        @Override
        protected boolean insertItem(int index, long value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        /**
         * Gathers the items at the listed indexes into doubleValues. The output is first resized
         * to the number of indexes, and then SciListUtil fills its backing array from the long
         * items.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues indexesVector) {
            int size = indexesVector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = indexesVector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * When count equals the array length, ensureCapacity(count + 1) grows the array before the
         * write; with 4 of 4 slots used, the array becomes 8 long.
         */
        @Override
        protected boolean appendItem(long value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        /**
         * Returns the raw spacing measure from SciListUtil for the range; the smart subclass reads
         * a result of zero or more as evenly spaced.
         */
        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected long getItem(int index) {
            return this.items[index];
        }

        /**
         * Shrinks count first so it names the new size, pulls the tail down over the removed
         * block, then zeros the freed slots at the end. With count 6, index 1 and length 2, count
         * becomes 4, slots 3 to 5 move to 1 to 3, and slots 4 and 5 are zeroed. Removing the last
         * items skips the shift because index is no longer below count, and a length of zero or
         * less changes nothing.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, 0L);
                ++super.modCount;
            }

        }

        /**
         * Returns the value being replaced and bumps modCount even though the size does not
         * change.
         */
        @Override
        protected long setItem(int index, long value) {
            long ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Returns a separate copy of the range fromIndex to toIndex, not a view, so later changes
         * on either side don't reach the other. A negative fromIndex or a toIndex past size throws
         * IndexOutOfBoundsException, fromIndex above toIndex throws IllegalArgumentException, and
         * equal bounds give an empty list. The copy is a plain SciListDate even when this method
         * is called on the smart subclass.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListDate(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Overwrites length stored values starting at index without growing the array or changing
         * count, so the target range must already lie within the array.
         */
        @Override
        protected void setItems(int index, long[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        /**
         * Sizes the new list for the range and copies as many values as its array holds, starting
         * at fromIndex in the source.
         */
        private SciListDate(SciListDate source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        /**
         * Casting to long drops any fraction toward zero, so 1500.9 searches for 1500 and -2.7 for
         * -2.
         */
        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, (long)value, mode);
        }

        public SciListDate(int capacity) {
            super(capacity);
        }

        /**
         * Resizes the output to length and passes start and length to SciListUtil.getValues, which
         * fills the output's backing array from the long items.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }
    }

    /**
     * Smart Byte list. Each order and spacing query runs over the whole stored range and is
     * computed afresh on every call.
     */
    static class SmartSciListByte extends SciListByte implements ISmartList<Byte> {
        public static final Parcelable.Creator<SmartSciListByte> CREATOR = new Parcelable.Creator<SmartSciListByte>() {
            public SmartSciListByte createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListByte[] newArray(int size) {
                return new SmartSciListByte[size];
            }
        };

        /**
         * A Byte argument matches the Byte overload of findIndex exactly, so the value is searched
         * as a byte after a full-list order check.
         */
        @Override
        public int findIndex(Byte value, SearchMode head) {
            return findIndex(value, head, isDataSortedAscending());
        }

        /**
         * Uses the same fixed 0.000125 tolerance as the other smart lists; a non-negative spacing
         * result means evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        public SmartSciListByte(int capacity) {
            super(capacity);
        }

        /**
         * Order is tested first so the three-argument search gets the sortedAscending flag.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }
    }

    /**
     * Byte storage with the same packing from slot 0, growth rule and modCount updates as
     * SciListDate, over a byte array made by createItems.
     */
    static class SciListByte extends SciListBaseByte {
        public static final Parcelable.Creator<SciListByte> CREATOR = new Parcelable.Creator<SciListByte>() {
            public SciListByte createFromParcel(Parcel source) {
                return null;
            }

            public SciListByte[] newArray(int size) {
                return new SciListByte[size];
            }
        };

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Rejects a capacity below count and leaves the array alone when the capacity equals
         * count. Otherwise it moves the first count bytes into a new array from createItems.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    byte[] newItems = this.createItems(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.createItems(0);
                }
            }
        }

        /**
         * An empty array starts at 4, and otherwise the length doubles, using minCapacity if that
         * is larger: length 8 needing 9 becomes 16.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Unboxes with byteValue and searches slots 0 to count; a null Byte throws
         * NullPointerException while unboxing.
         */
        @Override
        public int findIndex(Byte value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.byteValue(), head);
        }

        /**
         * Clearing an empty list does nothing, not even a modCount change. Otherwise the used
         * slots are zeroed and the array length is kept.
         */
        public void clear() {
            if (super.count > 0) {
                java.util.Arrays.fill(this.items, 0, super.count, (byte)0);
                super.count = 0;
                ++super.modCount;
            }

        }

        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Grows first, then shifts the slots from index upward by length, then fills the gap. An
         * index equal to count makes the shift copy nothing, so the block lands at the end.
         */
        @Override
        protected boolean insertItems(int index, byte[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * A length of 0 copies nothing but still bumps modCount.
         */
        @Override
        protected boolean appendItems(byte[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * A full array is grown to double its length before the byte is written at count.
         */
        @Override
        protected boolean appendItem(byte value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        /**
         * Resizes the output to the number of indexes and lets SciListUtil copy the bytes at those
         * indexes into it as doubles.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues vector) {
            int size = vector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = vector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * Inserting at count appends without a shift; below count, the values from index on first
         * move up one slot. No check is made here, so callers must pass an index between 0 and
         * count.
         */
        @Override
        protected boolean insertItem(int index, byte value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected byte getItem(int index) {
            return this.items[index];
        }

        /**
         * With count 3, index 0 and length 3, count drops to 0, the shift is skipped, and all
         * three slots are zeroed.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, (byte)0);
                ++super.modCount;
            }

        }

        /**
         * Returns the old byte after the change is counted in modCount.
         */
        @Override
        protected byte setItem(int index, byte value) {
            byte ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Accepts 0 <= fromIndex <= toIndex <= size and returns a separate SciListByte copy of
         * that range.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListByte(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Makes no bounds check and no size update; the copy only overwrites existing slots.
         */
        @Override
        protected void setItems(int index, byte[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        /**
         * Copies as many bytes as the new array holds, beginning at fromIndex in the source.
         */
        private SciListByte(SciListByte source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        /**
         * The double is truncated to int and then narrowed to byte, so 300.7 becomes 300 and then
         * 44, while 100.9 searches for 100.
         */
        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, (byte)((int)value), mode);
        }

        /**
         * Passes start and length to SciListUtil after resizing the output to length.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }

        public SciListByte(int capacity) {
            super(capacity);
        }
    }

    /**
     * Smart Short list whose order and spacing answers cover slots 0 to count and are computed
     * again on each call.
     */
    static class SmartSciListShort extends SciListShort implements ISmartList<Short> {
        public static final Parcelable.Creator<SmartSciListShort> CREATOR = new Parcelable.Creator<SmartSciListShort>() {
            public SmartSciListShort createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListShort[] newArray(int size) {
                return new SmartSciListShort[size];
            }
        };

        /**
         * A boxed Short resolves to the Short overload, and order is checked over the full list
         * before the search.
         */
        @Override
        public int findIndex(Short value, SearchMode head) {
            return findIndex(value, head, isDataSortedAscending());
        }

        /**
         * A non-negative spacing result within the fixed 0.000125 tolerance means evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        public SmartSciListShort(int capacity) {
            super(capacity);
        }

        /**
         * Scans the whole list for order once per search and passes the result on.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }
    }

    /**
     * Short-array storage with the same slot-0 packing, growth and modCount rules as the other
     * lists.
     */
    static class SciListShort extends SciListBaseShort {
        public static final Parcelable.Creator<SciListShort> CREATOR = new Parcelable.Creator<SciListShort>() {
            public SciListShort createFromParcel(Parcel source) {
                return null;
            }

            public SciListShort[] newArray(int size) {
                return new SciListShort[size];
            }
        };

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * New arrays come from createItems. Only the first count shorts are carried over, and
         * anything beyond count is dropped with the old array.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    short[] newItems = this.createItems(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.createItems(0);
                }
            }
        }

        /**
         * Length 0 needing 1 becomes 4, and length 16 needing 17 becomes 32.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Searches slots 0 to count for the unboxed short value.
         */
        @Override
        public int findIndex(Short value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.shortValue(), head);
        }

        /**
         * Zeros the used slots, resets count and keeps capacity; an already empty list sees no
         * change.
         */
        public void clear() {
            if (super.count > 0) {
                java.util.Arrays.fill(this.items, 0, super.count, (short)0);
                super.count = 0;
                ++super.modCount;
            }

        }

        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Growing happens before the shift so the target slots exist, and the shift comes before
         * the copy so no stored short is overwritten.
         */
        @Override
        protected boolean insertItems(int index, short[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Adds length shorts after count with one growth step and one copy.
         */
        @Override
        protected boolean appendItems(short[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * With count equal to the array length, the array doubles before the shift opens the gap
         * at index.
         */
        @Override
        protected boolean insertItem(int index, short value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        /**
         * Sizes the output to the index count, then SciListUtil reads the shorts at those indexes
         * into it as doubles.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues vector) {
            int size = vector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = vector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * Writes at count after growing a full array, then advances count.
         */
        @Override
        protected boolean appendItem(short value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected short getItem(int index) {
            return this.items[index];
        }

        /**
         * Subtracting length from count first makes count the new size, which both bounds the tail
         * copy and marks where zeroing starts.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, (short)0);
                ++super.modCount;
            }

        }

        /**
         * Returns the previous short after recording the change in modCount.
         */
        @Override
        protected short setItem(int index, short value) {
            short ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Checks the bounds and then returns a separate SciListShort holding a copy of the range.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListShort(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Copies values over stored slots from index without changing count or capacity.
         */
        @Override
        protected void setItems(int index, short[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        private SciListShort(SciListShort source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        /**
         * Truncates to int and then narrows to short, so 70000.0 becomes 70000 and then 4464.
         */
        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, (short)((int)value), mode);
        }

        public SciListShort(int capacity) {
            super(capacity);
        }

        /**
         * Resizes the output to length before SciListUtil copies the range into it.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }
    }

    /**
     * Smart Integer list; its order and spacing queries span all stored items.
     */
    static class SmartSciListInteger extends SciListInteger implements ISmartList<Integer> {
        public static final Parcelable.Creator<SmartSciListInteger> CREATOR = new Parcelable.Creator<SmartSciListInteger>() {
            public SmartSciListInteger createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListInteger[] newArray(int size) {
                return new SmartSciListInteger[size];
            }
        };

        /**
         * Resolves to the Integer overload after a full-list order check.
         */
        @Override
        public int findIndex(Integer value, SearchMode head) {
            return findIndex(value, head, isDataSortedAscending());
        }

        /**
         * Treats any non-negative spacing measure at tolerance 0.000125 as evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        public SmartSciListInteger(int capacity) {
            super(capacity);
        }

        /**
         * Supplies the current ascending-order answer to the three-argument search.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }
    }

    /**
     * Int-array storage using allocateArray, insertArray, appendArray and setArray, with the same
     * slot-0 packing and growth rules as the other lists.
     */
    static class SciListInteger extends SciListBaseInteger {
        public static final Parcelable.Creator<SciListInteger> CREATOR = new Parcelable.Creator<SciListInteger>() {
            public SciListInteger createFromParcel(Parcel source) {
                return null;
            }

            public SciListInteger[] newArray(int size) {
                return new SciListInteger[size];
            }
        };

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Copies the first count ints into a fresh array from allocateArray; a capacity below
         * count throws IllegalArgumentException.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    int[] newItems = this.allocateArray(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.allocateArray(0);
                }
            }
        }

        /**
         * Doubling from 4: appending the fifth int grows the array from 4 to 8.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Unboxes with intValue and searches slots 0 to count.
         */
        @Override
        public int findIndex(Integer value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.intValue(), head);
        }

        /**
         * Zeros the used slots and resets count; the array length is kept for reuse.
         */
        public void clear() {
            if (super.count > 0) {
                java.util.Arrays.fill(this.items, 0, super.count, 0);
                super.count = 0;
                ++super.modCount;
            }

        }

        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Grows to count + length, moves the tail up by length, and copies the new ints into the
         * gap, in that order.
         */
        @Override
        protected boolean insertArray(int index, int[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Adds the block after count once the array can hold count + length values.
         */
        @Override
        protected boolean appendArray(int[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Grows only when full, so most appends are a single write and counter bump.
         */
        @Override
        protected boolean appendItem(int value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        /**
         * Resizes the output to the index count before SciListUtil fills it with the selected ints
         * as doubles.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues vector) {
            int size = vector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = vector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * A shift happens only when index is below count; index equal to count appends directly.
         */
        @Override
        protected boolean insertItem(int index, int value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected int getItem(int index) {
            return this.items[index];
        }

        /**
         * Pulls the tail down over the removed block and zeros the freed end slots; with length 0
         * or less, nothing changes and modCount stays put.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, 0);
                ++super.modCount;
            }

        }

        /**
         * Swaps in the new int, returns the old one and bumps modCount.
         */
        @Override
        protected int setItem(int index, int value) {
            int ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Invalid bounds throw as in the other lists; valid bounds give a separate SciListInteger
         * copy.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListInteger(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Overwrites length ints from index and bumps modCount without changing count.
         */
        @Override
        protected void setArray(int index, int[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        private SciListInteger(SciListInteger source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        /**
         * The cast truncates toward zero and clamps values outside the int range, so 3e10 searches
         * for Integer.MAX_VALUE and NaN searches for 0.
         */
        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, (int) value, mode);
        }

        /**
         * Resizes the output to length and passes start and length to SciListUtil.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }

        public SciListInteger(int capacity) {
            super(capacity);
        }
    }

    /**
     * Smart Long list with order and spacing queries over slots 0 to count.
     */
    static class SmartSciListLong extends SciListLong implements ISmartList<Long> {
        public static final Parcelable.Creator<SmartSciListLong> CREATOR = new Parcelable.Creator<SmartSciListLong>() {
            public SmartSciListLong createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListLong[] newArray(int size) {
                return new SmartSciListLong[size];
            }
        };

        /**
         * Resolves to the Long overload and searches using the whole list's ascending-order
         * answer.
         */
        @Override
        public int findIndex(Long value, SearchMode head) {
            return findIndex(value, head, isDataSortedAscending());
        }

        /**
         * Reads a spacing measure of zero or more at tolerance 0.000125 as evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        public SmartSciListLong(int capacity) {
            super(capacity);
        }

        /**
         * Passes the ascending-order result into the three-argument search.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }
    }

    /**
     * Long-array storage built with allocateArray, sharing the slot-0 packing, doubling growth and
     * modCount rules.
     */
    static class SciListLong extends SciListBaseLong {
        public static final Parcelable.Creator<SciListLong> CREATOR = new Parcelable.Creator<SciListLong>() {
            public SciListLong createFromParcel(Parcel source) {
                return null;
            }

            public SciListLong[] newArray(int size) {
                return new SciListLong[size];
            }
        };

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Moves the first count longs into a new array from allocateArray, throws below count, and
         * leaves the array unchanged at exactly count.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    long[] newItems = this.allocateArray(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.allocateArray(0);
                }
            }
        }

        /**
         * Length 2 needing 10 becomes 10, because doubling to 4 falls short of the minimum.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Unboxes with longValue and searches only the stored range.
         */
        @Override
        public int findIndex(Long value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.longValue(), head);
        }

        /**
         * Resets count and zeros the used slots only when the list holds items.
         */
        public void clear() {
            if (super.count > 0) {
                java.util.Arrays.fill(this.items, 0, super.count, 0L);
                super.count = 0;
                ++super.modCount;
            }

        }

        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Opens a gap of length slots at index after growing, then fills it from values.
         */
        @Override
        protected boolean insertArray(int index, long[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Copies length longs from values to the end of the stored range.
         */
        @Override
        protected boolean appendArray(long[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * With count 2 in an array of 2, inserting at 0 grows to 4, moves two longs up, and writes
         * slot 0.
         */
        @Override
        protected boolean insertItem(int index, long value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        /**
         * Collects the longs at the given indexes as doubles into an output sized to the index
         * count.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues vector) {
            int size = vector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = vector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * Grows a full array before writing at count.
         */
        @Override
        protected boolean appendItem(long value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected long getItem(int index) {
            return this.items[index];
        }

        /**
         * With count 5, index 2 and length 1, count becomes 4, slots 3 and 4 move to 2 and 3, and
         * slot 4 is zeroed.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, 0L);
                ++super.modCount;
            }

        }

        /**
         * Returns the replaced long after bumping modCount.
         */
        @Override
        protected long setItem(int index, long value) {
            long ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Returns a separate SciListLong holding the range, after the same bound checks.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListLong(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Overwrites existing slots only; count and capacity stay as they are.
         */
        @Override
        protected void setArray(int index, long[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        private SciListLong(SciListLong source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        /**
         * The cast truncates toward zero, so -2.7 searches for -2.
         */
        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, (long)value, mode);
        }

        public SciListLong(int capacity) {
            super(capacity);
        }

        /**
         * Sizes the output to length and lets SciListUtil copy the range.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }
    }

    /**
     * Smart Float list; each order or spacing query walks the whole stored range.
     */
    static class SmartSciListFloat extends SciListFloat implements ISmartList<Float> {
        public static final Parcelable.Creator<SmartSciListFloat> CREATOR = new Parcelable.Creator<SmartSciListFloat>() {
            public SmartSciListFloat createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListFloat[] newArray(int size) {
                return new SmartSciListFloat[size];
            }
        };

        /**
         * Resolves to the Float overload after a full-list order check.
         */
        @Override
        public int findIndex(Float value, SearchMode head) {
            return findIndex(value, head, isDataSortedAscending());
        }

        /**
         * Non-negative spacing at tolerance 0.000125 counts as evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        public SmartSciListFloat(int capacity) {
            super(capacity);
        }

        /**
         * Supplies the ascending-order answer to the three-argument search.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }
    }

    /**
     * Float-array storage using allocate, insertArrayAt, appendValue, insertValue, valueAt,
     * replaceValue and replaceRange, with the same packing and growth rules.
     */
    static class SciListFloat extends SciListBaseFloat {
        public static final Parcelable.Creator<SciListFloat> CREATOR = new Parcelable.Creator<SciListFloat>() {
            public SciListFloat createFromParcel(Parcel source) {
                return null;
            }

            public SciListFloat[] newArray(int size) {
                return new SciListFloat[size];
            }
        };

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Moves the first count floats into a new array from allocate. It throws below count and
         * does nothing at exactly count.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    float[] newItems = this.allocate(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.allocate(0);
                }
            }
        }

        /**
         * An empty array becomes 4 long; after that each growth doubles the length unless the
         * minimum is larger.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Unboxes with floatValue and searches slots 0 to count.
         */
        @Override
        public int findIndex(Float value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.floatValue(), head);
        }

        /**
         * Zeros the used slots to 0.0F and resets count, keeping the array.
         */
        public void clear() {
            if (super.count > 0) {
                java.util.Arrays.fill(this.items, 0, super.count, 0.0F);
                super.count = 0;
                ++super.modCount;
            }

        }

        /**
         * SciListUtil checks the given range of the float array for NaN values.
         */
        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Grows, shifts the tail from index up by length, then copies values into the gap.
         */
        @Override
        protected boolean insertArrayAt(int index, float[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Copies the whole block after count once, after one growth step.
         */
        @Override
        protected boolean appendArray(float[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Grows a full array before writing at count and advancing it.
         */
        @Override
        protected boolean appendValue(float value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        /**
         * Writes the floats at the listed indexes, as doubles, into an output sized to the index
         * count.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues vector) {
            int size = vector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = vector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * Shifts only when index is below count, so an index equal to count becomes an append.
         */
        @Override
        protected boolean insertValue(int index, float value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected float valueAt(int index) {
            return this.items[index];
        }

        /**
         * Reduces count, closes the gap by moving the tail down, and zeros the vacated end slots.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, 0.0F);
                ++super.modCount;
            }

        }

        /**
         * Returns the old float and records the change in modCount.
         */
        @Override
        protected float replaceValue(int index, float value) {
            float ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Checks the bounds and returns a separate SciListFloat copy of the range.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListFloat(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Overwrites length floats from index without touching count.
         */
        @Override
        protected void replaceRange(int index, float[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        private SciListFloat(SciListFloat source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        /**
         * The double is narrowed to the nearest float before the search, so a value such as 0.1 is
         * matched as its float form.
         */
        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, (float)value, mode);
        }

        public SciListFloat(int capacity) {
            super(capacity);
        }

        /**
         * Resizes the output to length before SciListUtil copies the range.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }
    }

    /**
     * Smart Double list; order and spacing are recomputed over all stored items per call.
     */
    static class SmartSciListDouble extends SciListDouble implements ISmartList<Double> {
        public static final Parcelable.Creator<SmartSciListDouble> CREATOR = new Parcelable.Creator<SmartSciListDouble>() {
            public SmartSciListDouble createFromParcel(Parcel source) {
                return null;
            }

            public SmartSciListDouble[] newArray(int size) {
                return new SmartSciListDouble[size];
            }
        };

        /**
         * Resolves to the Double overload after a full-list order check.
         */
        @Override
        public int findIndex(Double value, SearchMode head) {
            return findIndex(value, head, isDataSortedAscending());
        }

        /**
         * Treats a spacing measure of zero or more at tolerance 0.000125 as evenly spaced.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return this.isEvenlySpaced(0, super.count, 0.000125D) >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, super.count);
        }

        public SmartSciListDouble(int capacity) {
            super(capacity);
        }

        /**
         * Passes the ascending-order answer into the three-argument search.
         */
        @Override
        public int findIndex(double value, SearchMode mode) {
            return this.findIndex(value, mode, this.isDataSortedAscending());
        }
    }

    /**
     * Double-array storage with the same method names as SciListFloat and the same slot-0 packing,
     * growth and modCount rules.
     */
    static class SciListDouble extends SciListBaseDouble {
        public static final Parcelable.Creator<SciListDouble> CREATOR = new Parcelable.Creator<SciListDouble>() {
            public SciListDouble createFromParcel(Parcel source) {
                return null;
            }

            public SciListDouble[] newArray(int size) {
                return new SciListDouble[size];
            }
        };

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Copies the first count doubles into a new array from allocate; a request below count
         * throws and one equal to count is ignored.
         */
        private void setCapacity(int capacity) {
            if (capacity < count) {
                throw new IllegalArgumentException("capacity");
            } else if (capacity != count) {
                if (capacity > 0) {
                    double[] newItems = this.allocate(capacity);
                    if (count > 0) {
                        arraycopy(items, 0, newItems, 0, count);
                    }

                    this.items = newItems;
                } else {
                    this.items = this.allocate(0);
                }
            }
        }

        /**
         * Length 4 needing 5 becomes 8; length 0 needing 6 becomes 6, because 4 is too small.
         */
        private void ensureCapacity(int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0?4:items.length * 2;
                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                this.setCapacity(newCapacity);
            }
        }

        /**
         * Unboxes with doubleValue and searches slots 0 to count.
         */
        @Override
        public int findIndex(Double value, SearchMode head, boolean sortedAscending) {
            return SciListUtil.instance().findIndex(this.items, 0, super.count, sortedAscending, value.doubleValue(), head);
        }

        /**
         * Zeros the used slots to 0.0D, resets count and keeps capacity.
         */
        public void clear() {
            if (super.count > 0) {
                java.util.Arrays.fill(this.items, 0, super.count, 0.0D);
                super.count = 0;
                ++super.modCount;
            }

        }

        /**
         * Passes the range of the double array to SciListUtil for the NaN check.
         */
        @Override
        public boolean containsNaN(int start, int length) {
            return SciListUtil.instance().containsNaN(items, start, length);
        }

        /**
         * Grows first, moves the tail from index up by length, then copies values into the opened
         * slots.
         */
        @Override
        protected boolean insertArrayAt(int index, double[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(this.items, index, this.items, index + length, super.count - index);
            arraycopy(values, 0, this.items, index, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Copies length doubles after the stored range once the array can hold them.
         */
        @Override
        protected boolean appendArray(double[] values, int length) {
            this.ensureCapacity(super.count + length);
            arraycopy(values, 0, this.items, super.count, length);
            super.count += length;
            ++super.modCount;
            return true;
        }

        /**
         * Grows when full, then writes at count and advances it.
         */
        @Override
        protected boolean appendValue(double value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            this.items[super.count++] = value;
            ++super.modCount;
            return true;
        }

        /**
         * Fills the output, sized to the index count, with the doubles at the listed indexes.
         */
        @Override
        public void getDoubleValues(DoubleValues doubleValues, IntegerValues vector) {
            int size = vector.size();
            doubleValues.setSize(size);
            double[] values = doubleValues.getItemsArray();
            int[] indexes = vector.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, values, indexes, size);
        }

        /**
         * With count 4 in an array of 8, inserting at 4 skips the shift and writes slot 4
         * directly.
         */
        @Override
        protected boolean insertValue(int index, double value) {
            if (super.count == this.items.length) {
                this.ensureCapacity(super.count + 1);
            }

            if (index < super.count) {
                arraycopy(this.items, index, this.items, index + 1, super.count - index);
            }
            this.items[index] = value;
            ++super.count;
            ++super.modCount;
            return true;
        }

        @Override
        public double isEvenlySpaced(int start, int length, double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(this.items, start, length, tolerance);
        }

        @Override
        public boolean isSortedAscending(int start, int length) {
            return SciListUtil.instance().isSortedAscending(this.items, start, length);
        }

        @Override
        protected double valueAt(int index) {
            return this.items[index];
        }

        /**
         * Shrinks count, moves the tail down over the removed block, and zeros the freed end
         * slots.
         */
        @Override
        protected void removeItems(int index, int length) {
            if (length > 0) {
                super.count -= length;
                if (index < super.count) {
                    arraycopy(this.items, index + length, this.items, index, super.count - index);
                }

                java.util.Arrays.fill(this.items, super.count, super.count + length, 0.0D);
                ++super.modCount;
            }

        }

        /**
         * Returns the replaced double after bumping modCount.
         */
        @Override
        protected double replaceValue(int index, double value) {
            double ret = this.items[index];
            ++super.modCount;
            this.items[index] = value;
            return ret;
        }

        /**
         * Checks the bounds and returns a separate SciListDouble copy of the range.
         */
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex >= 0 && toIndex <= this.size()) {
                if (fromIndex > toIndex) {
                    throw new IllegalArgumentException();
                } else {
                    return new SciListDouble(this, fromIndex, toIndex);
                }
            } else {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Overwrites length doubles from index, leaving count and capacity unchanged.
         */
        @Override
        protected void replaceRange(int index, double[] values, int length) {
            arraycopy(values, 0, this.items, index, length);
            ++super.modCount;
        }

        private SciListDouble(SciListDouble source, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);
            arraycopy(source.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int findIndex(double value, SearchMode mode, boolean sortedAscending) {
            // The double is passed unchanged, so no rounding happens before the search.
            return SciListUtil.instance().findIndex(items, 0, count, sortedAscending, value, mode);
        }

        public SciListDouble(int capacity) {
            super(capacity);
        }

        /**
         * Resizes the output to length and hands start and length to SciListUtil.
         */
        @Override
        public void getDoubleValues(DoubleValues values, int start, int length) {
            values.setSize(length);
            double[] valuesArray = values.getItemsArray();
            SciListUtil.instance().getValues(this.items, 0, valuesArray, start, length);
        }
    }
}
