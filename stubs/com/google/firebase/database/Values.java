// Part of the Realtime Database stand-in (firebase-database is not served by Maven Central): turns written
// objects into the stored tree (maps, strings, booleans, Long, Double) and stored values back into classes.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) value) {
                put(node, String.valueOf(i++), o);
            }
        } else {
            // Only getters are read in this stub; the Realtime Database also maps public fields.
            for (Method m : value.getClass().getMethods()) {
                String property = property(m, "get");
                if (property == null && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = property(m, "is");
                }
                if (property != null && m.getParameterCount() == 0) {
                    try {
                        put(node, property, m.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) {
            node.put(key, tree);
        }
    }

    private static String property(Method m, String prefix) {
        String name = m.getName();
        if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())
                || !name.startsWith(prefix) || name.length() == prefix.length()) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> out = value instanceof TreeMap ? new TreeMap<>() : new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(value) && !(value instanceof Map && type != Map.class)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (type == long.class || type == Long.class) return (T) Long.valueOf(n.longValue());
            if (type == float.class || type == Float.class) return (T) Float.valueOf(n.floatValue());
            if (type == double.class || type == Double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Date.class) return (T) new Date(n.longValue());
        }
        if (type == boolean.class && value instanceof Boolean) {
            return (T) value;
        }
        // Non-map values are turned into text here, whereas the Realtime Database throws when, for
        // example, a stored number is read as a String.
        if (type == String.class && !(value instanceof Map)) {
            return (T) String.valueOf(value);
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            Map<String, Object> node = (Map<String, Object>) value;
            for (Method m : type.getMethods()) {
                String property = property(m, "set");
                if (property != null && m.getParameterCount() == 1 && node.containsKey(property)) {
                    m.invoke(bean, fromTree(node.get(property), m.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // The Realtime Database throws DatabaseException for a class it cannot build, not
            // IllegalArgumentException as here.
            throw new IllegalArgumentException("Can't convert to " + type.getName() + ": " + e);
        }
    }
}
