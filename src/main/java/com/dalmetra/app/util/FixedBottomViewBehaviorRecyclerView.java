/*
 * Pins a view to the bottom of a CoordinatorLayout and pads the bottom of any RecyclerView it lays
 * out by that view's height. CoordinatorLayout calls onDependentViewChanged each time the list
 * changes.
 */
package com.dalmetra.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FixedBottomViewBehaviorRecyclerView extends CoordinatorLayout.Behavior<View> {
    public FixedBottomViewBehaviorRecyclerView(){}

    public FixedBottomViewBehaviorRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        if(ViewCompat.isLaidOut(parent)){
            child.setY(parent.getBottom() - child.getHeight());
            // Left, top and right padding are kept as they are, and only the bottom is replaced,
            // on every call once the parent is laid out.
            dependency.setPadding(dependency.getPaddingLeft(),
                    dependency.getPaddingTop(),
                    dependency.getPaddingRight(),
                    child.getHeight());
        }
        return false;
    }
}
