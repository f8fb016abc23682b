/*
 * Common base for modifier behaviors. attachTo takes the modifier, checked against modifierType,
 * and the parent surface from the service container; detach clears state and drops both. Every
 * begin, update and end call records its point in lastUpdatePoint, where NaN in either coordinate
 * means no point. setIsEnabled resets the point and calls onIsEnabledChanged. The static attachTo
 * attaches a behavior, applies the surface theme, then sets it enabled, in that order.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public abstract class ModifierBehavior<T extends IChartModifierCore> implements IAttachable, IThemeable {

	protected final AttachableServiceContainer services = new AttachableServiceContainer();

	protected final Class<T> modifierType;
	protected IIxveVioSurfaceBase parentSurface;
	protected T modifier;

	private boolean enabled;
	/**
	 * A NaN pair means no point has been recorded; subclasses read this field directly.
	 */
	protected PointF lastUpdatePoint = new PointF(Float.NaN, Float.NaN);

	protected ModifierBehavior(final Class<T> modifierType) {
		this.modifierType = modifierType;
	}

	@Override
	public void attachTo(final IServiceContainer services) {
		this.services.attachTo(services);
		// The service registered as IChartModifierCore must also be of modifierType, which lets
		// subclasses use the typed modifier field.
		this.modifier = Guard.instanceOf(services.getService(IChartModifierCore.class), this.modifierType);
		this.parentSurface = services.getService(IIxveVioSurfaceBase.class);
		this.resetLastUpdatePoint();
	}

	public void clear() {
		this.resetLastUpdatePoint();
	}

	@Override
	public void detach() {
		// reset temporary state first
		this.clear();
		this.modifier = null;
		this.parentSurface = null;
		this.services.detach();
	}

	public final boolean getIsEnabled() {
		return this.enabled;
	}

	@Override
	public final boolean isAttached() {
		return this.services.isAttached();
	}

	protected boolean isLastPointValid() {
		return !Float.isNaN(this.lastUpdatePoint.x) && !Float.isNaN(this.lastUpdatePoint.y);
	}

	public void onBeginUpdate(final PointF arg, final boolean isSourceTouches) {
		this.lastUpdatePoint.set(arg);
	}

	public void onEndUpdate(final PointF arg, final boolean isSourceTouches) {
		this.lastUpdatePoint.set(arg);
	}

	protected void onIsEnabledChanged(final boolean isEnabled) {
		// On enabling with a valid recorded point, the point is replayed as a touch begin; any
		// other change clears the behavior.
		if (isEnabled && this.isLastPointValid()) {
			this.onBeginUpdate(this.lastUpdatePoint, true);
		} else {
			this.clear();
		}
	}

	public void onUpdate(final PointF arg, final boolean isSourceTouches) {
		this.lastUpdatePoint.set(arg);
	}

	protected final void resetLastUpdatePoint() {
		this.lastUpdatePoint.set(Float.NaN, Float.NaN);
	}

	public final void setIsEnabled(final boolean isEnabled) {
		if (this.enabled == isEnabled) {
			return;
		}
		this.enabled = isEnabled;
		// A new object replaces the point instead of being reset in place, so a PointF reference
		// taken earlier no longer follows this field.
		this.lastUpdatePoint = new PointF(Float.NaN, Float.NaN);
		this.onIsEnabledChanged(isEnabled);
	}

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider) {
		// base impl does nothing
	}

	public static void attachTo(final ModifierBehavior<?> baseBehavior, final IChartModifierCore modifier, final boolean isEnabled) {
		// Returns silently for an unattached modifier, leaving the behavior detached and its
		// enabled flag unchanged.
		if (!modifier.isAttached()) {
			return;
		}
		final IServiceContainer serviceContainer = modifier.getServices();
		baseBehavior.attachTo(serviceContainer);
		baseBehavior.applyThemeProvider(ThemeManager.getThemeProvider(serviceContainer.getService(IIxveVioSurfaceBase.class).getTheme()));
		// Enabled last, so onIsEnabledChanged runs on an attached and themed behavior.
		baseBehavior.setIsEnabled(isEnabled);
	}

}
