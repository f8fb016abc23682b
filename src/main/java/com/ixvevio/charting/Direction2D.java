/*
 * Three direction constants: X only, Y only, or both X and Y.
 */
package com.ixvevio.charting;

public enum Direction2D {
    XDirection, YDirection, XyDirection
}
