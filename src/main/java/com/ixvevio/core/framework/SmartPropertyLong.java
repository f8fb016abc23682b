/*
 * Long counterpart of SmartProperty, storing a primitive long with the same change check and the
 * same rule that a strong write ends weak writes.
 */
package com.ixvevio.core.framework;

public class SmartPropertyLong {
	private boolean weakUpdatesEnabled = true;
	private long value;

	public SmartPropertyLong(final long value) {
		this.value = value;
	}

	public SmartPropertyLong() {
	}

	private void setValueAndNotify(final long value) {
		final long oldValue = this.value;

		// Equal values return before the hook, so it sees only real changes.
		if (oldValue == value) {
			return;
		}

		this.value = value;

		onPropertyChanged(oldValue, value);
	}

	protected void onPropertyChanged(long oldValue, long newValue) { }

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final SmartPropertyLong that = (SmartPropertyLong) o;

		return value == that.value;
	}

	public final long getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones before the int cast; for example 1L<<32 hashes
		// to 1 and 5 hashes to 5.
		return (int) (value ^ (value >>> 32));
	}

	public final void setStrongValue(final long value) {
		try {
			setValueAndNotify(value);
		} finally {
			weakUpdatesEnabled = false;
		}
	}

	public final void setWeakValue(final long value) {
		if (weakUpdatesEnabled) {
			setValueAndNotify(value);
		}
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
