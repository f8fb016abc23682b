/*
 * Base for behaviors that draw onto a full-size overlay view, which is added to the modifier
 * surface on attach and removed on detach. Each begin, update and end call sets isUpdating and
 * posts an invalidate. The overlay's onDraw calls onDrawOverlay only while the behavior is enabled
 * and updating, so subclass drawing appears during a gesture and disappears after end or clear.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;

public abstract class DrawableBehavior<T extends IChartModifierCore> extends ModifierBehavior<T> {

	/**
	 * True from begin or update until end or clear; onDraw reads it to decide whether to draw.
	 */
	private boolean isUpdating;

	private OverlayView overlayView;

	protected DrawableBehavior(final Class<T> modifierType) {
		super(modifierType);
	}

	/**
	 * postInvalidate may be called from any thread. The attached check also avoids touching
	 * overlayView before the first attach, when it is still null.
	 */
	private void invalidateOverlay() {
		if (this.isAttached()) {
			this.overlayView.postInvalidate();
		}
	}

	@Override
	public void attachTo(final IServiceContainer services) {
		super.attachTo(services);
		// A new overlay is created on every attach and added to the surface.
		this.overlayView = new OverlayView(this.parentSurface.getContext());
		this.parentSurface.getModifierSurface().safeAdd(this.overlayView);
	}

	@Override
	public void clear() {
		super.clear();
		this.isUpdating = false;
		this.invalidateOverlay();
	}

	@Override
	public void detach() {
		// Must run before super.detach, which sets modifier to null.
		this.modifier.getModifierSurface().safeRemove(this.overlayView);
		super.detach();
	}

	@Override
	public void onBeginUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onBeginUpdate(arg, isSourceTouches);
		this.isUpdating = true;
		this.invalidateOverlay();
	}

	@Override
	public void onEndUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onEndUpdate(arg, isSourceTouches);
		this.isUpdating = false;
		this.invalidateOverlay();
	}

	@Override
	public void onUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onUpdate(arg, isSourceTouches);
		this.isUpdating = true;
		this.invalidateOverlay();
	}

	protected abstract void onDrawOverlay(final Canvas canvas);

	private class OverlayView extends View {

		private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		public OverlayView(final Context context) {
			super(context);
			this.setLayoutParams(this.layoutParams);
			// Views that declare they will not draw skip onDraw, so this must be false for the
			// overlay to paint.
			this.setWillNotDraw(false);
		}

		@Override
		public void setBackground(final Drawable background) {
			// background is ignored so the overlay stays transparent
		}

		@Override
		public void setBackgroundColor(final int color) {
			// background is ignored so the overlay stays transparent
		}

		@Override
		public void setBackgroundResource(final int resid) {
			// background is ignored so the overlay stays transparent
		}

		@Override
		protected void onDraw(final Canvas canvas) {
			// Both conditions are checked at draw time, so disabling the behavior hides the
			// drawing on the next redraw.
			if (DrawableBehavior.this.getIsEnabled() && DrawableBehavior.this.isUpdating) {
				DrawableBehavior.this.onDrawOverlay(canvas);
			}
		}

	}

}
