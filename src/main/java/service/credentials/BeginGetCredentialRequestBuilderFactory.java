/*
 * Returns a new BeginGetCredentialRequest.Builder, made with no arguments, for the caller to
 * configure and build.
 */
package service.credentials;

import android.service.credentials.BeginGetCredentialRequest;

public abstract class BeginGetCredentialRequestBuilderFactory {

  public static BeginGetCredentialRequest.Builder newBuilder() {
    return new BeginGetCredentialRequest.Builder();
  }
}
