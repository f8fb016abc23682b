/*
 * Float counterpart of SmartProperty, storing a primitive float; a strong write disables later
 * weak writes.
 */
package com.ixvevio.core.framework;

public class SmartPropertyFloat {
	private boolean weakUpdatesEnabled = true;
	private float value;

	public SmartPropertyFloat(final float value) {
		this.value = value;
	}
	
	public SmartPropertyFloat() {
	}

	private void setValueAndNotify(final float value) {
		final float oldValue = this.value;
		
		// As in the double version, == lets NaN over NaN through to the hook and treats -0.0f over
		// 0.0f as unchanged.
		if (oldValue == value) {
			return;
		}
		
		this.value = value;
		
		onPropertyChanged(oldValue, value);
	}
	
	protected void onPropertyChanged(float oldValue, float newValue) { }
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		final SmartPropertyFloat that = (SmartPropertyFloat) o;
		
		return Float.compare(that.value, value) == 0;
	}
	
	public final float getValue() {
		return this.value;
	}
	
	@Override
	public int hashCode() {
		// -0.0f compares equal to +0.0f here, so both zeros hash to 0, while equals, through
		// Float.compare, tells them apart.
		return (value != +0.0f ? Float.floatToIntBits(value) : 0);
	}
	
	public final void setStrongValue(final float value) {
		try {
			setValueAndNotify(value);
		} finally {
			weakUpdatesEnabled = false;
		}
	}
	
	public final void setWeakValue(final float value) {
		if (weakUpdatesEnabled) {
			setValueAndNotify(value);
		}
	}
	
	@Override
	public String toString() {
		return Float.toString(value);
	}
}
