/*
 * Presents a list of locks as one IReadWriteLock, so callers lock a whole group with a single
 * call. Because every caller locks in the same fixed order, two callers cannot deadlock on each
 * other over these locks.
 */
package com.ixvevio.charting.utility;

import java.util.List;

/**
 * Takes the locks of several items together, in list order, and releases them in reverse order.
 */
public class MultiReadWriteLock implements IReadWriteLock {
    /**
     * Kept by reference; the list must not change between a lock call and its unlock, or the calls
     * would no longer pair up.
     */
    private final List<? extends IReadWriteLock> locks;

    public MultiReadWriteLock(List<? extends IReadWriteLock> locks) {
        this.locks = locks;
    }

    @Override
    public void readLock() {
        // If one lock throws, the locks taken before it stay held.
        for (int i = 0; i < locks.size(); i++) locks.get(i).readLock();
    }

    @Override
    public void readUnlock() {
        for (int i = locks.size() - 1; i >= 0; i--) locks.get(i).readUnlock();
    }

    @Override
    public void writeLock() {
        for (int i = 0; i < locks.size(); i++) locks.get(i).writeLock();
    }

    @Override
    public void writeUnlock() {
        for (int i = locks.size() - 1; i >= 0; i--) locks.get(i).writeUnlock();
    }
}
