/*
 * Implements the boxed List<Double> contract and the range operations of ISciListDouble on top of
 * a primitive double array, and leaves the actual storage changes to subclasses. Public methods
 * check nulls and indexes, unbox or copy their input into double arrays, and then hand off to
 * abstract hooks such as appendArray, insertArrayAt, replaceRange and removeItems. Reads go
 * through valueAt, and the min/max queries pass the backing array and count to SciListUtil. The
 * fields items, count and modCount are shared with subclasses and with the inner iterator, which
 * compares modCount against a snapshot to detect outside changes. The list can also write its
 * count, capacity and values to an Android Parcel.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

abstract class SciListBaseDouble implements ISciListDouble
{
    /**
     * Boxed element type, set once to Double.class in the constructor and passed to
     * IterableUtil.toArray when an Iterable that is not a Collection is converted.
     */
    protected final Class itemsClass;

    /**
     * Backing storage whose length is the capacity; the min/max, maximum and minimum queries read
     * only its first count entries.
     */
    protected double[] items;

    /**
     * Number of values in use; size, isEmpty, both index checks and the iterator read it, and
     * setSize writes it directly.
     */
    protected int count;

    /**
     * Change counter that DoubleItemIterator compares with its own snapshot; in this class only
     * the iterator's remove increments it.
     */
    protected transient int modCount = 0;

    protected SciListBaseDouble(int initialCapacity)
    {
        // Zero is accepted and gives an empty backing array; only negative capacities are
        // rejected.
        if (initialCapacity < 0) 
        {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = allocate(initialCapacity);
        itemsClass = Double.class;
    }

    /**
     * Overridable factory for double arrays, used both by the constructor and by
     * collectionToArray.
     */
    protected double[] allocate(int capacity)
    {
        return new double[capacity];
    }

    @Override
    public final double[] getItemsArray()
    {
        return getItemsArray(true);
    }

    /**
     * Returns the backing array itself whatever truncate is, so it can include slots past count
     * and callers should bound reads by size().
     */
    @Override
    public double[] getItemsArray(boolean truncate)
    {
        return items;
    }

    /**
     * Unlike get, this goes straight to valueAt without an index check, so out-of-range handling
     * is left to the subclass's valueAt.
     */
    @Override
    public final double getDoubleValue(int index)
    {
        return valueAt(index);
    }

    @Override
    public void getMinMax(IRange outRange)
    {
        SciListUtil.instance().minMax(items, 0, count, outRange);
    }

    /**
     * Reads through getItemsArray() instead of the field, so an override of getItemsArray(boolean)
     * changes which array is scanned; startIndex and count are not checked against the list size
     * here.
     */
    @Override
    public void getMinMax(int startIndex, int count, IRange outRange)
    {
        double[] itemsArray = getItemsArray();
        SciListUtil.instance().minMax(itemsArray, startIndex, count, outRange);
    }

    @Override
    public void getMinMaxPositive(int startIndex, int count, IRange outRange)
    {
        double[] itemsArray = getItemsArray();
        SciListUtil.instance().minMaxPositive(itemsArray, startIndex, count, outRange);
    }

    @Override
    public Double getMaximum()
    {
        return SciListUtil.instance().maximum(items, 0, count);
    }

    @Override
    public Double getMinimum()
    {
        return SciListUtil.instance().minimum(items, 0, count);
    }

    @Override
    public final Class getItemsClass()
    {
        return itemsClass;
    }

    @Override
    public boolean add(Double object)
    {
        // The null check runs before the Double is unboxed for appendValue.
        Guard.notNull(object, "object");
        return appendValue(object);
    }

    @Override
    public boolean addAll(Collection<? extends Double> collection)
    {
        double[] doubles = collectionToArray(collection);
        return appendArray(doubles, doubles.length);
    }

    @Override
    public void add(int index, Double object)
    {
        Guard.notNull(object, "object");
        // checkIndex accepts index == count, so add(size(), x) inserts at the end of the list.
        checkIndex(index);
        insertValue(index, object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Double> collection)
    {
        checkIndex(index);

        double[] doubles = collectionToArray(collection);

        return insertArrayAt(index, doubles, doubles.length);
    }

    @Override
    public boolean contains(Object object)
    {
        return indexOf(object) != -1;
    }

    @Override
    public boolean containsAll(Collection<?> collection) 
    {
        for (Object e : collection) 
        {
            if (!contains(e)) 
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public Double get(int index)
    {
        checkElementIndex(index);
        return valueAt(index);
    }

    @Override
    public int indexOf(Object object)
    {
        // Values are compared with primitive ==, so a NaN argument is never found and 0.0 matches
        // -0.0; any argument that is not a Double, such as a Float or Integer, gives -1.
        if ((null != object) && (object instanceof Double)) 
        {
            double toFind = (Double) object;

            for (int i = 0; i < count; i++) 
            {
                if (toFind == valueAt(i)) 
                {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public boolean isEmpty()
    {
        return count == 0;
    }

    @Override
    public Iterator<Double> iterator()
    {
        return new DoubleItemIterator();
    }

    @Override
    public int lastIndexOf(Object object)
    {
        if ((null != object) && (object instanceof Double))
        {
            double toFind = (Double) object;

            for (int i = count - 1; i >= 0; i--) 
            {
                if (toFind == valueAt(i)) 
                {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public ListIterator<Double> listIterator()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<Double> listIterator(int location)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Double remove(int index)
    {
        checkElementIndex(index);
        // The value is read before removeItems shifts the storage, so the removed element is the
        // one returned.
        double result = valueAt(index);
        removeItems(index, 1);
        return result;
    }

    @Override
    public boolean remove(Object object)
    {
        Guard.notNull(object, "object");

        int index = indexOf(object);

        if (index != -1)
        {
            removeItems(index, 1);
            return true;
        }

        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection)
    {
        Guard.notNull(collection, "collection");

        boolean result = false;

        // Removes through the iterator so that its remove keeps the iterator's modCount snapshot
        // in step with the list.
        Iterator<Double> it = iterator();
        while (it.hasNext()) 
        {
            if (collection.contains(it.next())) 
            {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    @Override
    public Double set(int index, Double object)
    {
        Guard.notNull(object, "object");
        checkElementIndex(index);
        return replaceValue(index, object);
    }

    @Override
    public int size()
    {
        return count;
    }

    @Override
    public List<Double> subList(int start, int end)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray()
    {
        int size = count;
        Object[] result = new Object[size];

        for (int i = 0; i < size; i++)
        {
            result[i] = this.get(i);
        }

        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] array)
    {
        // An array that is long enough is filled in place and returned, and its slots from count
        // onward keep their old contents; a shorter one is replaced by a new array of the same
        // component type with length count.
        if (array.length < count)
        {
            // we need to allocate a new array. Reuse the class of the param
            Class<?> arrayClass = array.getClass();
            Class<?> arrayElementClass = arrayClass.getComponentType();
            array = (T[]) Array.newInstance(arrayElementClass, count);
        }

        final int size = count;
        for (int i = 0; i < size; i++)
        {
            array[i] = (T) this.get(i);
        }

        return array;
    }

    @Override
    public void setSize(int size)
    {
        // Only the count changes; items is neither grown nor cleared, so the new size has to stay
        // within items.length.
        this.count = size;
    }

    @Override
    public boolean addRange(Double[] values)
    {
        double[] doubles = toPrimitiveArray(values);
        return appendArray(doubles, doubles.length);
    }

    @Override
    public boolean addRange(int start, Double[] values)
    {
        checkIndex(start);

        double[] doubles = toPrimitiveArray(values);

        return insertArrayAt(start, doubles, doubles.length);
    }

    @Override
    public boolean addRange(int start, Iterable<Double> values)
    {
        checkIndex(start);
        Guard.notNull(values, "iterable");

        // Collections go through addAll, which sizes its copy from size(); any other iterable is
        // first turned into a Double[] by IterableUtil.
        if ((values instanceof Collection))
        {
            return addAll(start, (Collection<? extends Double>) values);
        }

        Double[] tempAr = (Double[]) IterableUtil.toArray(values, itemsClass);
        double[] doubles = toPrimitiveArray(tempAr);

        return insertArrayAt(start, doubles, doubles.length);
    }

    @Override
    public boolean addRange(int start, IValues values)
    {
        checkIndex(start);

        // Only DoubleValues is accepted; its raw items array is passed with size() as the separate
        // count argument rather than the array's length.
        if (!(values instanceof DoubleValues))
        {
            throw new IllegalArgumentException("Values should be of type DoubleValues");
        }

        DoubleValues tempValues = (DoubleValues) values;

        return insertArrayAt(start, tempValues.getItemsArray(), tempValues.size());
    }

    @Override
    public boolean addRange(Iterable<Double> values)
    {
        Guard.notNull(values, "iterable");

        if ((values instanceof Collection))
        {
            return addAll((Collection<? extends Double>) values);
        }

        Double[] tempAr = (Double[]) IterableUtil.toArray(values, itemsClass);
        double[] doubles = toPrimitiveArray(tempAr);

        return appendArray(doubles, doubles.length);
    }

    @Override
    public boolean addRange(IValues values)
    {
        if (!(values instanceof DoubleValues))
        {
            throw new IllegalArgumentException("Values should be of type DoubleValues");
        }

        DoubleValues tempValues = (DoubleValues) values;

        return appendArray(tempValues.getItemsArray(), tempValues.size());
    }

    @Override
    public void removeRange(int start, int count)
    {
        checkIndex(start);

        if (count < 0)
        {
            throw new IndexOutOfBoundsException("count");
        }

        // Example: with 10 values, start 7 and count 4 fail because only 10 - 7 = 3 values follow
        // start, while start 10 with count 0 passes and removes nothing.
        if (this.count - start < count)
        {
            throw new IndexOutOfBoundsException("count");
        }

        removeItems(start, count);
    }

    @Override
    public boolean retainAll(Collection<?> collection)
    {
        Guard.notNull(collection, "collection");

        boolean result = false;
        Iterator<Double> it = iterator();

        while (it.hasNext())
        {
            if (!collection.contains(it.next()))
            {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    @Override
    public void setRange(int start, Double[] values)
    {
        Guard.notNull(values, "values");

        checkIndex(start);
        // Last written index is start + count - 1; with start 2 and three values it is 4, which
        // must be below count. An empty array gives start - 1, which passes only when start is
        // at least 1.
        int count = values.length;
        checkElementIndex(start + count - 1);

        double[] sourceDoublees = toPrimitiveArray(values);

        replaceRange(start, sourceDoublees, count);
    }

    @Override
    public void setRange(int start, Iterable<Double> values)
    {
        Guard.notNull(values, "iterable");

        checkIndex(start);

        // The iterable is copied to an array before the bounds check because its length is not
        // known until then.
        Double[] tempAr = (Double[]) IterableUtil.toArray(values, itemsClass);
        int count = tempAr.length;
        checkElementIndex(start + count - 1);

        double[] doubles = toPrimitiveArray(tempAr);

        replaceRange(start, doubles, count);
    }

    @Override
    public void setRange(int start, IValues values)
    {
        checkIndex(start);

        if (!(values instanceof DoubleValues))
        {
            throw new IllegalArgumentException("Values should be of type DoubleValues");
        }

        DoubleValues tempValues = (DoubleValues) values;
        int count = tempValues.size();
        checkElementIndex(start + count - 1);

        replaceRange(start, tempValues.getItemsArray(), count);
    }

    private void checkIndex(int index)
    {
        // Upper bound is count, not count - 1, so index count passes, as insertion at the end
        // needs; access to existing values uses checkElementIndex instead.
        if (index < 0 || index > count)
        {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Valid positions for reading or replacing a value are 0 through count - 1, so on an empty
     * list every index fails.
     */
    private void checkElementIndex(int index)
    {
        if (index < 0 || index >= count)
        {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    private double[] collectionToArray(Collection<? extends Double> collection)
    {
        Guard.notNull(collection, "collection");

        // Sized from collection.size() and filled from its iterator; a null element throws
        // NullPointerException when it is unboxed.
        double[] doublees = allocate(collection.size());
        Iterator<? extends Double> it = collection.iterator();

        int i = 0;
        while (it.hasNext())
        {
            doublees[i++] = (Double) it.next();
        }

        return doublees;
    }

    /**
     * Unboxes each element in order into a new array of the same length; a null element throws
     * NullPointerException.
     */
    private double[] toPrimitiveArray(Double[] arg)
    {
        Guard.notNull(arg, "array");

        final int length = arg.length;

        double[] outDoublees = new double[length];

        int i = 0;
        for (Double value : arg)
        {
            outDoublees[i++] = value;
        }

        return outDoublees;
    }

    /**
     * Forward-only iterator that computes each position as count - remaining, following the list's
     * current count instead of keeping its own cursor.
     */
    private class DoubleItemIterator implements Iterator<Double>
    {
        private int expectedModCount;
        private int remaining;
        private int lastReturned;

        private DoubleItemIterator()
        {
            expectedModCount = modCount;
            remaining = count;
            lastReturned = -1;
        }

        @Override
        public boolean hasNext()
        {
            return remaining != 0;
        }

        @Override
        public Double next()
        {
            if (modCount != expectedModCount)
            {
                throw new ConcurrentModificationException();
            }

            if (remaining == 0)
            {
                throw new NoSuchElementException();
            }

            // Example: with count 3 and remaining 3 the first call returns index 0 and leaves
            // remaining at 2, so the next call returns index 1.
            lastReturned = count - remaining;
            remaining--;

            return get(lastReturned);
        }

        @Override
        public void remove()
        {
            if (modCount != expectedModCount)
            {
                throw new ConcurrentModificationException();
            }

            if (lastReturned < 0)
            {
                throw new IllegalStateException();
            }

            SciListBaseDouble.this.remove(lastReturned);
            // Resetting lastReturned makes a second remove without an intervening next throw
            // IllegalStateException.
            lastReturned = -1;

            // Raising modCount and the snapshot together keeps this iterator usable, while any
            // other live iterator over the list fails its next check.
            expectedModCount = ++modCount;
        }
    }

    /*
     * Parcelable
     */

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the count, then the capacity, then the whole backing array including unused
        // slots; whatever reads the parcel back has to consume them in this order.
        dest.writeInt(count);
        dest.writeInt(items.length);
        dest.writeDoubleArray(items);
    }

    /*
     * Abstract methods
     */

    protected abstract double replaceValue(int index, double value);

    protected abstract boolean appendValue(double value);

    protected abstract boolean appendArray(double[] array, int count);

    /**
     * Read hook used by get, indexOf, lastIndexOf and the iterator; getDoubleValue calls it
     * without an index check.
     */
    protected abstract double valueAt(int index);

    /**
     * Gets a source array plus the number of its leading values to copy; each setRange overload
     * has already checked start + count - 1 as an existing index.
     */
    protected abstract void replaceRange(int start, double[] items, int count);

    /**
     * Called by both remove overloads and removeRange once the position has been checked against
     * the current size.
     */
    protected abstract void removeItems(int start, int count);

    protected abstract boolean insertValue(int index, double value);

    protected abstract boolean insertArrayAt(int index, double[] array, int count);
}
