package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SimpleDateFormat is not thread safe; every use goes through this lock.
 */
public class SynchronizedSimpleDataFormatWrapper {
    private final SimpleDateFormat format;

    public SynchronizedSimpleDataFormatWrapper(SimpleDateFormat format) {
        this.format = format;
    }

    public synchronized CharSequence format(Date date) {
        return format.format(date);
    }

    /**
     * Locked as well, so the pattern never changes midway through a format call on another thread.
     */
    public synchronized void applyPattern(String pattern) {
        format.applyPattern(pattern);
    }
}
