package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvevio.core.framework.IViewContainer;

public class FrameViewContainer extends FrameLayout implements IViewContainer {
    public FrameViewContainer(Context context) {
        super(context);
    }

    public FrameViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
