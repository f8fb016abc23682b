/*
 * Base for lists of primitive shorts held in the items array, with count of them in use.
 * Subclasses supply the storage operations through the abstract get, set, insert, append and
 * remove hooks. The public List methods check indices, unbox Short, Short[] and collections into
 * short[], and then call those hooks. The iterator compares modCount with its own snapshot to
 * catch changes made behind it, and the statistics delegate to SciListUtil. IValues input, list
 * iterators and subList throw UnsupportedOperationException.
 */
package com.ixvevio.data.model;


import android.os.Parcel;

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

abstract class SciListBaseShort implements ISciListShort {
   /**
    * Backing array from createItems; its length is the capacity.
    */
   protected short[] items;
   /**
    * Bounds every index check and gives the iterator its positions.
    */
   protected int count;   //current count
   /**
    * Always Short.class; IterableUtil.toArray uses it to build the Short[] that addRange and
    * setRange cast to.
    */
   protected final Class itemsClass;
   /**
    * Compared by ShortItemIterator against its snapshot; transient keeps it out of Java
    * serialization.
    */
   protected transient int modCount;

      /**
       * A negative capacity throws before any allocation; zero gives an empty array.
       */
      protected SciListBaseShort(int capacity) {
      if (capacity < 0) {
         throw new java.lang.IllegalArgumentException("capacity < 0");
      }
      this.items = createItems(capacity);
      this.itemsClass = Short.class;
   }

      /**
       * Overridable allocation point, also used by collectionToShorts for its temporary array.
       */
      protected short[] createItems(int capacity) {
      return new short[capacity];
   }

   /**
    * insertItems and appendItems take a source array and how many of its items to use; the public
    * methods always pass the whole array length.
    */
   protected abstract boolean insertItems(int index, short[] array, int sourceCount);

   protected abstract boolean appendItems(short[] array, int sourceCount);

   protected abstract boolean insertItem(int index, short value);

   protected abstract boolean appendItem(short value);

   /**
    * get calls this only after checkElementIndex, while getDoubleValue calls it directly with no
    * check.
    */
   protected abstract short getItem(int index);

   protected abstract void removeItems(int index, int numRemoved);

   protected abstract short setItem(int index, short value);

   protected abstract void setItems(int index, short[] array, int sourceCount);


      /**
       * Unboxing a null element throws NullPointerException, so a Short[] containing nulls fails
       * before anything is inserted.
       */
      private short[] unboxArray(Short[] array) {
      Guard.notNull(array, "array");

      short[] result = new short[array.length];

      int i = 0;
      for (short item : array) {
         result[i++] = item;
      }
      return result;
   }

      /**
       * Each element is cast to Short, so an Integer throws ClassCastException and a null throws
       * NullPointerException, both before the list changes.
       */
      private short[] collectionToShorts(Collection collection) {
      Guard.notNull(collection, "collection");

      short[] array = createItems(collection.size());

      int index = 0;
      for (Object item : collection) {
         array[index++] = (Short) item;
      }
      return array;
   }

