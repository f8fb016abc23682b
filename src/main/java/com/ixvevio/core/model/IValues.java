/*
 * Minimal contract for typed value lists: exposes only the element count.
 */
package com.ixvevio.core.model;

public interface IValues<T> {
    int size();
}
