/*
 * Keeps a view pinned to the bottom of a CoordinatorLayout and gives a ViewPager bottom padding
 * equal to that view's height, but only on the pager's first and last pages. CoordinatorLayout
 * uses layoutDependsOn to pick the pager as the dependency, then calls onDependentViewChanged
 * whenever the pager changes, which moves the child and updates the padding.
 */
package com.dalmetra.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class FixedBottomViewBehavior extends CoordinatorLayout.Behavior<View> {
    public FixedBottomViewBehavior(){}

    public FixedBottomViewBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View dependency) {
        return dependency instanceof ViewPager;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        // Nothing is done until the parent has been laid out, because the bottoms and heights read
        // below are not settled before that.
        if(ViewCompat.isLaidOut(parent)){
            ViewPager viewPager = (ViewPager)dependency;
            child.setY(parent.getBottom() - child.getHeight());
            int currentItem = viewPager.getCurrentItem();
            int pageCount = viewPager.getAdapter().getCount();

            // With five pages, items 0 and 4 are padded; with any other count, items 0 and 3 are.
            // For example, with 4 pages, items 1 and 2 get all four paddings set to zero, not just
            // the bottom one.
            if (pageCount == 5) {
                if (currentItem == 0 || currentItem == 4) {
                    dependency.setPadding(dependency.getPaddingLeft(),
                            dependency.getPaddingTop(),
                            dependency.getPaddingRight(),
                            child.getHeight());
                } else {
                    dependency.setPadding(0, 0, 0, 0);
                }
            } else {
                if (currentItem == 0 || currentItem == 3) {
                    dependency.setPadding(dependency.getPaddingLeft(),
                            dependency.getPaddingTop(),
                            dependency.getPaddingRight(),
                            child.getHeight());
                } else {
                    dependency.setPadding(0, 0, 0, 0);
                }
            }
        }
        return false;
    }
}
