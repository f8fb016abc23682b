/*
 * Holds one value of type T and calls the overridable onPropertyChanged hook with old and new
 * values only when a write actually changes it, compared with Objects.equals. Weak writes apply
 * only until the first strong write; after that only strong writes change the value.
 */
package com.ixvevio.core.framework;

import java.util.Objects;

public class SmartProperty<T> {
	private boolean weakUpdatesEnabled = true;
	private Object value;
	
	public SmartProperty(final T value) {
		this.value = value;
	}
	
	public SmartProperty() {
	}
	
	private void setValueAndNotify(final Object value) {
		if (Objects.equals(this.value, value)) {
			return;
		}
		
		final T oldValue = getValue();
		this.value = value;
		
		onPropertyChanged(oldValue, getValue());
	}
	
	protected void onPropertyChanged(T oldValue, T newValue) { }
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		final SmartProperty<?> that = (SmartProperty<?>) o;
		
		return Objects.equals(value, that.value);
	}
	
	@SuppressWarnings("unchecked")
	public final T getValue() {
		return (T) value;
	}
	
	@Override
	public int hashCode() {
		return value != null ? value.hashCode() : 0;
	}
	
	/**
	 * The finally disables weak writes even when the value is unchanged or the hook throws.
	 */
	public final void setStrongValue(final T value) {
		try {
			setValueAndNotify(value);
		} finally {
			weakUpdatesEnabled = false;
		}
	}
	
	public final void setWeakValue(final T value) {
		if (weakUpdatesEnabled) {
			setValueAndNotify(value);
		}
	}
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
