/*
 * Supplies the shared List behaviour for a list of bytes kept in a primitive byte array, and
 * leaves storage changes to subclasses through the abstract insert, append, get, set and remove
 * hooks. Public methods check indexes and nulls, then turn boxed Byte input (arrays, collections,
 * iterables, ByteValues) into a byte[] and hand it to one of those hooks. Each hook therefore sees
 * plain bytes and a count of how many to take. Reads box values on the way out, and min/max
 * queries scan items directly through SciListUtil. count marks how many leading slots of items are
 * in use, and modCount is shared with the iterator to detect changes made outside it.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.ByteValues;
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

abstract class SciListBaseByte implements ISciListByte {
   /**
    * Backing store whose length is the capacity; only the first count slots hold list values. It
    * is read directly by the min/max methods and written whole to a Parcel.
    */
   protected byte[] items;
   protected int count;   //current count
   /**
    * Boxed element type, Byte.class, passed to IterableUtil.toArray so that iterables become a
    * Byte[] before unboxing.
    */
   protected final Class itemsClass;
   /**
    * ByteItemIterator compares this against its snapshot; in this class only the iterator's remove
    * increments it.
    */
   protected transient int modCount;

   /**
    * A negative capacity throws before anything is allocated, so createItems never receives one;
    * count starts at zero.
    */
   protected SciListBaseByte(int capacity) {
      if (capacity < 0) {
         throw new java.lang.IllegalArgumentException("capacity < 0");
      }
      this.items = createItems(capacity);
      this.itemsClass = Byte.class;
   }

   /**
    * collectionToBytes also allocates its temporary buffers through this method, so an override
    * changes both the backing store and those buffers.
    */
   protected byte[] createItems(int capacity) {
      return new byte[capacity];
   }

   /**
    * Hooks receive already unboxed data plus sourceCount, the number of leading array entries to
    * use; the public callers check the index against count before calling them.
    */
   protected abstract boolean insertItems(int index, byte[] array, int sourceCount);

   protected abstract boolean appendItems(byte[] array, int sourceCount);

   protected abstract boolean insertItem(int index, byte value);

   protected abstract boolean appendItem(byte value);

   protected abstract byte getItem(int index);

   protected abstract void removeItems(int index, int numRemoved);

   protected abstract byte setItem(int index, byte value);

   protected abstract void setItems(int index, byte[] array, int sourceCount);


   /**
    * Auto-unboxing each element means a null entry throws NullPointerException part way through,
    * before any hook is called.
    */
   private byte[] unboxArray(Byte[] array) {
      Guard.notNull(array, "array");

      byte[] result = new byte[array.length];

      int i = 0;
      for (byte item : array) {
         result[i++] = item;
      }
      return result;
   }

   /**
    * The buffer is sized from collection.size() up front. Each element is cast to Byte, so an
    * Integer element throws ClassCastException and a null element throws NullPointerException.
    */
   private byte[] collectionToBytes(Collection collection) {
      Guard.notNull(collection, "collection");

      byte[] array = createItems(collection.size());

      int index = 0;
      for (Object item : collection) {
         array[index++] = (Byte) item;
      }
      return array;
   }

   /**
    * index == count is accepted so that callers can insert at the end. Reads and writes use
    * checkElementIndex instead.
    */
   private void checkIndex(int index) {
      if (index < 0 || index > this.count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
   }

   /**
    * Stricter than checkIndex because index must name an existing element: with count 3, only 0, 1
    * and 2 pass.
    */
   private void checkElementIndex(int index) {
      if (index < 0 || index >= this.count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
   }

   @Override
   public boolean add(Byte object) {
      Guard.notNull(object, "object");

      return appendItem(object);
   }

   @Override
   public boolean addAll(int index, Collection collection) {
      // The index is checked before the collection is converted, so a bad index fails without
      // reading the collection.
      checkIndex(index);

      byte[] bytes = collectionToBytes(collection);
      return insertItems(index, bytes, bytes.length);
   }

   @Override
   public boolean addAll(Collection collection) {
      byte[] bytes = collectionToBytes(collection);
      return appendItems(bytes, bytes.length);
   }

   @Override
   public final byte[] getItemsArray() {
      return getItemsArray(true);
   }

   /**
    * Returns the backing array itself, whose length may exceed count, whatever the argument is.
    */
   @Override
   public byte[] getItemsArray(boolean internal) {
         return items;
   }

   @Override
   public final Class getItemsClass() {
      return itemsClass;
   }

   @Override
   public void add(int index, Byte object) {
      Guard.notNull(object, "object");
      checkIndex(index);

      insertItem(index, object);
   }

   @Override
   public boolean addRange(int index, Byte[] array) {
      checkIndex(index);

      byte[] bytes = unboxArray(array);
      return insertItems(index, bytes, bytes.length);
   }

   @Override
   public boolean addRange(int index, Iterable iterable) {
      checkIndex(index);
      Guard.notNull(iterable, "iterable");

      // Collections take the addAll path, which sizes its buffer from size() and skips building an
      // intermediate Byte[].
      if (iterable instanceof Collection) {
         Collection collection = (Collection) iterable;
         return addAll(index, collection);
      }

      // The cast relies on IterableUtil.toArray producing an array whose component type is
      // itemsClass.
      Byte[] array = (Byte[]) IterableUtil.toArray(iterable, itemsClass);
      byte[] byteArray = unboxArray(array);

      return insertItems(index, byteArray, byteArray.length);
   }

   @Override
   public boolean addRange(Byte[] array) {
      byte[] bytes = unboxArray(array);
      return appendItems(bytes, bytes.length);
   }

   @Override
   public boolean addRange(IValues values) {
      // Only ByteValues is accepted; any other IValues, and null, fail the instanceof test and
      // throw IllegalArgumentException.
      if (!(values instanceof ByteValues)) {
         throw new IllegalArgumentException("Values should be of type ByteValues");
      }

      ByteValues byteValues = (ByteValues) values;
      int countToAdd = byteValues.size();
      // The values' size, not the array length, is passed as sourceCount to tell the hook how many
      // entries to take.
      byte[] array = byteValues.getItemsArray();

      return appendItems(array, countToAdd);
   }

   @Override
   public boolean addRange(int index, IValues values) {
      checkIndex(index);
      if (!(values instanceof ByteValues)) {
         throw new IllegalArgumentException("Values should be of type ByteValues");
      }

      ByteValues byteValues = (ByteValues) values;
      int countToAdd = byteValues.size();
      byte[] array = byteValues.getItemsArray();

      return insertItems(index, array, countToAdd);
   }

   @Override
   public boolean addRange(Iterable iterable) {
      Guard.notNull(iterable, "iterable");

      if (iterable instanceof Collection) {
         Collection collection = (Collection) iterable;
         return addAll(collection);
      }

      Byte[] array = (Byte[]) IterableUtil.toArray(iterable, itemsClass);
      byte[] byteArray = unboxArray(array);

      return appendItems(byteArray, byteArray.length);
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
   public Byte get(int index) {
      checkElementIndex(index);
      return getItem(index);
   }

   @Override
   public int indexOf(Object object) {
      // Only a Byte matches. An Integer 5 returns -1 even when the list holds 5, because no
      // numeric widening is done.
      if (object == null || !(object instanceof Byte)) {
         return -1;
      }
      final byte value = ((Byte) object).byteValue();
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
      return new ByteItemIterator();
   }

   @Override
   public int lastIndexOf(Object object) {
      if (object == null || !(object instanceof Byte)) {
         return -1;
      }
      final byte value = ((Byte) object).byteValue();
      // Scanning from the end makes the highest matching index the one found first.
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

   @Override
   public Byte getMaximum() {
      // Only the first count slots of items are scanned, so unused capacity past count has no
      // effect on the result.
      return SciListUtil.instance().maximum(items, 0, count);
   }

   @Override
   public Byte getMinimum() {
      return SciListUtil.instance().minimum(items, 0, count);
   }

   @Override
   public Byte remove(int index) {
      checkElementIndex(index);
      // The value is read before removeItems so it can still be returned once the slot is gone.
      final byte object = getItem(index);
      this.removeItems(index, 1);
      return object;
   }

   @Override
   public boolean remove(Object object) {
      Guard.notNull(object, "object");

      // Only the first match found by indexOf is removed.
      int index = this.indexOf(object);
      if (index != -1) {
         this.removeItems(index, 1);
         return true;
      }
      return false;
   }

   @Override
   public boolean removeAll(Collection collection) {
      Guard.notNull(collection, "collection");

      boolean result = false;
      // Removing through the iterator's remove keeps its modCount snapshot current, so the
      // following next call does not throw.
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

      if (count < 0) {
         throw new IndexOutOfBoundsException("count");
      }

      // count - index is how many elements lie at and after index. With count 5 and index 3, at
      // most 2 can be removed, so a count of 3 throws.
      if (this.count - index < count) {
         throw new IndexOutOfBoundsException("count");
      }

      this.removeItems(index, count);
   }

   @Override
   public boolean retainAll(Collection collection) {
      Guard.notNull(collection, "collection");

      boolean result = false;
      Iterator e = this.iterator();
      while (e.hasNext()) {
         // Every element that collection does not contain is dropped; result reports whether any
         // removal took place.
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

   @Override
   public Byte set(int index, Byte object) {
      Guard.notNull(object, "object");
      checkElementIndex(index);

      return setItem(index, object);
   }

   @Override
   public void setRange(int index, Iterable iterable) {
      Guard.notNull(iterable, "iterable");

      checkIndex(index);

      // The iterable is materialised first so its length is known before the bounds check.
      Byte[] array = (Byte[]) IterableUtil.toArray(iterable, itemsClass);
      int size = array.length;
      // Checks the last written slot, index + size - 1, so the write must stay inside the current
      // items. For example, with count 4, index 2 and 3 values, the last slot is 4 and fails the
      // check.
      checkElementIndex(index + size - 1);

      setItems(index, unboxArray(array), size);
   }

   @Override
   public void setRange(int index, Byte[] array) {
      Guard.notNull(array, "values");

      checkIndex(index);

      int size = array.length;
      checkElementIndex(index + size - 1);

      setItems(index, unboxArray(array), size);
   }

   @Override
   public void setRange(int index, IValues values) {
      checkIndex(index);

      if (!(values instanceof ByteValues)) {
         throw new IllegalArgumentException("Values should be of type ByteValues");
      }

      ByteValues byteValues = (ByteValues) values;
      int size = byteValues.size();
      checkElementIndex(index + size - 1);

      // The ByteValues array goes to setItems directly, with no unboxing step; size tells setItems
      // how many entries to write.
      setItems(index, byteValues.getItemsArray(), size);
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
      if (array.length < this.count) {
         // A too-short array is replaced by a new one with the same component type and length
         // count. An array that is long enough is filled in place, and its slots past count are
         // left untouched.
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

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Writes count, then the capacity, then every slot of items including unused ones past
      // count; a reader must consume them in this order.
      dest.writeInt(this.count);
      dest.writeInt(this.items.length);
      dest.writeByteArray(this.items);
   }

   @Override
   public final double getDoubleValue(int index) {
      // There is no index check: the hook is called directly and the signed byte widens to double,
      // so -5 gives -5.0.
      return getItem(index);
   }

   @Override
   public void getMinMax(IRange range) {
      SciListUtil.instance().minMax(items, 0, count, range);
   }

   @Override
   public void getMinMax(int start, int end, IRange range) {
      // This reads the backing array, so start and end reach SciListUtil without being checked
      // against count.
      byte[] itemsArray = getItemsArray();
      SciListUtil.instance().minMax(itemsArray, start, end, range);
   }

   @Override
   public void getMinMaxPositive(int start, int end, IRange range) {
      byte[] itemsArray = getItemsArray();
      SciListUtil.instance().minMaxPositive(itemsArray, start, end, range);
   }

   /**
    * Walks indexes 0 to count-1 by counting remainingCount down. The next index is derived as
    * count - remainingCount, so count 5 with 3 remaining gives index 2.
    */
   private class ByteItemIterator implements Iterator {
      private int lastIndex = -1;
      private int remainingCount;
      private int expectedModCount;

      public ByteItemIterator() {
         // Snapshots modCount and count at creation; a later change to modCount made outside this
         // iterator makes next and remove throw.
         expectedModCount = modCount;
         remainingCount = count;
      }

      @Override
      public Byte next() {
         if (modCount != expectedModCount) {
            throw new ConcurrentModificationException();
         }
         if (remainingCount == 0) {
            throw new NoSuchElementException();
         }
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
         // lastIndex is -1 before the first next and after each remove, so remove is allowed at
         // most once per next.
         if (lastIndex < 0) {
            throw new IllegalStateException();
         }
         SciListBaseByte.this.remove(lastIndex);
         lastIndex = -1;

         // Raising the shared counter and copying it back lets this iterator continue, while
         // iterators created earlier see a mismatch.
         expectedModCount = ++modCount;
      }
   }
}
