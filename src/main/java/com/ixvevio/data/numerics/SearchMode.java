/*
 * Enumerates four search modes: Exact, Nearest, RoundDown and RoundUp.
 */
package com.ixvevio.data.numerics;

public enum SearchMode {
    Exact,
    Nearest,
    RoundDown,
    RoundUp
}
