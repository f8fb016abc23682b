/*
 * Immutable pair of integer width and height with value equality; Empty is the shared 0 by 0
 * instance.
 */
package com.ixvevio.core.common;

public final class Size {
    public static final Size Empty = new Size(0, 0);

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A zero in either dimension counts as empty, so 0 by 50 and 50 by 0 both are.
     */
    public boolean isEmpty() {
        return width == 0 || height == 0;
    }

    public boolean isOnePixelSize() {
        return width == 1 && height == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size)) return false;
        final Size that = (Size) o;
        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal sizes hash alike; 2 by 3 hashes to 31 * 2 + 3 = 65.
        return 31 * width + height;
    }
}
