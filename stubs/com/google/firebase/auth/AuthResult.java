// Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served by Maven Central).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
