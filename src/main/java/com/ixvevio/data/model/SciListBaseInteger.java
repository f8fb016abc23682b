/*
 * Wraps a primitive int array as a List of boxed Integer values, with count marking how many
 * leading slots hold live items and the rest serving as spare capacity. Public List and range
 * methods validate positions with checkIndex (insertion points 0 to count) or checkElementIndex
 * (existing items 0 to count-1). They then convert Integer arrays, collections, iterables or
 * IntegerValues into int arrays and hand the work to abstract storage hooks that a subclass
 * implements. ItemIterator counts down from the size and compares modCount to detect outside
 * changes, and removeAll and retainAll delete through it.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.IntegerValues;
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
 * Every loop here reads positions 0 to count-1 through getItem, so each storage hook has to leave
 * count equal to the number of live items at the front of items.
 */
abstract class SciListBaseInteger implements ISciListInteger {
    /**
     * Backing storage whose length is the capacity and may exceed count; getItemsArray returns
     * this same array and writeToParcel writes it in full.
     */
    protected int[] items;
    /**
     * Number of live items and the highest insertion point checkIndex accepts; setSize overwrites
     * it with no check against items.length.
     */
    protected int count;
    /**
     * Compared by ItemIterator against its snapshot; the iterator's own remove advances it, and it
     * is not written to a Parcel.
     */
    protected transient int modCount;

    /**
     * Integer.class, used as the element type when IterableUtil turns an Iterable into an array
     * and reported by getItemsClass.
     */
    protected final Class itemsClass;

    /**
     * A capacity of 0 is allowed and yields an empty backing array; only negative values are
     * rejected.
     */
    protected SciListBaseInteger(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = allocateArray(capacity);
        itemsClass = Integer.class;
    }

    /**
     * Overridable allocation hook through which the constructor and toIntArrayFromCollection size
     * their arrays.
     */
    protected int[] allocateArray(int capacity) {
        return new int[capacity];
    }

    /**
     * Unboxes each element in order into an exactly sized new array; a null element fails on
     * unboxing with a NullPointerException before any storage hook runs.
     */
    private int[] toIntArray(Integer[] values) {
        Guard.notNull(values, "array");

        final int[] array = new int[values.length];
        int index = 0;
        for (int value : values) {
            array[index++] = value;
        }
        return array;
    }

    /**
     * Same unboxing as toIntArray but for a Collection, sizing the array from size() before
     * iterating, so the size has to match what the iterator yields.
     */
    private int[] toIntArrayFromCollection(Collection<Integer> values) {
        Guard.notNull(values, "collection");

        final int[] array = allocateArray(values.size());
        int index = 0;
        for (int value : values) {
            array[index++] = value;
        }
        return array;
    }

