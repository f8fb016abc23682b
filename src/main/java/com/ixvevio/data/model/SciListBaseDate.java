/*
 * Supplies the shared List behaviour for a list of Date values stored as millisecond longs in a
 * primitive long array. Incoming Dates, collections, iterables and DateValues are turned into
 * long[] through getTime before they reach the abstract insert, append, set and remove hooks.
 * Outgoing values are wrapped in a new Date each time, so callers never hold an object that is
 * part of the storage. Min/max queries scan the longs through SciListUtil, using a temporary
 * LongRange, and then convert the result to Dates. count marks the used prefix of items, and
 * modCount is shared with the iterator to detect outside changes.
 */
package com.ixvevio.data.model;

import android.os.Parcel;

import com.ixvevio.core.model.DateValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IterableUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

abstract class SciListBaseDate implements ISciListDate {
   /**
    * Holds getTime() values, not Date objects; the length is the capacity and only the first count
    * slots are in use.
    */
   protected long[] items;
   protected int count;   //current count
   /**
    * Holds Date.class even though storage is long, because IterableUtil.toArray uses it to build a
    * Date[] from an iterable.
    */
   protected final Class itemsClass;
   /**
    * DateItemIterator checks this value; in this class only that iterator's remove increments it.
    */
   protected transient int modCount;

   /**
    * A negative capacity throws before any allocation happens.
    */
   protected SciListBaseDate(int capacity) {
      if (capacity < 0) {
         throw new java.lang.IllegalArgumentException("capacity < 0");
      }
      this.items = createItems(capacity);
      this.itemsClass = Date.class;
   }

   /**
    * collectionToTimes also allocates through this method, so an override affects its buffers as
    * well.
    */
   protected long[] createItems(int capacity) {
      return new long[capacity];
   }

   /**
    * Hooks work on millisecond values only; the public methods have already checked indexes and
    * converted Dates before calling them.
    */
   protected abstract boolean insertItems(int index, long[] array, int sourceCount);

   protected abstract boolean appendItems(long[] array, int sourceCount);

   protected abstract boolean insertItem(int index, long mills);

   protected abstract boolean appendItem(long mills);

   protected abstract long getItem(int index);

   protected abstract void removeItems(int index, int numRemoved);

   protected abstract long setItem(int index, long mills);

   protected abstract void setItems(int index, long[] array, int sourceCount);

   /**
    * Each Date becomes its getTime value, and a null element throws NullPointerException when
    * getTime is called on it.
    */
   private long[] toTimeArray(Date[] array) {
      Guard.notNull(array, "array");

      long[] result = new long[array.length];

      int i = 0;
      for (Date item : array) {
         result[i++] = item.getTime();
      }
      return result;
   }

   /**
    * Every element is cast to Date, so a non-Date element throws ClassCastException; the buffer
    * length comes from size(), taken before iteration.
    */
   private long[] collectionToTimes(Collection collection) {
      Guard.notNull(collection, "collection");

      long[] array = createItems(collection.size());

      int index = 0;
      for (Object item : collection) {
         array[index++] = ((Date) item).getTime();
      }
      return array;
   }

