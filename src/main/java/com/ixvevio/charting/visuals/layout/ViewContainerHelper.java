/*
 * Holds the add and remove logic shared by the view containers in this package. Each container
 * passes itself as the target ViewGroup.
 */
package com.ixvevio.charting.visuals.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

final class ViewContainerHelper {
    private ViewContainerHelper() {
    }

    static void safeAdd(ViewGroup container, View view, ViewGroup.LayoutParams params) {
        final ViewParent parent = view.getParent();
        // The view is already a child here, so adding it again is skipped and only non-null params
        // are applied.
        if (parent == container) {
            if (params != null) view.setLayoutParams(params);
            return;
        }
        // addView throws IllegalStateException for a view that still has a parent, so the view is
        // detached from its old ViewGroup first.
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        if (params != null) container.addView(view, params);
        else container.addView(view);
    }

    static void safeRemove(ViewGroup container, View view) {
        // A view held by another parent is left untouched.
        if (view.getParent() == container) container.removeView(view);
    }
}
