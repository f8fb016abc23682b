/*
 * Exposes a buffer's start index and its FIFO size.
 */
package com.ixvevio.data.model;

public interface IFifoBuffer {
    int getStartIndex();
    int getFifoSize();
}
