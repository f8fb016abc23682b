/*
 * Mirrors the double list for float storage: it implements the boxed List<Float> contract and the
 * ISciListFloat range operations over a primitive float array, and subclasses do the actual
 * storage changes. Each public method validates nulls and positions, converts boxed or collection
 * input into a float array, and calls an abstract hook such as appendArray, insertArrayAt,
 * replaceRange or removeItems. Reads go through valueAt, and min/max work is delegated to
 * SciListUtil with the backing array and count. Subclasses and the inner iterator share items,
 * count and modCount, and the iterator uses modCount to spot changes made outside itself. The list
 * can be written to an Android Parcel as count, capacity and values.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.FloatValues;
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

abstract class SciListBaseFloat implements ISciListFloat
{
    /**
     * Set to Float.class and used as the element class when IterableUtil.toArray converts an
     * Iterable that is not a Collection.
     */
    protected final Class itemsClass;

    /**
     * Backing array; its length is the capacity, and only the first count entries are passed to
     * the min/max, maximum and minimum queries.
     */
    protected float[] items;

    /**
     * Count of values in use, read by size, isEmpty, the index checks and the iterator, and
     * overwritten directly by setSize.
     */
    protected int count;

    /**
     * Snapshot source for FloatItemIterator; within this class it is incremented only by the
     * iterator's remove.
     */
    protected transient int modCount = 0;

    protected SciListBaseFloat(int initialCapacity)
    {
        // A capacity of zero is allowed and produces an empty array; only negative values are
        // rejected.
        if (initialCapacity < 0) 
        {
            throw new IllegalArgumentException("capacity < 0");
        }

        items = allocate(initialCapacity);
        itemsClass = Float.class;
    }

    /**
     * Overridable float-array factory, called by the constructor and by collectionToArray.
     */
    protected float[] allocate(int capacity)
    {
        return new float[capacity];
    }

    @Override
    public final float[] getItemsArray()
    {
        return getItemsArray(true);
    }

    /**
     * The backing array is returned regardless of truncate, so it may be longer than size() and
     * reads should stop at size().
     */
    @Override
    public float[] getItemsArray(boolean truncate)
    {
        return items;
    }

    /**
     * The float is widened exactly to double; there is no index check here, unlike get.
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
     * Goes through getItemsArray() rather than the field, so an override of getItemsArray(boolean)
     * decides which array is scanned; the range is not checked against the list size.
     */
    @Override
    public void getMinMax(int startIndex, int count, IRange outRange)
    {
        float[] itemsArray = getItemsArray();
        SciListUtil.instance().minMax(itemsArray, startIndex, count, outRange);
    }

    @Override
    public void getMinMaxPositive(int startIndex, int count, IRange outRange)
    {
        float[] itemsArray = getItemsArray();
        SciListUtil.instance().minMaxPositive(itemsArray, startIndex, count, outRange);
    }

    @Override
    public Float getMaximum()
    {
        return SciListUtil.instance().maximum(items, 0, count);
    }

    @Override
    public Float getMinimum()
    {
        return SciListUtil.instance().minimum(items, 0, count);
    }

    @Override
    public final Class getItemsClass()
    {
        return itemsClass;
    }

    @Override
    public boolean add(Float object)
    {
        // Null is checked before the Float is unboxed for appendValue.
        Guard.notNull(object, "object");
        return appendValue(object);
    }

    @Override
    public boolean addAll(Collection<? extends Float> collection)
    {
        float[] floats = collectionToArray(collection);
        return appendArray(floats, floats.length);
    }

    @Override
    public void add(int index, Float object)
    {
        Guard.notNull(object, "object");
        // index == count passes checkIndex, so add(size(), x) appends.
        checkIndex(index);
        insertValue(index, object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Float> collection)
    {
        checkIndex(index);

        float[] floats = collectionToArray(collection);

        return insertArrayAt(index, floats, floats.length);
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
    public Float get(int index)
    {
        checkElementIndex(index);
        return valueAt(index);
    }

    @Override
    public int indexOf(Object object)
    {
        // Primitive == is used, so a NaN argument never matches and 0.0f matches -0.0f; a Double
        // or any other non-Float argument always gives -1.
        if ((null != object) && (object instanceof Float)) 
        {
            float toFind = (Float) object;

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
    public Iterator<Float> iterator()
    {
        return new FloatItemIterator();
    }

    @Override
    public int lastIndexOf(Object object)
    {
        if ((null != object) && (object instanceof Float))
        {
            float toFind = (Float) object;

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
    public ListIterator<Float> listIterator()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<Float> listIterator(int location)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Float remove(int index)
    {
        checkElementIndex(index);
        // Read before removeItems shifts the storage so that the removed value can be returned.
        float result = valueAt(index);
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

        // Removal goes through the iterator, whose remove updates its modCount snapshot along with
        // the list.
        Iterator<Float> it = iterator();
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
    public Float set(int index, Float object)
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
    public List<Float> subList(int start, int end)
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
        // A large enough array is reused and slots from count onward keep their old contents;
        // otherwise a new array of the same component type and length count is created.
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
        // Sets the count only; items keeps its length and contents, so the size has to stay within
        // items.length.
        this.count = size;
    }

    @Override
    public boolean addRange(Float[] values)
    {
        float[] floats = toPrimitiveArray(values);
        return appendArray(floats, floats.length);
    }

    @Override
    public boolean addRange(int start, Float[] values)
    {
        checkIndex(start);

        float[] floats = toPrimitiveArray(values);

        return insertArrayAt(start, floats, floats.length);
    }

    @Override
    public boolean addRange(int start, Iterable<Float> values)
    {
        checkIndex(start);
        Guard.notNull(values, "iterable");

        // Collections are delegated to addAll, which sizes its copy from size(); other iterables
        // are materialised as a Float[] first.
        if ((values instanceof Collection))
        {
            return addAll(start, (Collection<? extends Float>) values);
        }

        Float[] tempAr = (Float[]) IterableUtil.toArray(values, itemsClass);
        float[] floats = toPrimitiveArray(tempAr);

        return insertArrayAt(start, floats, floats.length);
    }

    @Override
    public boolean addRange(int start, IValues values)
    {
        checkIndex(start);

        // Only FloatValues is accepted; its raw items array goes to the subclass with size() as
        // the separate count.
        if (!(values instanceof FloatValues))
        {
            throw new IllegalArgumentException("Values should be of type FloatValues");
        }

        FloatValues tempValues = (FloatValues) values;

        return insertArrayAt(start, tempValues.getItemsArray(), tempValues.size());
    }

    @Override
    public boolean addRange(Iterable<Float> values)
    {
        Guard.notNull(values, "iterable");

        if ((values instanceof Collection))
        {
            return addAll((Collection<? extends Float>) values);
        }

        Float[] tempAr = (Float[]) IterableUtil.toArray(values, itemsClass);
        float[] floats = toPrimitiveArray(tempAr);

        return appendArray(floats, floats.length);
    }

    @Override
    public boolean addRange(IValues values)
    {
        if (!(values instanceof FloatValues))
        {
            throw new IllegalArgumentException("Values should be of type FloatValues");
        }

        FloatValues tempValues = (FloatValues) values;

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

        // Example: with 8 values, start 5 and count 4 fail because only 8 - 5 = 3 values follow
        // start.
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
        Iterator<Float> it = iterator();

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
    public void setRange(int start, Float[] values)
    {
        Guard.notNull(values, "values");

        checkIndex(start);
        // Example: with count 6, start 3 and two values check index 4, which exists, while three
        // values starting at 4 check index 6 and fail.
        int count = values.length;
        checkElementIndex(start + count - 1);

        float[] sourceFloates = toPrimitiveArray(values);

        replaceRange(start, sourceFloates, count);
    }

    @Override
    public void setRange(int start, Iterable<Float> values)
    {
        Guard.notNull(values, "iterable");

        checkIndex(start);

        // Copied to an array first because an iterable's length is known only after traversal.
        Float[] tempAr = (Float[]) IterableUtil.toArray(values, itemsClass);
        int count = tempAr.length;
        checkElementIndex(start + count - 1);

        float[] floats = toPrimitiveArray(tempAr);

        replaceRange(start, floats, count);
    }

    @Override
    public void setRange(int start, IValues values)
    {
        checkIndex(start);

        if (!(values instanceof FloatValues))
        {
            throw new IllegalArgumentException("Values should be of type FloatValues");
        }

        FloatValues tempValues = (FloatValues) values;
        int count = tempValues.size();
        checkElementIndex(start + count - 1);

        replaceRange(start, tempValues.getItemsArray(), count);
    }

    private void checkIndex(int index)
    {
        // Allows index count for insertion; element access uses checkElementIndex instead.
        if (index < 0 || index > count)
        {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Accepts only positions of existing values, 0 through count - 1, so an empty list rejects
     * every index.
     */
    private void checkElementIndex(int index)
    {
        if (index < 0 || index >= count)
        {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    private float[] collectionToArray(Collection<? extends Float> collection)
    {
        Guard.notNull(collection, "collection");

        // Sized from collection.size() and filled from its iterator; a null element throws
        // NullPointerException on unboxing.
        float[] floates = allocate(collection.size());
        Iterator<? extends Float> it = collection.iterator();

        int i = 0;
        while (it.hasNext())
        {
            floates[i++] = (Float) it.next();
        }

        return floates;
    }

    /**
     * Unboxes each element in order into a new array of equal length; a null element throws
     * NullPointerException.
     */
    private float[] toPrimitiveArray(Float[] arg)
    {
        Guard.notNull(arg, "array");

        final int length = arg.length;

        float[] outFloates = new float[length];

        int i = 0;
        for (Float value : arg)
        {
            outFloates[i++] = value;
        }

        return outFloates;
    }

    /**
     * Forward-only iterator that derives each position as count - remaining instead of storing a
     * cursor.
     */
    private class FloatItemIterator implements Iterator<Float>
    {
        private int expectedModCount;
        private int remaining;
        private int lastReturned;

        private FloatItemIterator()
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
        public Float next()
        {
            if (modCount != expectedModCount)
            {
                throw new ConcurrentModificationException();
            }

            if (remaining == 0)
            {
                throw new NoSuchElementException();
            }

            // Example: with count 4 and remaining 4 this returns index 0 and leaves remaining at
            // 3, so the next call returns index 1.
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

            SciListBaseFloat.this.remove(lastReturned);
            // Cleared so that calling remove twice without next throws IllegalStateException.
            lastReturned = -1;

            // Bumps modCount and the snapshot together so this iterator stays valid while any
            // other live iterator fails its next check.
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
        // Order is count, capacity, then the full backing array including unused slots, and a
        // reader has to follow the same order.
        dest.writeInt(count);
        dest.writeInt(items.length);
        dest.writeFloatArray(items);
    }

    /*
     * Abstract methods
     */

    protected abstract float replaceValue(int index, float value);

    protected abstract boolean appendValue(float value);

    protected abstract boolean appendArray(float[] array, int count);

    /**
     * Read hook used by get, indexOf, lastIndexOf and the iterator, and by getDoubleValue without
     * an index check.
     */
    protected abstract float valueAt(int index);

    /**
     * Receives a source array and how many of its leading values to copy, after setRange has
     * checked start + count - 1 as an existing index.
     */
    protected abstract void replaceRange(int start, float[] items, int count);

    /**
     * Reached from both remove overloads and removeRange after the position has been checked
     * against the current size.
     */
    protected abstract void removeItems(int start, int count);

    protected abstract boolean insertValue(int index, float value);

    protected abstract boolean insertArrayAt(int index, float[] array, int count);
}
