/*
 * The contract for a chart axis. It combines core axis behaviour with drawing, grid-line drawing,
 * hit testing, context access, updating, layout, and listening for render-surface changes and
 * resizes. On top of these it adds scrolling and zooming, the styling of tick labels and titles,
 * alignment, orientation and flipping, and title placement, orientation and margins. It also
 * exposes layout state, the interactivity helper and an info provider. A few older margin and
 * category members are marked deprecated.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IChartResizeListener;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IDrawable;

import java.util.Map;

public interface IAxis extends IAxisCore, IDrawable, IAxisGridLinesDrawable, IHitTestable, IContextProvider, IUpdatable, ILayoutable, IRenderSurfaceChangedListener, IChartResizeListener {

    void updateCore(final RenderPassState renderPassState);

    /**
     * Takes the X coordinate calculators keyed by String and returns a Y range.
     */
    IRange getWindowedYRange(final Map<String, ICoordinateCalculator> xCoordinateCalculatorsMap);

    IAxisModifierSurface getAxisModifierSurface();

    void setOrientation(final int orientation);

    /**
     * Scrolls by a float delta limited by a ClipMode; the shorter overloads leave out the
     * animation time, the clip target, or both.
     */
    void scroll(final float deltaX, final ClipMode clipMode, final ClipModeTarget clipModeTarget, final long animationTime);

    void scroll(final float deltaX, final ClipMode clipMode, final ClipModeTarget clipModeTarget);

    void scroll(final float deltaX, final ClipMode clipMode, final long animationTime);

    void scroll(final float deltaX, final ClipMode clipMode);

    /**
     * Takes two float positions, unlike zoomBy, which takes a pair of double factors.
     */
    void zoom(final float startX, final float endX, final long animationTime);

    void zoom(final float startX, final float endX);

    void zoomBy(final double zoomFactorStart, final double zoomFactorEnd, final long animationTime);

    void zoomBy(final double zoomFactorStart, final double zoomFactorEnd);

    void setTickLabelStyle(final FontStyle tickLabelStyle);

    FontStyle getTickLabelStyle();

    void setTitleStyle(final FontStyle titleStyle);

    FontStyle getTitleStyle();

    void setIsLabelCullingEnabled(final boolean value);

    boolean getIsLabelCullingEnabled();

    AxisTickLabelStyle getAxisTickLabelStyle();

    void setAxisTickLabelStyle(AxisTickLabelStyle tickLabelStyle);

    boolean isXAxis();

    int getAxisOffset();

    void setAxisAlignment(AxisAlignment axisAlignment);

    AxisAlignment getAxisAlignment();

    boolean isHorizontalAxis();

    /**
     * Deprecated; callers can test the axis type instead.
     */
    @Deprecated
    boolean isCategoryAxis();

    boolean isCenterAxis();

    int getOrientation();

    boolean getIsPrimaryAxis();

    void setIsCenterAxis(boolean value);

    boolean getIsAxisFlipped();

    void setAxisTitleGravity(int axisTitleGravity);

    int getAxisTitleGravity();

    AxisTitlePlacement getAxisTitlePlacement();

    void setAxisTitlePlacement(AxisTitlePlacement axisTitlePlacement);

    AxisTitleOrientation getAxisTitleOrientation();

    void setAxisTitleOrientation(AxisTitleOrientation axisTitleOrientation);

    AxisLayoutState getAxisLayoutState();

    IAxisInteractivityHelper getCurrentInteractivityHelper();

    IAxisInfoProvider getAxisInfoProvider();

    void setAxisInfoProvider(IAxisInfoProvider axisInfoProvider);

    Integer getAxisLabelRotation();

    /**
     * Looks up axis info for a data value rather than for a screen point.
     */
    AxisInfo hitTest(Comparable dataValue);

    void updateAxisMeasurements();

    void setIsPrimaryAxis(boolean value);

    void setIsXAxis(boolean value);

    /**
     * Deprecated along with the single-value overload below; title margins have their own setters.
     */
    @Deprecated
    void setMargins(int left, int right, int top, int bottom);

    @Deprecated
    void setMargins(int margin);

    void setAxisTitleMargins(int left, int right, int top, int bottom);

    int getAxisTitleMarginLeft();

    int getAxisTitleMarginTop();

    int getAxisTitleMarginRight();

    int getAxisTitleMarginBottom();

    /**
     * Returns a boxed Integer, so a null result is possible; getAxisLabelRotation also returns a
     * boxed Integer.
     */
    Integer getFixedSize();

    void setAxisTitleMargins(int margin);

    void setAutoFitMarginalLabels(boolean value);

    boolean getAutoFitMarginalLabels();
}
