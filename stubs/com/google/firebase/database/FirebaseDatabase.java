// Stand-in for the Firebase Realtime Database (firebase-database is not served by Maven Central): one
// in-memory JSON-like tree; value listeners get the current state, then every change at or under their path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    final List<Query.Registration> listeners = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp here; Firebase throws unless the default app is initialised.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
