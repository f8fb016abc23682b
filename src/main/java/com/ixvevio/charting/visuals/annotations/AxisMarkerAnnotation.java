package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * A value label on the Y axis at Y1. It shows the formatted value given to it, or else Y1 as the
 * axis formats it for the cursor.
 */
public class AxisMarkerAnnotation extends AxisLabelAnnotation {
    private CharSequence formattedValue;

    public AxisMarkerAnnotation(Context context) {
        super(context);
    }

    public AxisMarkerAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final CharSequence getFormattedValue() {
        return formattedValue;
    }

    /**
     * Setting null sends update back to formatting Y1 itself.
     */
    public final void setFormattedValue(CharSequence formattedValue) {
        this.formattedValue = formattedValue;
        setText(formattedValue);
    }

    @Override
    public void update(IAxis xAxis, IAxis yAxis) {
        // Runs only when no formatted value was given; with no Y1 the text is left as it is.
        if (formattedValue == null && getY1() != null) {
            final IAxis axis = getAxis();
            if (axis != null) {
                final CharSequence text = axis.formatCursorText(getY1());
                // Skips setting identical text on every update.
                if (!TextUtils.equals(text, getText())) setText(text);
            }
        }
        // Runs after the text is current, so the base update sees the new label.
        super.update(xAxis, yAxis);
    }
}
