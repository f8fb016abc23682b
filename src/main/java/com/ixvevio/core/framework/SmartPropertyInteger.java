/*
 * Integer counterpart of SmartProperty: stores a primitive int, fires onPropertyChanged only when
 * a write changes it, and drops weak writes after the first strong write, even one that changed
 * nothing.
 */
package com.ixvevio.core.framework;

public class SmartPropertyInteger {
	private boolean weakUpdatesEnabled = true;
	private int value;
	
	public SmartPropertyInteger(final int value) {
		this.value = value;
	}
	
	public SmartPropertyInteger() {
	}
	
	private void setValueAndNotify(final int value) {
		final int oldValue = this.value;
		
		if (oldValue == value) {
			return;
		}
		
		this.value = value;
		
		onPropertyChanged(oldValue, value);
	}
	
	protected void onPropertyChanged(int oldValue, int newValue) { }
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		final SmartPropertyInteger that = (SmartPropertyInteger) o;
		
		return value == that.value;
	}
	
	public final int getValue() {
		return this.value;
	}
	
	@Override
	public int hashCode() {
		// The value is its own hash, so equal properties hash alike.
		return value;
	}
	
	public final void setStrongValue(final int value) {
		try {
			setValueAndNotify(value);
		} finally {
			weakUpdatesEnabled = false;
		}
	}
	
	/**
	 * Example: setStrongValue(5) then setWeakValue(7) leaves 5, because the strong call cleared
	 * the flag.
	 */
	public final void setWeakValue(final int value) {
		if (weakUpdatesEnabled) {
			setValueAndNotify(value);
		}
	}
	
	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
