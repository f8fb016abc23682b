package com.ixvevio.core.model;

/**
 * Growable Date (epoch millis) array: the backing array may be longer than size().
 */
public final class DateValues implements IValues<java.util.Date> {
    private long[] items = new long[0];
    private int size;

    @Override
    public int size() {
        return size;
    }

    /**
     * Backing array of epoch-millis values, returned without copying.
     */
    public long[] getItemsArray() {
        return items;
    }
}
