// Stand-in for the Realtime Database's Query (firebase-database is not served by Maven Central):
// children ordered by one child's value (missing < booleans < numbers < strings < objects, then by key).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderChild;
    private final int limitLast;

    Query(FirebaseDatabase db, List<String> path, String orderChild, int limitLast) {
        this.db = db;
        this.path = path;
        this.orderChild = orderChild;
        this.limitLast = limitLast;
    }

    /**
     * A second orderByChild silently replaces the first here, while the Realtime Database throws
     * when a query gets more than one orderBy call.
     */
    public Query orderByChild(String child) {
        return new Query(db, path, child, limitLast);
    }

    /**
     * Zero is accepted and gives an empty result, and a negative value means no limit, whereas the
     * Realtime Database throws for any limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, orderChild, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(listener, false);
        synchronized (db) {
            db.listeners.add(registration);
        }
        registration.deliver();
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Registration(listener, true).deliver();
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (db) {
            for (Registration registration : new ArrayList<>(db.listeners)) {
                if (registration.listener == listener) {
                    registration.active = false;
                    db.listeners.remove(registration);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value;
        synchronized (db) {
            value = db.root;
            for (String segment : path) {
                value = value instanceof Map ? ((Map<String, Object>) value).get(segment) : null;
            }
            value = Values.copy(value == db.root && db.root.isEmpty() ? null : value);
        }
        if (value instanceof Map && (orderChild != null || limitLast >= 0)) {
            List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
            if (orderChild != null) {
                entries.sort((a, b) -> {
                    int c = Values.compare(childOf(a.getValue()), childOf(b.getValue()));
                    // Ties fall back to plain string order of keys, unlike the Realtime Database,
                    // which sorts keys that parse as 32-bit integers numerically ahead of the
                    // rest.
                    return c != 0 ? c : a.getKey().compareTo(b.getKey());
                });
            }
            if (limitLast >= 0 && entries.size() > limitLast) {
                entries = entries.subList(entries.size() - limitLast, entries.size());
            }
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries) {
                ordered.put(e.getKey(), e.getValue());
            }
            value = ordered.isEmpty() ? null : ordered;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    @SuppressWarnings("unchecked")
    private Object childOf(Object node) {
        return node instanceof Map ? ((Map<String, Object>) node).get(orderChild) : null;
    }

    final class Registration {
        final ValueEventListener listener;
        private final boolean once;
        volatile boolean active = true;

        Registration(ValueEventListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        boolean touchedBy(List<String> written) {
            int n = Math.min(written.size(), path.size());
            return written.subList(0, n).equals(path.subList(0, n));
        }

        void deliver() {
            DataSnapshot snapshot = snapshot();
            db.main.post(() -> {
                if (active) {
                    if (once) {
                        active = false;
                    }
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
