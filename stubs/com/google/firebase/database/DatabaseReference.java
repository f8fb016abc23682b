// Stand-in for the Realtime Database's DatabaseReference (firebase-database is not served by Maven Central).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, -1);
    }

    /**
     * Unlike the Realtime Database, which rejects paths containing '.', '#', '$', '[' or ']', this
     * stub accepts any segment text and just drops empty segments.
     */
    public DatabaseReference child(String path) {
        List<String> p = new ArrayList<>(this.path);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                p.add(segment);
            }
        }
        return new DatabaseReference(db, p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value here; null removes it. Beans are stored by their getters' property names. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object tree = Values.toTree(value);
        List<Registration> notify = new ArrayList<>();
        synchronized (db) {
            if (path.isEmpty()) {
                db.root.clear();
                if (tree instanceof Map) {
                    db.root.putAll((Map<String, Object>) tree);
                }
            } else {
                Map<String, Object> node = db.root;
                List<Map<String, Object>> parents = new ArrayList<>();
                for (String segment : path.subList(0, path.size() - 1)) {
                    parents.add(node);
                    Object next = node.get(segment);
                    if (!(next instanceof Map)) {
                        if (tree == null) {
                            node = null;
                            break;
                        }
                        next = new TreeMap<String, Object>();
                        node.put(segment, next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (node != null) {
                    if (tree == null) {
                        node.remove(getKey());
                        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                            parents.get(i).remove(path.get(i));
                            node = parents.get(i);
                        }
                    } else {
                        node.put(getKey(), tree);
                    }
                }
            }
            for (Registration registration : db.listeners) {
                if (registration.touchedBy(path)) {
                    notify.add(registration);
                }
            }
        }
        for (Registration registration : notify) {
            registration.deliver();
        }
        // The task is already complete here, whereas a real write's task completes only once the
        // server confirms it.
        return Tasks.forResult(null);
    }
}
