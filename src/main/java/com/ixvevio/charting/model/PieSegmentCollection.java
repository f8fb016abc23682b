package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * Segments of a pie or donut series; readers that walk all segments take the lock.
 */
public class PieSegmentCollection extends ObservableCollection<IPieSegment> {
    /**
     * Final, so every reader shares this one lock for the collection's lifetime.
     */
    public final ReadWriteLock lock = new ReadWriteLock();

    public PieSegmentCollection() {
    }
}
