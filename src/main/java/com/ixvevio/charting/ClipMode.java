/*
 * Five clip-mode constants; their declaration order fixes their ordinal values.
 */
package com.ixvevio.charting;

public enum ClipMode {
    None, ClipAtMin, ClipAtMax, ClipAtExtents, StretchAtExtents
}
