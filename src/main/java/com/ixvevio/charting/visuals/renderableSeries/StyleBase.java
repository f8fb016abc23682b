/*
 * Base for styles that apply to one styleable type: tryApplyStyle and tryDiscardStyle check the
 * target's type, then run the subclass hooks while the target's updates are suspended. A map per
 * target holds named values that subclasses store with putPropertyValue while applying and read
 * back with getPropertyValue. applyStyle creates a target's map before applyStyleInternal runs,
 * and discardStyle drops it only after discardStyleInternal has run.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.utility.Guard;

import java.util.HashMap;

public abstract class StyleBase<T extends ISuspendable>
        implements IStyle {

    public static final String ERROR_MESSAGE = "Expected styleable object of type %s";

    private final Class styleableType;
    /**
     * Maps each styled target to its map of property name to saved value.
     */
    private final HashMap propertyValues;

    protected StyleBase(final Class<T> styleableType) {
        propertyValues = new HashMap();
        this.styleableType = styleableType;
    }

    /**
     * The target's map is created if absent, so putPropertyValue inside applyStyleInternal has a
     * map to write to; applying again keeps the values saved earlier.
     */
    private void applyStyle(final ISuspendable contextObject) {
        if (propertyValues.get(contextObject) == null) {
            propertyValues.put(contextObject, new HashMap());
        }

        //noinspection resource
        final IDisposable suspendable = contextObject.suspendUpdates();

        try {
            //noinspection unchecked
            applyStyleInternal((T) Guard.instanceOf(contextObject, styleableType));
        } finally {
            suspendable.dispose();
        }
    }

    /**
     * The saved values are cleared and removed only after discardStyleInternal runs, so the
     * subclass can read them while undoing the style.
     */
    private void discardStyle(final ISuspendable contextObject) {
        //noinspection resource
        final IDisposable suspendable = contextObject.suspendUpdates();

        try {
            //noinspection unchecked
            discardStyleInternal((T) Guard.instanceOf(contextObject, styleableType));
        } finally {
            suspendable.dispose();
        }

        //noinspection unchecked
        final HashMap data = (HashMap) propertyValues.get(contextObject);

        if (data != null) {
            data.clear();
            propertyValues.remove(contextObject);
        }
    }

    /**
     * Returns null when the target has no map, or, through Guard.as, presumably when the stored
     * value is not of the sought type.
     */
    @SuppressWarnings("unchecked")
    protected final <TProperty> TProperty getPropertyValue(
            final T contextObject,
            final String propertyName,
            final Class<TProperty> soughtType
    ) {
        final HashMap data = (HashMap) propertyValues.get(contextObject);

        if (data != null) {
            return Guard.as(data.get(propertyName), soughtType);
        }

        return null;
    }

    @Override
    public final Class<? extends T> getStyleableObjectType() {
        //noinspection unchecked
        return styleableType;
    }

    /**
     * Writes into the map applyStyle created, so it may only be called for a target the style is
     * being applied to or has been applied to.
     */
    @SuppressWarnings("unchecked")
    protected final <TProperty> void putPropertyValue(
            final T contextObject,
            final String propertyName,
            final TProperty propertyValue
    ) {
        ((HashMap) propertyValues.get(contextObject)).put(propertyName, propertyValue);
    }

    @Override
    public final void tryApplyStyle(final Object contextObject) {
        // Type-checks the target against styleableType with ERROR_MESSAGE before applying.
        applyStyle((ISuspendable) Guard.instanceOf(contextObject, styleableType, ERROR_MESSAGE));
    }

    @Override
    public final void tryDiscardStyle(final Object contextObject) {
        discardStyle((ISuspendable) Guard.instanceOf(contextObject, styleableType, ERROR_MESSAGE));
    }

    protected abstract void applyStyleInternal(final T target);

    protected abstract void discardStyleInternal(final T target);

}
