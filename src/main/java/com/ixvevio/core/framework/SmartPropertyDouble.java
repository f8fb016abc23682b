/*
 * Double counterpart of SmartProperty, storing a primitive double with the same rule that a strong
 * write turns off later weak writes.
 */
package com.ixvevio.core.framework;

public class SmartPropertyDouble {
	private boolean weakUpdatesEnabled = true;
	private double value;

	public SmartPropertyDouble(final double value) {
		this.value = value;
	}
	
	public SmartPropertyDouble() {
	}
	
	private void setValueAndNotify(final double value) {
		final double oldValue = this.value;
		
		// Uses ==, so NaN never matches itself: writing NaN over NaN still calls the hook with
		// NaN, NaN, while writing -0.0 over 0.0 counts as no change.
		if (oldValue == value) {
			return;
		}
		
		this.value = value;
		
		onPropertyChanged(oldValue, value);
	}
	
	protected void onPropertyChanged(double oldValue, double newValue) { }
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		final SmartPropertyDouble that = (SmartPropertyDouble) o;
		
		// Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
		return Double.compare(that.value, value) == 0;
	}
	
	public final double getValue() {
		return this.value;
	}
	
	@Override
	public int hashCode() {
		long temp = Double.doubleToLongBits(value);
		
		return (int) (temp ^ (temp >>> 32));
	}
	
	public final void setStrongValue(final double value) {
		try {
			setValueAndNotify(value);
		} finally {
			weakUpdatesEnabled = false;
		}
	}
	
	public final void setWeakValue(final double value) {
		if (weakUpdatesEnabled) {
			setValueAndNotify(value);
		}
	}
	
	@Override
	public String toString() {
		return Double.toString(value);
	}
}
