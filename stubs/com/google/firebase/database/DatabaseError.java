// Stand-in for the Realtime Database's DatabaseError (firebase-database is not served by Maven Central);
// the in-memory tree never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
