/*
 * Boolean counterpart of SmartProperty: stores a primitive boolean, calls onPropertyChanged only
 * when a write flips it, and ignores weak writes once any strong write has run.
 */
package com.ixvevio.core.framework;

public class SmartPropertyBoolean {
	private boolean weakUpdatesEnabled = true;
	private boolean value;
	
	public SmartPropertyBoolean(final boolean value) {
		this.value = value;
	}
	
	public SmartPropertyBoolean() {
	}
	
	private void setValueAndNotify(final boolean value) {
		final boolean oldValue = this.value;
		
		// Returning early keeps the hook from firing on a write of the same value, for example
		// true over true.
		if (oldValue == value) {
			return;
		}
		
		this.value = value;
		
		onPropertyChanged(oldValue, value);
	}
	
	protected void onPropertyChanged(boolean oldValue, boolean newValue) { }
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		final SmartPropertyBoolean that = (SmartPropertyBoolean) o;
		
		return value == that.value;
	}
	
	public final boolean getValue() {
		return this.value;
	}
	
	@Override
	public int hashCode() {
		// Hashes true to 1 and false to 0, consistent with equals comparing the raw value.
		return (value ? 1 : 0);
	}
	
	public final void setStrongValue(boolean value) {
		try {
			setValueAndNotify(value);
		} finally {
			weakUpdatesEnabled = false;
		}
	}
	
	public final void setWeakValue(boolean value) {
		if (weakUpdatesEnabled) {
			setValueAndNotify(value);
		}
	}
	
	@Override
	public String toString() {
		return Boolean.toString(value);
	}
}
