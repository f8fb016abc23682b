/*
 * Wraps a primitive long array as a List of boxed Long values, with count marking how many leading
 * slots hold live items and the rest serving as spare capacity. Public methods check positions
 * with checkIndex for insertion points (0 to count) or checkElementIndex for existing items (0 to
 * count-1). They unbox Long arrays, collections, iterables or LongValues into long arrays and pass
 * them to abstract storage hooks that a subclass implements. ItemIterator counts down from the
 * size, uses modCount to notice outside changes, and serves as the deletion path for removeAll and
 * retainAll.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.LongValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Every loop here reads positions 0 to count-1 through getItem, so each storage hook has to keep
 * count equal to the number of live items at the front of items.
 */
abstract class SciListBaseLong implements ISciListLong {
    /**
     * Backing storage whose length is the capacity and may exceed count; getItemsArray hands out
     * this same array and writeToParcel writes all of it.
     */
    protected long[] items;
    /**
     * Number of live items and the largest insertion point checkIndex allows; setSize sets it with
     * no check against items.length.
     */
    protected int count;
    /**
     * Matched by ItemIterator against its snapshot and advanced by that iterator's remove; it is
     * not part of the parcel output.
     */
    protected transient int modCount;

    /**
     * Long.class, the element type IterableUtil builds arrays of, also reported by getItemsClass.
     */
    protected final Class itemsClass;

    /**
     * Zero capacity gives an empty backing array; only a negative capacity throws.
     */
    protected SciListBaseLong(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = allocateArray(capacity);
        itemsClass = Long.class;
    }

    /**
     * Overridable allocation hook used by the constructor and by toLongArrayFromCollection.
     */
    protected long[] allocateArray(int capacity) {
        return new long[capacity];
    }

    /**
     * Unboxes each element in order into an exactly sized new array; a null element throws a
     * NullPointerException on unboxing before any storage hook runs.
     */
    private long[] toLongArray(Long[] values) {
        Guard.notNull(values, "array");

        final long[] array = new long[values.length];
        int index = 0;
        for (long value : values) {
            array[index++] = value;
        }
        return array;
    }

    /**
     * Sizes the array from the collection's size() before iterating, so the size has to match the
     * number of elements its iterator yields.
     */
    private long[] toLongArrayFromCollection(Collection<Long> values) {
        Guard.notNull(values, "collection");

        final long[] array = allocateArray(values.size());
        int index = 0;
        for (long value : values) {
            array[index++] = value;
        }
        return array;
    }