      /**
       * Allows index == count, the insert position just past the end; with count 3, index 3
       * passes.
       */
      private void checkIndex(int index) {
      if (index < 0 || index > this.count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
   }

   /**
    * Requires an existing item; with count 3, index 3 throws ArrayIndexOutOfBoundsException.
    */
   private void checkElementIndex(int index) {
      if (index < 0 || index >= this.count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
   }

   @Override
   public boolean add(Short object) {
      Guard.notNull(object, "object");

      return appendItem(object);
   }

   /**
    * The index is checked before conversion, so a bad index fails even when the collection is
    * empty.
    */
   @Override
   public boolean addAll(int index, Collection collection) {
      checkIndex(index);
      short[] shorts = collectionToShorts(collection);
      return insertItems(index, shorts, shorts.length);
   }

   @Override
   public boolean addAll(Collection collection) {
      short[] shorts = collectionToShorts(collection);
      return appendItems(shorts, shorts.length);
   }

   @Override
   public final short[] getItemsArray() {
      return getItemsArray(true);
   }

      @Override
   public short[] getItemsArray(boolean internal) {
         return items;
   }

   @Override
   public final Class getItemsClass() {
      return itemsClass;
   }

   @Override
   public void add(int index, Short object) {
      Guard.notNull(object, "object");
      checkIndex(index);

      insertItem(index, object);
   }

   @Override
   public boolean addRange(int index, Short[] array) {
      checkIndex(index);

      short[] shorts = unboxArray(array);
      return insertItems(index, shorts, shorts.length);
   }

   @Override
   public boolean addRange(int index, Iterable iterable) {
      checkIndex(index);
      Guard.notNull(iterable, "iterable");
      // A Collection goes through addAll, which checks the index again; other iterables are first
      // copied into a Short[].
      if (iterable instanceof Collection) {
         Collection collection = (Collection) iterable;
         return addAll(index, collection);
      }

      Short[] array = (Short[]) IterableUtil.toArray(iterable, itemsClass);
      short[] shortArray = unboxArray(array);

      return insertItems(index, shortArray, shortArray.length);
   }

   @Override
   public boolean addRange(Short[] array) {
      short[] shorts = unboxArray(array);
      return appendItems(shorts, shorts.length);
   }

   @Override
   public boolean addRange(IValues values) {
      throw new UnsupportedOperationException("IValues of short are not supported");
   }

   @Override
   public boolean addRange(int index, IValues values) {
      throw new UnsupportedOperationException("IValues of short are not supported");
   }

   @Override
   public boolean addRange(Iterable iterable) {
      Guard.notNull(iterable, "iterable");

      if (iterable instanceof Collection) {
         Collection collection = (Collection) iterable;
         return addAll(collection);
      }

      Short[] array = (Short[]) IterableUtil.toArray(iterable, itemsClass);
      short[] shortArray = unboxArray(array);

      return appendItems(shortArray, shortArray.length);
   }

   @Override
   public boolean contains(Object object) {
      return indexOf(object) != -1;
   }

   @Override
   public boolean containsAll(Collection collection) {
      for (Object o : collection) {
         if (!this.contains(o)) {
            return false;
         }
      }
      return true;
   }

   @Override
   public Short get(int index) {
      checkElementIndex(index);
      return getItem(index);
   }

   /**
    * Only Short objects can match, so an Integer 5 returns -1 even when 5 is stored; the scan runs
    * from the front, so duplicates report the first slot.
    */
   @Override
   public int indexOf(Object object) {
      if (object == null || !(object instanceof Short)) {
         return -1;
      }
      final short value = ((Short) object).shortValue();
      for (int i = 0; i < this.count; i++) {
         if (value == getItem(i)) {
            return i;
         }
      }
      return -1;
   }

   @Override
   public boolean isEmpty() {
      return this.count == 0;
   }

   @Override
   public Iterator iterator() {
      return new ShortItemIterator();
   }

   /**
    * Same rule as indexOf but scanning from the back, so the last matching slot is returned.
    */
   @Override
   public int lastIndexOf(Object object) {
      if (object == null || !(object instanceof Short)) {
         return -1;
      }
      final short value = ((Short) object).shortValue();
      for (int i = this.count - 1; i >= 0; i--) {
         if (value == getItem(i)) {
            return i;
         }
      }
      return -1;
   }

      @Override
   public ListIterator listIterator() {
      throw new UnsupportedOperationException();
   }

   @Override
   public ListIterator listIterator(int i) {
      throw new UnsupportedOperationException();
   }

      /**
       * Reads slots 0 to count of items; an empty list gets Short.MIN_VALUE here and
       * Short.MAX_VALUE from getMinimum instead of an exception.
       */
      @Override
   public Short getMaximum() {
      return SciListUtil.instance().maximum(items, 0, count);
   }

   @Override
   public Short getMinimum() {
      return SciListUtil.instance().minimum(items, 0, count);
   }

   @Override
   public Short remove(int index) {
      checkElementIndex(index);
      // The value is read before removeItems runs, so the removed item can be returned.
      final short object = getItem(index);
      this.removeItems(index, 1);
      return object;
   }

   @Override
   public boolean remove(Object object) {
      Guard.notNull(object, "object");

      int index = this.indexOf(object);
      if (index != -1) {
         this.removeItems(index, 1);
         return true;
      }
      return false;
   }

      /**
       * Removes through the list's own iterator so each removal keeps the walk in step; the
       * collection's contains tests boxed Shorts.
       */
      @Override
   public boolean removeAll(Collection collection) {
      Guard.notNull(collection, "collection");

      boolean result = false;
      Iterator e = this.iterator();
      while (e.hasNext()) {
         if (collection.contains(e.next())) {
            e.remove();
            result = true;
         }
      }
      return result;
   }

   @Override
   public void removeRange(int index, int count) {
      checkIndex(index);

      // Rejects a negative count and any count reaching past the end; with count 5 and index 3, at
      // most 2 items can be removed.
      if (count < 0) {
         throw new IndexOutOfBoundsException("count");
      }
      if (this.count - index < count) {
         throw new IndexOutOfBoundsException("count");
      }

      this.removeItems(index, count);
   }

   /**
    * Works like removeAll, but removes the items the collection does not contain.
    */
   @Override
   public boolean retainAll(Collection collection) {
      Guard.notNull(collection, "collection");

      boolean result = false;
      Iterator e = this.iterator();
      while (e.hasNext()) {
         if (!collection.contains(e.next())) {
            e.remove();
            result = true;
         }
      }

      return result;
   }

   @Override
   public void setSize(int size) {
      count = size;
   }

   @Override
   public int size() {
      return this.count;
   }

   @Override
   public List subList(int start, int end) {
      throw new UnsupportedOperationException();
   }

   /**
    * Requires an existing slot and returns whatever setItem returns.
    */
   @Override
   public Short set(int index, Short object) {
      Guard.notNull(object, "object");
      checkElementIndex(index);

      return setItem(index, object);
   }

   @Override
   public void setRange(int index, Iterable iterable) {
      Guard.notNull(iterable, "iterable");

      checkIndex(index);

      // The second check requires the last written slot, index + size - 1, to exist already, so
      // setRange never grows the list: index 2 with 3 items passes at count 5 and throws at count
      // 4.
      Short[] array = (Short[]) IterableUtil.toArray(iterable, itemsClass);
      int size = array.length;
      checkElementIndex(index + size - 1);

      setItems(index, unboxArray(array), size);
   }

   @Override
   public void setRange(int index, Short[] array) {
      Guard.notNull(array, "values");

      checkIndex(index);

      int size = array.length;
      checkElementIndex(index + size - 1);

      setItems(index, unboxArray(array), size);
   }

   @Override
   public void setRange(int index, IValues values) {
      throw new UnsupportedOperationException("IValues of short are not supported");
   }

   @Override
   public Object[] toArray() {
      int size = this.count;
      Object[] result = new Object[size];
      for (int i = 0; i < size; i++) {
         result[i] = this.get(i);
      }
      return result;
   }

      @Override
   public Object[] toArray(Object[] array) {
      // An array that is too small is replaced by a new one of the same component type with length
      // count; a large enough array is filled in place, and its slots from count onward keep their
      // old contents.
      if (array.length < this.count) {
         array = (Object[]) Array.newInstance(array.getClass().getComponentType(), this.count);
      }
      int size = this.count;
      for (int i = 0; i < size; i++) {
         array[i] = get(i);
      }
      return array;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Writes count, then the full backing array length, then every slot as an int, including slots
    * past count; a reader must read them back in this order.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.count);
      dest.writeInt(this.items.length);
      for (short item : this.items) dest.writeInt(item);
   }

   /**
    * Skips the element index check and widens the short to double.
    */
   @Override
   public final double getDoubleValue(int index) {
      return getItem(index);
   }

   /**
    * An empty list leaves range untouched, because SciListUtil sets it only after reading at least
    * one item.
    */
   @Override
   public void getMinMax(IRange range) {
      SciListUtil.instance().minMax(items, 0, count, range);
   }

   /**
    * start and end are backing-array slots with end exclusive, passed straight to SciListUtil
    * without index checks.
    */
   @Override
   public void getMinMax(int start, int end, IRange range) {
      short[] itemsArray = getItemsArray();
      SciListUtil.instance().minMax(itemsArray, start, end, range);
   }

   /**
    * Only items above zero count here; if there are none, range keeps its previous value.
    */
   @Override
   public void getMinMaxPositive(int start, int end, IRange range) {
      short[] itemsArray = getItemsArray();
      SciListUtil.instance().minMaxPositive(itemsArray, start, end, range);
   }

      /**
       * Forward-only iterator that derives its next position as count minus remainingCount, so
       * removal through it needs only lastIndex.
       */
      private class ShortItemIterator implements Iterator {
      /**
       * Slot of the item last returned; -1 blocks remove until next is called again.
       */
      private int lastIndex = -1;
      private int remainingCount;
      private int expectedModCount;

      public ShortItemIterator() {
         expectedModCount = modCount;
         remainingCount = count;
      }

      @Override
      public Short next() {
         if (modCount != expectedModCount) {
            throw new ConcurrentModificationException();
         }
         if (remainingCount == 0) {
            throw new NoSuchElementException();
         }
         // After three calls on five items, remainingCount is 2 and lastIndex is 2; once a remove
         // lowers count to 4, the next call reads slot 4 - 2 = 2, where the fourth item now sits.
         int i = count - remainingCount;
         lastIndex = i;
         remainingCount--;
         return get(i);
      }

      @Override
      public boolean hasNext() {
         return remainingCount != 0;
      }

      @Override
      public void remove() {
         if (modCount != expectedModCount) {
            throw new ConcurrentModificationException();
         }
         if (lastIndex < 0) {
            throw new IllegalStateException();
         }
         SciListBaseShort.this.remove(lastIndex);
         lastIndex = -1;
         // Re-syncs this iterator after its own removal, while any other live iterator still sees
         // a changed modCount and throws.
         expectedModCount = ++modCount;
      }
   }
}
