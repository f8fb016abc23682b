/*
 * Contract for containers that add or remove child Android Views on request.
 */
package com.ixvevio.core.framework;

import android.view.View;
import android.view.ViewGroup;

public interface IViewContainer {
    void safeAdd(View view);

    void safeAdd(View view, ViewGroup.LayoutParams params);

    void safeRemove(View view);
}
