/*
 * The base of all styles; each subclass decides whether it is visible.
 */
package com.ixvevio.drawing.common;

public abstract class Style {
    protected Style() {
    }

    public abstract boolean isVisible();
}
