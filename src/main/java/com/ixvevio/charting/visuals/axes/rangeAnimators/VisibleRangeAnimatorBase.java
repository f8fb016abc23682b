/*
 * Moves an axis's visible range from its current bounds to a target over a duration, using a
 * 0-to-1 ValueAnimator that reports both frames and lifecycle events back to this object. attachTo
 * gets the axis from a service container and checks it against the type given to the constructor.
 * animate() records the start and target bounds and starts the animator, and each update sets the
 * linearly interpolated range. Subclasses override animate and onAnimationUpdate to interpolate in
 * other spaces.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public abstract class VisibleRangeAnimatorBase<TAxis extends IAxisCore> implements IVisibleRangeAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener
{
	/**
	 * Only the animated fraction it reports drives interpolation, so easing set on it shapes the
	 * motion.
	 */
	protected final ValueAnimator animator;
	private final Class axisType;
	protected TAxis axis;
	private double startMin;
	private double startMax;
	private double endMin;
	private double endMax;
	private boolean attached;
	private boolean animating;

	protected VisibleRangeAnimatorBase(Class<TAxis> axisType)
	{
		this.axisType = axisType;
		this.animator = ValueAnimator.ofFloat(0f, 1f);
		this.animator.addUpdateListener(this);
		this.animator.addListener(this);
	}

	@Override
	public final boolean isAnimating()
	{
		return animating;
	}

	@Override
	public final boolean isAttached()
	{
		return attached;
	}

	@Override
	public void attachTo(IServiceContainer services)
	{
		// The axis registered as IAxisCore is checked against axisType, so a subclass only gets
		// the axis kind it declared.
		this.axis = (TAxis) Guard.instanceOf(services.getService(IAxisCore.class), axisType);
		this.attached = true;
	}

	@Override
	public void animate(IRange finalVisibleRange, long duration)
	{
		// Before attachTo, or after detach, axis is null, so the call does nothing.
		if (!isAttached())
		{
			return;
		}

		IRange visibleRange = axis.getVisibleRange();
		startMin = visibleRange.getMinAsDouble();
		startMax = visibleRange.getMaxAsDouble();
		endMin = finalVisibleRange.getMinAsDouble();
		endMax = finalVisibleRange.getMaxAsDouble();

		animator.setDuration(duration);
		animator.start();
	}

	@Override
	public void cancelAnimation()
	{
		animator.cancel();
	}

	@Override
	public void detach()
	{
		// Cancelling happens while axis is still set, because a cancelled ValueAnimator also
		// reports its end and onAnimationEnd reads axis.
		cancelAnimation();
		this.axis = null;
		this.attached = false;
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
		animating = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{

	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		animating = false;
		// Once the animator stops, the stored target is applied through the forced setter, not the
		// per-frame one.
		axis.getVisibleRange().setMinMaxDoubleForced(endMin, endMax);
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
		animating = false;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator a)
	{
		float fraction = a.getAnimatedFraction();
		// Going from 0..100 to 50..150 at fraction 0.2 gives 10..110.
		double deltaMin = (endMin - startMin) * fraction;
		double deltaMax = (endMax - startMax) * fraction;
		axis.getVisibleRange().setMinMaxDouble(startMin + deltaMin, startMax + deltaMax);
	}
}
