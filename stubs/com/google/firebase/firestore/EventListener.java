// Stand-in for Cloud Firestore's EventListener (firebase-firestore is not served by Maven Central).
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
