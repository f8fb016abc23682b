// Stand-in for Firebase Authentication's GoogleAuthProvider (firebase-auth is not served by Maven Central);
// the credential it gives is refused by the stand-in's signInWithCredential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
