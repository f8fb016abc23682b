/*
 * Creates a BeginCreateCredentialRequest from a credential type, candidate query data and the
 * CallingAppInfo for the requesting app. All three values are passed straight to the constructor.
 */
package service.credentials;

import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.CallingAppInfo;

public abstract class BeginCreateCredentialRequestFactory {

  public static BeginCreateCredentialRequest newBeginCreateCredentialRequest(
      String type, Bundle candidateQueryData, CallingAppInfo callingAppInfo) {

    return new BeginCreateCredentialRequest(type, candidateQueryData, callingAppInfo);
  }
}
