/*
 * Read/write lock contract; each lock call must be paired with its matching unlock on the same
 * thread.
 */
package com.ixvevio.charting.utility;

public interface IReadWriteLock {
    void readLock();

    void readUnlock();

    void writeLock();

    void writeUnlock();
}
