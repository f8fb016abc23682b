/*
 * Coordinate systems a chart can use: Cartesian or polar.
 */
package com.ixvevio.charting.strategyManager;

public enum CoordinateSystem {
    Cartesian, Polar
}
