/*
 * Returns a new BeginCreateCredentialResponse.Builder, made with no arguments, for the caller to
 * configure and build.
 */
package service.credentials;

import android.service.credentials.BeginCreateCredentialResponse;

public abstract class BeginCreateCredentialResponseBuilderFactory {

  public static
      BeginCreateCredentialResponse.Builder
          newBuilder() {
    return new BeginCreateCredentialResponse.Builder();
  }
}