    /**
     * Accepts 0 to count inclusive, the valid insertion points: with count 3, index 3 passes and
     * appends while 4 throws.
     */
    private void checkIndex(int index) {
        if (index < 0 || index > count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Accepts only existing positions: with count 3, index 3 throws, and an empty list rejects
     * every index.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * The public methods run the bounds checks before calling these hooks; arrayCount lets a
     * caller pass an array longer than the part to use, as the IValues overloads do.
     */
    protected abstract boolean insertArray(int index, int[] array, int arrayCount);
    protected abstract boolean appendArray(int[] array, int arrayCount);

    protected abstract boolean appendItem(int item);
    protected abstract boolean insertItem(int index, int item);
    protected abstract int getItem(int index);
    protected abstract void removeItems(int index, int itemCount);
    protected abstract int setItem(int index, int item);
    protected abstract void setArray(int index, int[] array, int arrayCount);

    /**
     * Derives each position from how many items are left rather than storing a cursor, so a
     * removal through remove() keeps its place.
     */
    private class ItemIterator implements Iterator<Integer> {
        private int expectedModCount = modCount;

        private int remaining = count;
        private int lastIndex = -1;

        @Override
        public Integer next() {
            if (modCount == expectedModCount) {
                final int remaining = this.remaining;
                if (remaining == 0) {
                    throw new NoSuchElementException();
                }

                // With count 5 and remaining 5 the first call reads index 0; after remove()
                // shrinks count to 4 while remaining is 4, the next call reads index 0 again, the
                // item that slid into the removed slot.
                final int index = lastIndex = (count - remaining);
                this.remaining = remaining - 1;
                return get(index);
            }

            throw new ConcurrentModificationException();
        }

        @Override
        public boolean hasNext() {
            // Does not compare modCount; only next and remove report concurrent changes.
            return remaining != 0;
        }

        @Override
        public void remove() {
            if (modCount == expectedModCount) {
                if (lastIndex < 0) {
                    throw new IllegalStateException();
                }

                // Removes through the outer list, then advances modCount and the snapshot together
                // so this iterator stays usable while other live iterators throw on their next
                // call; resetting lastIndex makes a second remove without next fail.
                SciListBaseInteger.this.remove(lastIndex);
                lastIndex = -1;
                expectedModCount = ++modCount;
            } else {
                throw new ConcurrentModificationException();
            }
        }
    }

    @Override
    public boolean add(Integer object) {
        // Null is rejected up front because appendItem takes an unboxed int.
        Guard.notNull(object, "object");

        return appendItem(object);
    }

    @Override
    public void add(int location, Integer object) {
        Guard.notNull(object, "object");

        // location may equal size, which appends at the end.
        checkIndex(location);
        insertItem(location, object);
    }

    @Override
    public boolean addAll(Collection<? extends Integer> collection) {
        // The whole collection is unboxed into a fresh array first, so a null element fails before
        // anything is appended.
        final int[] array = toIntArrayFromCollection((Collection<Integer>) collection);
        return appendArray(array, array.length);
    }

    @Override
    public boolean addAll(int location, Collection<? extends Integer> collection) {
        checkIndex(location);
        final int[] array = toIntArrayFromCollection((Collection<Integer>) collection);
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
    public final int[] getItemsArray() {
        return getItemsArray(true);
    }

    @Override
    public final Class getItemsClass() {
        return itemsClass;
    }

    @Override
    public void getMinMax(IRange outRange) {
        // Scans only the live range 0 to count, ignoring spare capacity, and writes the result
        // into outRange.
        SciListUtil.instance().minMax(items, 0, count, outRange);
    }

    @Override
    public void getMinMax(int start, int size, IRange outRange) {
        // start and size are passed on without being checked against count.
        final int[] items = getItemsArray();
        SciListUtil.instance().minMax(items, start, size, outRange);
    }

    @Override
    public void getMinMaxPositive(int start, int size, IRange outRange) {
        final int[] items = getItemsArray();
        SciListUtil.instance().minMaxPositive(items, start, size, outRange);
    }

    @Override
    public boolean addRange(int location, Integer[] values) {
        checkIndex(location);
        final int[] array = toIntArray(values);
        return insertArray(location, array, array.length);
    }

    @Override
    public int indexOf(Object object) {
        // Only Integer arguments can match, so a Long or null gives -1; values are compared
        // unboxed, so equal numbers in distinct Integer objects match.
        if (object != null && object instanceof Integer) {
            final int integer = (Integer)object;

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
    public Iterator<Integer> iterator() {
        return new ItemIterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object != null && object instanceof Integer) {
            final int integer = (Integer)object;

            // Scans from the end so the highest matching position is found first.
            for (int i = count - 1; i >= 0; --i) {
                if (integer == getItem(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public ListIterator<Integer> listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<Integer> listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Integer get(int location) {
        checkElementIndex(location);
        return getItem(location);
    }

    @Override
    public Integer getMaximum() {
        return SciListUtil.instance().maximum(items, 0, count);
    }

    @Override
    public Integer getMinimum() {
        return SciListUtil.instance().minimum(items, 0, count);
    }

    @Override
    public Integer remove(int location) {
        checkElementIndex(location);
        // The value is read before removeItems shifts the storage, so the removed item is what is
        // returned.
        final int result = getItem(location);
        removeItems(location, 1);
        return result;
    }

    @Override
    public boolean remove(Object object) {
        Guard.notNull(object, "object");

        // Only the first matching position is removed.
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

        // Deleting through the iterator updates modCount and keeps the iteration position right;
        // the result is true if at least one item was removed.
        final Iterator<Integer> it = iterator();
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
        // Keeps the range inside the live items: with count 10 and start 7, size 3 passes and size
        // 4 throws, and start equal to count passes only with size 0.
        if (count - start < size) {
            throw new IndexOutOfBoundsException("count");
        }

        removeItems(start, size);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        Guard.notNull(collection, "collection");

        boolean removed = false;

        // contains receives each item boxed as Integer, so a collection holding other number types
        // such as Long matches nothing and every item is removed.
        final Iterator<Integer> it = iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public Integer set(int location, Integer object) {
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
    public List<Integer> subList(int start, int end) {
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
        // A too short array is replaced by a new one of the same component type sized to count;
        // otherwise the given array is filled from index 0 and entries at count and beyond are
        // left as they were.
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
        // Writes count, then the capacity, then the whole backing array including spare slots, so
        // a reader has to take them back in that order.
        out.writeInt(count);
        out.writeInt(items.length);
        out.writeIntArray(items);
    }

    @Override
    public int[] getItemsArray(boolean full) {
        // Returns the shared backing array whatever the flag, so its length is the capacity and
        // writes through it change the list.
        return items;
    }

    @Override
    public void setRange(int index, Integer[] values) {
        Guard.notNull(values, "values");

        checkIndex(index);
        // From here on the local count shadows the field and holds the number of incoming values.
        final int count = values.length;
        // Checks the last target position, so with count 10 and index 8, up to two values are
        // accepted.
        checkElementIndex(index + count - 1);

        setArray(index, toIntArray(values), count);
    }

    @Override
    public boolean addRange(Integer[] values) {
        final int[] array = toIntArray(values);
        return appendArray(array, array.length);
    }

    @Override
    public void setRange(int index, Iterable<Integer> values) {
        Guard.notNull(values, "iterable");

        checkIndex(index);
        //noinspection SuspiciousToArrayCall
        final Integer[] array = (Integer[]) IterableUtil.toArray(values, itemsClass);
        final int count = array.length;
        checkElementIndex(index + count - 1);

        setArray(index, toIntArray(array), count);
    }

    @Override
    public boolean addRange(Iterable<Integer> values) {
        Guard.notNull(values, "iterable");

        // Collections go through addAll, which unboxes them directly; any other iterable is first
        // turned into an Integer array.
        if (values instanceof Collection) {
            return addAll((Collection<Integer>)values);
        } else {
            //noinspection SuspiciousToArrayCall
            final Integer[] array = (Integer[]) IterableUtil.toArray(values, itemsClass);
            final int[] intArray = toIntArray(array);
            return appendArray(intArray, intArray.length);
        }
    }

    @Override
    public boolean addRange(int location, Iterable<Integer> values) {
        // The insertion point is validated before the null check, so a bad index is reported even
        // when the iterable is null.
        checkIndex(location);
        Guard.notNull(values, "iterable");

        if (values instanceof Collection) {
            return addAll(location, (Collection<Integer>)values);
        } else {
            //noinspection SuspiciousToArrayCall
            final Integer[] array = (Integer[]) IterableUtil.toArray(values, itemsClass);
            final int[] intArray = toIntArray(array);
            return insertArray(location, intArray, intArray.length);
        }
    }

    @Override
    public void setRange(int index, IValues values) {
        checkIndex(index);

        // Only IntegerValues is accepted because its int backing array goes to setArray unchanged,
        // with values.size() limiting how many of its entries are used.
        if (!(values instanceof IntegerValues)) {
            throw new IllegalArgumentException("Values should be of type IntegerValues");
        }

        final int count = values.size();
        checkElementIndex(index + count - 1);

        setArray(index, ((IntegerValues)values).getItemsArray(), count);
    }

    @Override
    public boolean addRange(IValues values) {
        if (!(values instanceof IntegerValues)) {
            throw new IllegalArgumentException("Values should be of type IntegerValues");
        }

        // Passes the IntegerValues backing array together with its size, so spare capacity in that
        // array is not appended.
        return appendArray(((IntegerValues)values).getItemsArray(), values.size());
    }

    @Override
    public boolean addRange(int index, IValues values) {
        checkIndex(index);

        if (!(values instanceof IntegerValues)) {
            throw new IllegalArgumentException("Values should be of type IntegerValues");
        }

        return insertArray(index, ((IntegerValues) values).getItemsArray(), values.size());
    }
}
