/*
 * The layer modifiers place their views on: it can be laid out, hit-tested and used to hold child
 * views.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.framework.IViewContainer;

public interface IChartModifierSurface extends IHitTestable, ILayoutable, IView, IViewContainer {
}
