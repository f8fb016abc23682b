/*
 * Growable list of primitive floats held in a backing array with a separate logical size. Add
 * methods first grow the array through ensureCapacity; clear and setSize adjust only the size, so
 * earlier values remain in the array.
 */
package com.ixvevio.core.model;

import java.util.Arrays;

/**
 * Growable float array: the backing array may be longer than size(); getItemsArray() returns it
 * without copying.
 */
public final class FloatValues implements IValues<Float> {
    private float[] items;
    private int size;

    public FloatValues() {
        this(16);
    }

    public FloatValues(int capacity) {
        items = new float[Math.max(capacity, 0)];
    }

    /**
     * New length is the larger of min and length * 2 + 4, e.g. 16 slots needing 17 become 36, and
     * 0 slots needing 1 become 4.
     */
    private void ensureCapacity(int min) {
        if (items.length < min) {
            items = Arrays.copyOf(items, Math.max(min, items.length * 2 + 4));
        }
    }

    public void add(float value) {
        ensureCapacity(size + 1);
        items[size++] = value;
    }

    public void add(int index, float value) {
        if (index < 0 || index > size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        ensureCapacity(size + 1);
        // Opens a gap at index by moving size - index elements right; inserting at size copies
        // nothing.
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = value;
        size++;
    }

    public void add(float[] values) {
        add(values, 0, values.length);
    }

    public void add(float[] values, int start, int count) {
        ensureCapacity(size + count);
        System.arraycopy(values, start, items, size, count);
        size += count;
    }

    public float get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        return items[index];
    }

    public void set(int index, float value) {
        if (index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        items[index] = value;
    }

    public void remove(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index=" + index + " size=" + size);
        // Pulls the tail left over the removed slot; a duplicate of the last element remains past
        // size.
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        size--;
    }

    public void clear() {
        // Keeps the array and its contents and only resets the count.
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    public void setSize(int size) {
        // Enlarging reveals earlier values, or 0f in newly grown space; shrinking hides the tail
        // without erasing it.
        ensureCapacity(size);
        this.size = size;
    }

    public float[] getItemsArray() {
        return items;
    }

    public void disposeItems() {
        // Releases the backing array, unlike clear; the following add grows it from 0 to 4.
        items = new float[0];
        size = 0;
    }
}
