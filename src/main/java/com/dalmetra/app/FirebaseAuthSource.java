/*
 * Signs a user into Firebase with a Google ID token obtained through Credential Manager.
 * googleRequest asks Credential Manager for a Google ID credential tied to the web client ID
 * resource. On a result, handleSignIn pulls out the ID token and firebaseAuthWithGoogle exchanges
 * it for a Firebase credential and signs in. The caller hears back only through
 * Callback.onSuccess, which gets the current Firebase user on success, or null when the credential
 * request errors or the Firebase sign-in task fails.
 */
package com.dalmetra.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.concurrent.Executors;

public class FirebaseAuthSource {

    public static void googleRequest(Activity context, Callback callbackResult) {
        // Turning off the authorized-accounts filter lets the picker offer every Google account on
        // the device, not only accounts that signed in before.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(context.getString(R.string.default_web_client_id))
                .build();
        Log.w("FirebaseAuthSource", "googleRequest");
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // Credential Manager runs these callbacks on the executor passed below, so the caller's
        // Callback may be invoked off the main thread when an error occurs.
        final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback = new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onError(@NonNull GetCredentialException e) {
                // Null is the only failure signal the caller gets; the exception itself is only
                // logged.
                callbackResult.onSuccess(null);
                Log.w("FirebaseAuthSource", "onError " + e.toString());

            }

            @Override
            public void onResult(GetCredentialResponse getCredentialResponse) {
                Log.w("FirebaseAuthSource", "onResult " + getCredentialResponse.toString());

                // The token is null when the returned credential is not a Google ID token
                // credential, and it is passed on unchanged.
                String token = handleSignIn(getCredentialResponse.getCredential());
                firebaseAuthWithGoogle(token, context, callbackResult);
            }
        };

        CredentialManager credentialManager = CredentialManager.create(context);
        // Each call creates its own single-thread executor and a cancellation signal that is never
        // triggered, so the request runs until Credential Manager reports a result or an error.
        credentialManager.getCredentialAsync(
                context,
                request,
                new CancellationSignal(),
                Executors.newSingleThreadExecutor(),
                callback);
    }

    /**
     * Returns the ID token only for a CustomCredential whose type string matches the Google ID
     * token credential type; every other credential yields null.
     */
    private static String handleSignIn(Credential credential) {
        String tokenId = null;
        // Check if credential is of type Google ID
        if (credential instanceof CustomCredential && credential.getType()
                .equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
            // Read the Google ID token from the credential data
            Bundle credentialData = ((CustomCredential) credential).getData();
            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credentialData);

            tokenId = googleIdTokenCredential.getIdToken();

        }
        return tokenId;
    }

    private static void firebaseAuthWithGoogle(String idToken, Activity activity, Callback callback) {
        // The second argument is the access token, and null means the sign-in relies on the ID
        // token alone.
        AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Task<AuthResult> task = auth.signInWithCredential(firebaseCredential);
        // The failure listener only logs; the outcome reported to the caller is decided in the
        // completion listener.
        task.addOnFailureListener(e -> {
            Log.w("FirebaseAuthSource", "addOnFailureListener");
        })
                .addOnCompleteListener(activity, task1 -> {
                    Log.w("FirebaseAuthSource", "addOnCompleteListener ");
                    if (task1.isSuccessful()) {
                        // The user is read back from the FirebaseAuth singleton after success
                        // rather than from the AuthResult.
                        callback.onSuccess(FirebaseAuth.getInstance().getCurrentUser());
                    } else {
                        callback.onSuccess(null);
                    }
                });
    }

    /**
     * One method serves both outcomes: a non-null user means signed in, and null means any
     * failure.
     */
    public interface Callback {
        void onSuccess(@Nullable FirebaseUser firebaseUser);
    }
}
