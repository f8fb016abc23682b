/*
 * Two texture mappings: per primitive or per screen.
 */
package com.ixvevio.drawing.common;

public enum TextureMappingMode {
    PerPrimitive,
    PerScreen
}
