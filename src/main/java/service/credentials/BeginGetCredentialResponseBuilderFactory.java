/*
 * Returns a new BeginGetCredentialResponse.Builder, made with no arguments, for the caller to
 * configure and build.
 */
package service.credentials;

import android.service.credentials.BeginGetCredentialResponse;

public abstract class BeginGetCredentialResponseBuilderFactory {

  public static BeginGetCredentialResponse.Builder newBuilder() {
    return new BeginGetCredentialResponse.Builder();
  }
}
