/*
 * Scroll and zoom operations applied to a given range by pixel offsets or fractions, plus clipping
 * of a range against a maximum range by a ClipMode.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.data.model.IRange;

public interface IAxisInteractivityHelper {
    void scroll(IRange range, float pixels);

    void scrollInMinDirection(IRange range, float pixels);

    void scrollInMaxDirection(IRange range, float pixels);

    void zoom(IRange range, float minFraction, float maxFraction);

    void zoomBy(IRange range, double minFraction, double maxFraction);

    void clipRange(IRange rangeToClip, IRange maximumRange, ClipMode clipMode);
}
