package com.ixvevio.core.utility;

import java.util.HashSet;

/**
 * Loads native libraries once per name. A library that is not packaged throws UnsatisfiedLinkError
 * to the caller.
 */
public final class NativeLibraryHelper {
    private static final HashSet<String> loaded = new HashSet<>();

    private NativeLibraryHelper() {
    }

    /**
     * A failed load throws before the name is recorded, so a later call tries again.
     */
    public static synchronized void tryLoadLibrary(String name) {
        if (loaded.contains(name)) return;
        System.loadLibrary(name);
        loaded.add(name);
    }

    public static void tryLoadChartingLibrary() {
        tryLoadLibrary("charting");
    }
}
