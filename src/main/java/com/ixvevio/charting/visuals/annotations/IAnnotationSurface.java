/*
 * Combines a layoutable element with a view container and declares no members of its own.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

public interface IAnnotationSurface extends ILayoutable, IViewContainer {
}
