// Stand-in for Cloud Firestore (firebase-firestore is not served by Maven Central): a small in-memory
// document store per FirebaseApp. Writes and reads go through its own API; events arrive on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    final Doc root = new Doc("");
    final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app.getName(), name -> new FirebaseFirestore());
    }

    public CollectionReference collection(String id) {
        synchronized (this) {
            return new CollectionReference(this, root.collection(id));
        }
    }

    static final class Doc {
        final String id;
        Map<String, Object> data;
        final Map<String, Coll> collections = new HashMap<>();
        final List<DocumentReference.Registration> listeners = new ArrayList<>();

        Doc(String id) {
            this.id = id;
        }

        Coll collection(String id) {
            return collections.computeIfAbsent(id, k -> new Coll());
        }
    }

    static final class Coll {
        final Map<String, Doc> docs = new LinkedHashMap<>();

        Doc document(String id) {
            return docs.computeIfAbsent(id, Doc::new);
        }
    }

    /** Stores values as Firestore hands them back: whole numbers as Long, fractions as Double, lists as ArrayList. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                out.put(e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                out.add(copy(o));
            }
            return out;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Dates and custom objects are kept as given. Firestore would hand back a Timestamp, or a
        // map of the object's properties.
        return value;
    }
}
