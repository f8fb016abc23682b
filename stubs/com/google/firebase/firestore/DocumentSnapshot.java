// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is not served by Maven Central).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * A dotted field path is one top-level key here, unlike Firestore.
     */
    public Object get(String field) {
        return data == null ? null : FirebaseFirestore.copy(data.get(field));
    }

    public Double getDouble(String field) {
        Object value = get(field);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    public Long getLong(String field) {
        Object value = get(field);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
