/*
 * Gives LinearLayout the add and remove calls of IViewContainer through ViewContainerHelper. A
 * view with another ViewGroup parent is detached before it is added, re-adding a view already held
 * here only replaces its layout params when some are given, and removing a view held elsewhere
 * does nothing.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvevio.core.framework.IViewContainer;

public class LinearViewContainer extends LinearLayout implements IViewContainer {
    public LinearViewContainer(Context context) {
        super(context);
    }

    public LinearViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void safeAdd(View view) {
        // Null params makes the helper use addView without params.
        ViewContainerHelper.safeAdd(this, view, null);
    }

    @Override
    public void safeAdd(View view, ViewGroup.LayoutParams params) {
        ViewContainerHelper.safeAdd(this, view, params);
    }

    @Override
    public void safeRemove(View view) {
        ViewContainerHelper.safeRemove(this, view);
    }
}
