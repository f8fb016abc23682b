/*
 * Two-argument callback that returns nothing, invoked through execute.
 */
package com.ixvevio.core.common;

public interface Action2<T1, T2> {
    void execute(T1 arg1, T2 arg2);
}
