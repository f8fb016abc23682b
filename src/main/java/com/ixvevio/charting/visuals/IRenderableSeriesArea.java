/*
 * The region series are drawn in; it can be laid out and can hold child views.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

public interface IRenderableSeriesArea extends ILayoutable, IViewContainer {
}
