package com.ixvevio.core.model;

/**
 * Growable long array: the backing array may be longer than size().
 */
public final class LongValues implements IValues<Long> {
    private long[] items = new long[0];
    private int size;

    @Override
    public int size() {
        return size;
    }

    /**
     * Returns the backing array itself; entries past size() are not data.
     */
    public long[] getItemsArray() {
        return items;
    }
}
