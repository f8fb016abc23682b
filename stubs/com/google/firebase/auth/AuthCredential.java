// Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served by Maven Central).
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
