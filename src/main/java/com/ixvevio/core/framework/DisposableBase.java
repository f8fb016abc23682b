/*
 * Base for disposable objects where close() forwards to dispose(), so subclasses work in
 * try-with-resources, plus static helpers that dispose an optional object or every disposable
 * value held in a SparseArray or Map.
 */
package com.ixvevio.core.framework;

import android.util.SparseArray;

import java.util.Map;

public abstract class DisposableBase implements IDisposable {
    protected DisposableBase() {
    }

    @Override
    public abstract void dispose();

    @Override
    public void close() {
        dispose();
    }

    protected static void tryDispose(IDisposable disposable) {
        if (disposable != null) disposable.dispose();
    }

    /**
     * Values that are null or not IDisposable are skipped; keys are ignored and the collection
     * keeps its entries.
     */
    protected static void tryDispose(SparseArray<?> array) {
        for (int i = 0, size = array.size(); i < size; i++) {
            final Object value = array.valueAt(i);
            if (value instanceof IDisposable) ((IDisposable) value).dispose();
        }
    }

    protected static void tryDispose(Map<?, ?> map) {
        for (Object value : map.values()) {
            if (value instanceof IDisposable) ((IDisposable) value).dispose();
        }
    }
}
