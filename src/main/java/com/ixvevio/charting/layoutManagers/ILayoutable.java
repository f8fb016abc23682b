/*
 * Contract for an object placed into a rectangle that can report its laid-out width, height and
 * rect.
 */
package com.ixvevio.charting.layoutManagers;

import android.graphics.Rect;

public interface ILayoutable {
    void layoutArea(int left, int top, int right, int bottom);

    int getLayoutWidth();

    int getLayoutHeight();

    Rect getLayoutRect();
}
