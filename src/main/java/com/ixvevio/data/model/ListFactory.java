package com.ixvevio.data.model;

/**
 * Builds lists of one element type; SciListFactory overrides the list methods and
 * FifoBufferFactory the FIFO ones, the rest are not supported.
 */
abstract class ListFactory<T extends Comparable<T>> {
    public ISciList<T> createList(int capacity) {
        throw new UnsupportedOperationException();
    }

    public ISmartList<T> createSmartList(int capacity) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the plain ISciList type, so FIFO and non-FIFO lists share one interface for callers.
     */
    public ISciList<T> createFifo(int capacity) {
        throw new UnsupportedOperationException();
    }

    public ISmartList<T> createSmartFifo(int capacity) {
        throw new UnsupportedOperationException();
    }
}