    /**
     * Accepts 0 to count inclusive: with count 4, index 4 passes as an append position and 5
     * throws.
     */
    private void checkIndex(int index) {
        if (index < 0 || index > count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Accepts only existing positions: with count 4, index 4 throws, and an empty list rejects
     * every index.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * The public methods run the bounds checks before calling these hooks; arrayCount lets a
     * caller pass an array longer than the part to use, as the LongValues overloads do.
     */
    protected abstract boolean insertArray(int index, long[] array, int arrayCount);
    protected abstract boolean appendArray(long[] array, int arrayCount);

    protected abstract boolean appendItem(long item);
    protected abstract boolean insertItem(int index, long item);
    protected abstract long getItem(int index);
    protected abstract void removeItems(int index, int itemCount);
    protected abstract long setItem(int index, long item);
    protected abstract void setArray(int index, long[] array, int arrayCount);

    /**
     * Derives each position from how many items remain instead of keeping a cursor, so a removal
     * through remove() keeps its place.
     */
    private class ItemIterator implements Iterator<Long> {
        private int expectedModCount = modCount;

        private int remaining = count;
        private int lastIndex = -1;

        @Override
        public Long next() {
            if (modCount == expectedModCount) {
                final int remaining = this.remaining;
                if (remaining == 0) {
                    throw new NoSuchElementException();
                }

                // With count 3 and remaining 3 the first call reads index 0; after remove() drops
                // count to 2 while remaining is 2, the next call reads index 0 again, the item
                // shifted into the removed slot.
                final int index = lastIndex = (count - remaining);
                this.remaining = remaining - 1;
                return get(index);
            }

            throw new ConcurrentModificationException();
        }

        @Override
        public boolean hasNext() {
            // Does not compare modCount; only next and remove detect concurrent changes.
            return remaining != 0;
        }

        @Override
        public void remove() {
            if (modCount == expectedModCount) {
                if (lastIndex < 0) {
                    throw new IllegalStateException();
                }

                // Removes via the outer list, then advances modCount and the snapshot together so
                // this iterator stays valid while other live iterators throw; clearing lastIndex
                // makes a repeated remove without next fail.
                SciListBaseLong.this.remove(lastIndex);
                lastIndex = -1;
                expectedModCount = ++modCount;
            } else {
                throw new ConcurrentModificationException();
            }
        }
    }

    @Override
    public boolean add(Long object) {
        // Null is refused before the value is unboxed for appendItem.
        Guard.notNull(object, "object");

        return appendItem(object);
    }

    @Override
    public void add(int location, Long object) {
        Guard.notNull(object, "object");

        // location may equal size, which appends at the end.
        checkIndex(location);
        insertItem(location, object);
    }

    @Override
    public boolean addAll(Collection<? extends Long> collection) {
        // The collection is fully unboxed into a new array first, so a null element fails before
        // anything is appended.
        final long[] array = toLongArrayFromCollection((Collection<Long>) collection);
        return appendArray(array, array.length);
    }

    @Override
    public boolean addAll(int location, Collection<? extends Long> collection) {
        checkIndex(location);
        final long[] array = toLongArrayFromCollection((Collection<Long>) collection);
        return insertArray(location, array, array.length);
    }

    @Override
    public boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object o : collection) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final double getDoubleValue(int index) {
        return getItem(index);
    }

    @Override
    public final long[] getItemsArray() {
        return getItemsArray(true);
    }

    @Override
    public final Class getItemsClass() {
        return itemsClass;
    }

    @Override
    public void getMinMax(IRange outRange) {
        // Looks only at the live range 0 to count, ignoring spare capacity, and fills outRange.
        SciListUtil.instance().minMax(items, 0, count, outRange);
    }

    @Override
    public void getMinMax(int start, int size, IRange outRange) {
        // start and size are forwarded without being checked against count.
        final long[] items = getItemsArray();
        SciListUtil.instance().minMax(items, start, size, outRange);
    }

    @Override
    public void getMinMaxPositive(int start, int size, IRange outRange) {
        final long[] items = getItemsArray();
        SciListUtil.instance().minMaxPositive(items, start, size, outRange);
    }

    @Override
    public boolean addRange(int location, Long[] values) {
        checkIndex(location);
        final long[] array = toLongArray(values);
        return insertArray(location, array, array.length);
    }

    @Override
    public int indexOf(Object object) {
        // Only Long arguments can match, so an Integer or null yields -1; the unboxed values are
        // compared, so equal numbers in distinct Long objects match.
        if (object != null && object instanceof Long) {
            final long integer = (Long)object;

            for (int i = 0; i < count; ++i) {
                if (integer == getItem(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public Iterator<Long> iterator() {
        return new ItemIterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object != null && object instanceof Long) {
            final long integer = (Long)object;

            // Walks backwards so the highest matching position is found first.
            for (int i = count - 1; i >= 0; --i) {
                if (integer == getItem(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public ListIterator<Long> listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<Long> listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long get(int location) {
        checkElementIndex(location);
        return getItem(location);
    }

    @Override
    public Long getMaximum() {
        return SciListUtil.instance().maximum(items, 0, count);
    }

    @Override
    public Long getMinimum() {
        return SciListUtil.instance().minimum(items, 0, count);
    }

    @Override
    public Long remove(int location) {
        checkElementIndex(location);
        // Reads the value before removeItems shifts the storage, so the returned item is the one
        // removed.
        final long result = getItem(location);
        removeItems(location, 1);
        return result;
    }

    @Override
    public boolean remove(Object object) {
        Guard.notNull(object, "object");

        // Removes only the first matching position.
        final int index = indexOf(object);
        if (index != -1) {
            removeItems(index, 1);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        Guard.notNull(collection, "collection");

        boolean removed = false;

        // Deleting through the iterator keeps modCount and the iteration position consistent; the
        // result is true once any item has been removed.
        final Iterator<Long> it = iterator();
        while (it.hasNext()) {
            if (collection.contains(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public void removeRange(int start, int size) {
        checkIndex(start);

        if (size < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        // Keeps the range inside the live items: with count 6 and start 4, size 2 passes and size
        // 3 throws.
        if (count - start < size) {
            throw new IndexOutOfBoundsException("count");
        }

        removeItems(start, size);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        Guard.notNull(collection, "collection");

        boolean removed = false;

        // contains receives each item boxed as Long, so a collection of Integer values matches
        // nothing and every item is removed.
        final Iterator<Long> it = iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public Long set(int location, Long object) {
        Guard.notNull(object, "object");

        checkElementIndex(location);
        return setItem(location, object);
    }

    @Override
    public void setSize(int size) {
        // Sets the live count directly, so callers have to keep it within items.length and own the
        // contents of any newly exposed slots.
        count = size;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public List<Long> subList(int start, int end) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        // Boxes each live item into a new array of exactly count entries.
        final Object[] result = new Object[count];
        for (int i = 0; i < count; ++i) {
            result[i] = get(i);
        }
        return result;
    }

    @Override
    public <T> T[] toArray(T[] contents) {
        // A shorter array is replaced by a new one of the same component type with count slots;
        // otherwise the given array is filled from index 0 and slots at count and beyond keep
        // their old contents.
        final T[] array = (contents.length < count)
                ? (T[]) Array
                    .newInstance(contents.getClass().getComponentType(), count)
                : contents;

        for (int i = 0; i < count; ++i) {
            array[i] = (T)get(i);
        }
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes count, then the capacity, then the full backing array including spare slots, so a
        // reader has to take them back in that order.
        out.writeInt(count);
        out.writeInt(items.length);
        out.writeLongArray(items);
    }

    @Override
    public long[] getItemsArray(boolean full) {
        // Returns the shared backing array regardless of the flag, so its length is the capacity
        // and changes through it alter the list.
        return items;
    }

    @Override
    public void setRange(int index, Long[] values) {
        Guard.notNull(values, "values");

        checkIndex(index);
        // From here on the local count shadows the field and holds the number of incoming values.
        final int count = values.length;
        // Checks the last target position, so with count 10 and index 8, up to two values are
        // accepted.
        checkElementIndex(index + count - 1);

        setArray(index, toLongArray(values), count);
    }

    @Override
    public boolean addRange(Long[] values) {
        final long[] array = toLongArray(values);
        return appendArray(array, array.length);
    }

    @Override
    public void setRange(int index, Iterable<Long> values) {
        Guard.notNull(values, "iterable");

        checkIndex(index);
        //noinspection SuspiciousToArrayCall
        final Long[] array = (Long[]) IterableUtil.toArray(values, itemsClass);
        final int count = array.length;
        checkElementIndex(index + count - 1);

        setArray(index, toLongArray(array), count);
    }

    @Override
    public boolean addRange(Iterable<Long> values) {
        Guard.notNull(values, "iterable");

        // Collections take the addAll route and are unboxed directly; other iterables are first
        // collected into a Long array.
        if (values instanceof Collection) {
            return addAll((Collection<Long>)values);
        } else {
            //noinspection SuspiciousToArrayCall
            final Long[] array = (Long[]) IterableUtil.toArray(values, itemsClass);
            final long[] longArray = toLongArray(array);
            return appendArray(longArray, longArray.length);
        }
    }

    @Override
    public boolean addRange(int location, Iterable<Long> values) {
        // The insertion point is checked before the null check, so a bad index is reported even
        // when the iterable is null.
        checkIndex(location);
        Guard.notNull(values, "iterable");

        if (values instanceof Collection) {
            return addAll(location, (Collection<Long>)values);
        } else {
            //noinspection SuspiciousToArrayCall
            final Long[] array = (Long[]) IterableUtil.toArray(values, itemsClass);
            final long[] longArray = toLongArray(array);
            return insertArray(location, longArray, longArray.length);
        }
    }

    @Override
    public void setRange(int index, IValues values) {
        checkIndex(index);

        // Only LongValues is accepted since its long backing array is handed to setArray
        // unchanged, with values.size() limiting how many entries are used.
        if (!(values instanceof LongValues)) {
            throw new IllegalArgumentException("Values should be of type LongValues");
        }

        final int count = values.size();
        checkElementIndex(index + count - 1);

        setArray(index, ((LongValues)values).getItemsArray(), count);
    }

    @Override
    public boolean addRange(IValues values) {
        if (!(values instanceof LongValues)) {
            throw new IllegalArgumentException("Values should be of type LongValues");
        }

        // Passes the LongValues backing array with its size, so spare capacity in that array is
        // not appended.
        return appendArray(((LongValues)values).getItemsArray(), values.size());
    }

    @Override
    public boolean addRange(int index, IValues values) {
        checkIndex(index);

        if (!(values instanceof LongValues)) {
            throw new IllegalArgumentException("Values should be of type LongValues");
        }

        return insertArray(index, ((LongValues) values).getItemsArray(), values.size());
    }
}