   /**
    * index == count passes, so the end position is valid for inserts. Reads and writes use
    * checkElementIndex instead.
    */
   private void checkIndex(int index) {
      if (index < 0 || index > this.count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
   }

   /**
    * Accepts only existing positions, 0 to count-1, so with count 0 no index passes.
    */
   private void checkElementIndex(int index) {
      if (index < 0 || index >= this.count)
         throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
   }

   @Override
   public boolean add(Date object) {
      Guard.notNull(object, "object");

      // Only the millisecond value is kept, so later changes to the caller's Date object do not
      // reach the list.
      return appendItem(object.getTime());
   }

   @Override
   public boolean addAll(int index, Collection collection) {
      // The index is validated before the collection is read.
      checkIndex(index);

      long[] bytes = collectionToTimes(collection);
      return insertItems(index, bytes, bytes.length);
   }

   @Override
   public boolean addAll(Collection collection) {
      long[] bytes = collectionToTimes(collection);
      return appendItems(bytes, bytes.length);
   }

   @Override
   public final long[] getItemsArray() {
      return getItemsArray(true);
   }

   @Override
   public long[] getItemsArray(boolean internal) {
      // Returns the backing long array itself, whatever the argument is; its length can be larger
      // than count.
      return items;
   }

   @Override
   public final Class getItemsClass() {
      return itemsClass;
   }

   @Override
   public void add(int index, Date object) {
      Guard.notNull(object, "object");
      checkIndex(index);

      insertItem(index, object.getTime());
   }

   @Override
   public boolean addRange(int index, Date[] array) {
      checkIndex(index);

      long[] bytes = toTimeArray(array);
      return insertItems(index, bytes, bytes.length);
   }

   @Override
   public boolean addRange(int index, Iterable iterable) {
      checkIndex(index);
      Guard.notNull(iterable, "iterable");

      // Collections are routed to addAll, which skips the intermediate Date[].
      if (iterable instanceof Collection) {
         Collection collection = (Collection) iterable;
         return addAll(index, collection);
      }

      // The cast depends on IterableUtil.toArray returning an array whose component type is
      // itemsClass, Date.class.
      Date[] array = (Date[]) IterableUtil.toArray(iterable, itemsClass);
      long[] timeArray = toTimeArray(array);
      return insertItems(index, timeArray, timeArray.length);
   }

   @Override
   public boolean addRange(Date[] array) {
      long[] bytes = toTimeArray(array);
      return appendItems(bytes, bytes.length);
   }

   @Override
   public boolean addRange(IValues values) {
      // Any IValues other than DateValues, including null, throws IllegalArgumentException.
      if (!(values instanceof DateValues)) {
         throw new IllegalArgumentException("Values should be of type DateValues");
      }

      DateValues timeValues = (DateValues) values;
      int countToAdd = timeValues.size();
      // The source already holds long millis, so no conversion is needed; size is passed as the
      // number of entries to take.
      long[] array = timeValues.getItemsArray();

      return appendItems(array, countToAdd);
   }

   @Override
   public boolean addRange(int index, IValues values) {
      checkIndex(index);
      if (!(values instanceof DateValues)) {
         throw new IllegalArgumentException("Values should be of type DateValues");
      }

      DateValues timeValues = (DateValues) values;
      int countToAdd = timeValues.size();
      long[] array = timeValues.getItemsArray();

      return insertItems(index, array, countToAdd);
   }

   @Override
   public boolean addRange(Iterable iterable) {
      Guard.notNull(iterable, "iterable");

      if (iterable instanceof Collection) {
         Collection collection = (Collection) iterable;
         return addAll(collection);
      }

      Date[] array = (Date[]) IterableUtil.toArray(iterable, itemsClass);
      long[] timeArray = toTimeArray(array);

      return appendItems(timeArray, timeArray.length);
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
   public Date get(int index) {
      checkElementIndex(index);
      // Each call creates a fresh Date, so changing the returned object leaves the stored millis
      // unchanged.
      return new Date(getItem(index));
   }

   @Override
   public int indexOf(Object object) {
      if (object == null || !(object instanceof Date)) {
         return -1;
      }
      // Matching is by millisecond value, so two distinct Date objects for the same instant count
      // as equal here; non-Date objects return -1.
      final long value = ((Date) object).getTime();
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
      return new DateItemIterator();
   }

   @Override
   public int lastIndexOf(Object object) {
      if (object == null || !(object instanceof Date)) {
         return -1;
      }
      final long value = ((Date) object).getTime();
      // The reverse scan returns the highest index that holds the same millis.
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
   public Date getMaximum() {
      // The maximum is computed on millis over the first count slots and then wrapped as a new
      // Date.
      return new Date(SciListUtil.instance().maximum(items, 0, count));
   }

   @Override
   public Date getMinimum() {
      return new Date(SciListUtil.instance().minimum(items, 0, count));
   }

   @Override
   public Date remove(int index) {
      checkElementIndex(index);
      // The millis are saved before removal and wrapped afterwards, so the returned Date does not
      // depend on storage.
      final long object = getItem(index);
      this.removeItems(index, 1);
      return new Date(object);
   }

   @Override
   public boolean remove(Object object) {
      Guard.notNull(object, "object");

      // Only the first element with the same millis is removed.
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
      // Each element reaches collection.contains as a newly created Date, so a match depends on
      // that collection's own equality test for Dates.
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

      // The elements available from index onward number count - index; with count 6 and index 4,
      // at most 2 can be removed.
      if (this.count - index < count) {
         throw new IndexOutOfBoundsException("count");
      }

      this.removeItems(index, count);
   }

   @Override
   public boolean retainAll(Collection collection) {
      Guard.notNull(collection, "collection");

      boolean result = false;
      // Removal goes through the iterator, whose remove keeps its modCount snapshot current so
      // iteration can continue.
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

   @Override
   public Date set(int index, Date object) {
      Guard.notNull(object, "object");
      checkElementIndex(index);

      // setItem's result, the replaced millis, is returned wrapped in a new Date.
      long mills = setItem(index, object.getTime());
      return new Date(mills);
   }

   @Override
   public void setRange(int index, Iterable iterable) {
      Guard.notNull(iterable, "iterable");

      checkIndex(index);

      // Materialising the iterable first gives the length the end check needs.
      Date[] array = (Date[]) IterableUtil.toArray(iterable, itemsClass);
      int size = array.length;
      // Validates the last target slot, index + size - 1, so the write must stay inside the
      // current items. For example, with count 4, index 2 and 3 Dates, the last slot is 4 and
      // fails the check.
      checkElementIndex(index + size - 1);

      setItems(index, toTimeArray(array), size);
   }

   @Override
   public void setRange(int index, Date[] array) {
      Guard.notNull(array, "values");

      checkIndex(index);

      int size = array.length;
      checkElementIndex(index + size - 1);

      setItems(index, toTimeArray(array), size);
   }

   @Override
   public void setRange(int index, IValues values) {
      checkIndex(index);

      if (!(values instanceof DateValues)) {
         throw new IllegalArgumentException("Values should be of type DateValues");
      }

      DateValues timeValues = (DateValues) values;
      int size = timeValues.size();
      checkElementIndex(index + size - 1);

      // The DateValues array already holds millis, so it goes to setItems without conversion.
      setItems(index, timeValues.getItemsArray(), size);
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
         // A short array is replaced by a new array of the same component type with length count.
         // Otherwise the given array is filled, and its slots past count keep their contents.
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
      // Writes count, then the capacity, then the full long array including unused slots; reading
      // back must follow the same order.
      dest.writeInt(this.count);
      dest.writeInt(this.items.length);
      dest.writeLongArray(this.items);
   }

   @Override
   public final double getDoubleValue(int index) {
      // Returns the millis widened to double with no index check; values above 2^53 in magnitude
      // lose precision.
      return getItem(index);
   }

   @Override
   public void getMinMax(IRange range) {
      // The longs are gathered into a LongRange first, and both ends are then converted to Dates
      // for the caller's range.
      LongRange longRange = new LongRange();
      SciListUtil.instance().minMax(items, 0, count, longRange);
      range.setMinMax(new Date(longRange.getMin()), new Date(longRange.getMax()));
   }

   @Override
   public void getMinMax(int start, int end, IRange range) {
      long[] itemsArray = getItemsArray();
      LongRange longRange = new LongRange();
      SciListUtil.instance().minMax(itemsArray, start, end, longRange);
      range.setMinMax(new Date(longRange.getMin()), new Date(longRange.getMax()));
   }

   @Override
   public void getMinMaxPositive(int start, int end, IRange range) {
      // start and end go to SciListUtil against the backing array and are not checked against
      // count.
      long[] itemsArray = getItemsArray();
      LongRange longRange = new LongRange();
      SciListUtil.instance().minMaxPositive(itemsArray, start, end, longRange);
      range.setMinMax(new Date(longRange.getMin()), new Date(longRange.getMax()));
   }

   /**
    * Hands out Dates for indexes 0 to count-1, deriving each index as count - remainingCount; with
    * count 4 and 1 remaining, the index is 3.
    */
   private class DateItemIterator implements Iterator {
      private int lastIndex = -1;
      private int remainingCount;
      private int expectedModCount;

      public DateItemIterator() {
         // The modCount snapshot makes next and remove throw ConcurrentModificationException once
         // modCount has been changed elsewhere.
         expectedModCount = modCount;
         remainingCount = count;
      }

      @Override
      public Date next() {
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
         // remove needs a preceding next. lastIndex is reset to -1 after removal, so a second
         // remove throws IllegalStateException.
         if (lastIndex < 0) {
            throw new IllegalStateException();
         }
         SciListBaseDate.this.remove(lastIndex);
         lastIndex = -1;

         // Incrementing the shared counter and copying it back keeps this iterator valid, while
         // iterators created earlier now see a mismatch.
         expectedModCount = ++modCount;
      }
   }
}
