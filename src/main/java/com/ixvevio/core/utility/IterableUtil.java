/*
 * Copies an Iterable into an array whose runtime component type is elementClass.
 */
package com.ixvevio.core.utility;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class IterableUtil {
    private IterableUtil() {
    }

    public static Object[] toArray(Iterable iterable, Class elementClass) {
        final ArrayList<Object> list = new ArrayList<>();
        for (Object item : iterable) list.add(item);
        // elementClass must be a reference type; an item not assignable to it throws
        // ArrayStoreException.
        return list.toArray((Object[]) Array.newInstance(elementClass, list.size()));
    }
}
