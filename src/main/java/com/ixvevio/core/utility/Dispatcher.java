/*
 * Routes work to the Android main thread through one lazily created Handler on the main Looper,
 * and wraps single View calls (invalidate, visibility changes, layout requests) as Runnables for
 * posting.
 */
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class Dispatcher {
    private static Handler handler;

    private Dispatcher() {
    }

    /**
     * Synchronized, so concurrent first calls create only one Handler.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; on any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static void postOnUiThread(Runnable runnable) {
        // Always queues, even from the main thread, so the runnable runs after the current message
        // finishes.
        getHandler().post(runnable);
    }

    /**
     * Holds a View and invalidates it when run; pass it to runOnUiThread or postOnUiThread to run
     * it on the main thread.
     */
    public static class InvalidateRunnable implements Runnable {
        private final View view;

        public InvalidateRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.invalidate();
        }
    }

    public static class VisibleRunnable implements Runnable {
        private final View view;

        public VisibleRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static class InvisibleRunnable implements Runnable {
        private final View view;

        public InvisibleRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static class RequestLayoutRunnable implements Runnable {
        private final View view;

        public RequestLayoutRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
        }
    }
}
