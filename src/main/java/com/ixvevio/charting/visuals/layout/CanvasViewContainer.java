package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.framework.IViewContainer;

/**
 * CanvasLayout that adds and removes children safely: a view is moved from its old parent and is
 * never added twice.
 */
public class CanvasViewContainer extends CanvasLayout implements IViewContainer {
    public CanvasViewContainer(Context context) {
        super(context);
    }

    public CanvasViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void safeAdd(View view) {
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
