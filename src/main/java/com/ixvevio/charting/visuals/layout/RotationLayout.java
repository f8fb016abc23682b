/*
 * Keeps every child's rotation equal to one stored angle. setAngle stores the angle and applies it
 * to each current child, and onViewAdded applies the stored angle to each child added later.
 * Children therefore share one rotation whatever order adds and angle changes arrive in.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that shows its children turned by an angle around their centre.
 */
public class RotationLayout extends FrameLayout {
    /**
     * Degrees, as View.setRotation takes them; 0 until setAngle is called.
     */
    private float angle;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setRotation(angle);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Any rotation the child already had is overwritten with the layout's angle.
        child.setRotation(angle);
    }
}
