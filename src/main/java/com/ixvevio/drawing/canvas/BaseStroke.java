package com.ixvevio.drawing.canvas;

import android.graphics.Paint;

import com.ixvevio.core.framework.IDisposable;

/**
 * Common root of pens and brushes: each owns one Paint that it sets up before drawing.
 */
abstract class BaseStroke implements IDisposable {
    /**
     * Owned by this stroke for its whole life.
     */
    protected final Paint paint = new Paint();

    protected BaseStroke() {
    }

    @Override
    public void close() {
        // close() delegates to dispose(), so both release the same way.
        dispose();
    }
}
