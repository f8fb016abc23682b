/*
 * Disposable contract that is also AutoCloseable, with close narrowed to throw nothing.
 */
package com.ixvevio.core.framework;

public interface IDisposable extends AutoCloseable {
    void dispose();

    @Override
    void close();
}
