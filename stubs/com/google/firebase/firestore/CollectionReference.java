// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served by Maven Central).
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, FirebaseFirestore.Coll coll) {
        super(db, coll);
    }

    public DocumentReference document(String id) {
        synchronized (db) {
            return new DocumentReference(db, coll.document(id));
        }
    }
}
