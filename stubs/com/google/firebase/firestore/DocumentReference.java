// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served by Maven Central):
// set() replaces the document and tells its snapshot listeners; a listener first gets the current state.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final FirebaseFirestore.Doc doc;

    DocumentReference(FirebaseFirestore db, FirebaseFirestore.Doc doc) {
        this.db = db;
        this.doc = doc;
    }

    public CollectionReference collection(String id) {
        synchronized (db) {
            return new CollectionReference(db, doc.collection(id));
        }
    }

    /**
     * Only maps are taken, and the task is already complete. Firestore's set also takes objects,
     * and its task completes once the server confirms.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Map<String, Object> data) {
        DocumentSnapshot snapshot;
        List<Registration> listeners;
        synchronized (db) {
            doc.data = (Map<String, Object>) FirebaseFirestore.copy(data);
            snapshot = new DocumentSnapshot(doc.id, doc.data);
            listeners = new ArrayList<>(doc.listeners);
        }
        for (Registration registration : listeners) {
            registration.deliver(snapshot);
        }
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(listener);
        synchronized (db) {
            doc.listeners.add(registration);
            registration.deliver(new DocumentSnapshot(doc.id, doc.data));
        }
        return registration;
    }

    final class Registration implements ListenerRegistration {
        private final EventListener<DocumentSnapshot> listener;
        private volatile boolean active = true;

        Registration(EventListener<DocumentSnapshot> listener) {
            this.listener = listener;
        }

        void deliver(DocumentSnapshot snapshot) {
            db.main.post(() -> {
                if (active) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (db) {
                doc.listeners.remove(this);
            }
        }
    }
}
