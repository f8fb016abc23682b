package com.ixvevio.core.model;

/**
 * Growable byte array: the backing array may be longer than size().
 */
public final class ByteValues implements IValues<Byte> {
    private byte[] items = new byte[0];
    private int size;

    @Override
    public int size() {
        return size;
    }

    /**
     * Returns the backing array itself; entries past size() are not data.
     */
    public byte[] getItemsArray() {
        return items;
    }
}
