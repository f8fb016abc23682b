/*
 * Sends debug and error text to Android's Log through one shared instance; String.format runs only
 * when arguments are given, so a message with no arguments is logged exactly as passed, even if it
 * contains %.
 */
package com.ixvevio.core.utility;

import android.util.Log;

public final class IxveVioDebugLogger {
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();

    private IxveVioDebugLogger() {
    }

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void writeLine(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public void logError(String tag, String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }

    public void handleException(Exception e) {
        Log.e("IxveVio", e.toString(), e);
    }
}
