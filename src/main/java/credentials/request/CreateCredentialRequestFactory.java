/*
 * Returns a new CreateCredentialRequest.Builder from a type, credential data and candidate query
 * data, leaving further configuration and build() to the caller.
 */
package credentials.request;

import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

public abstract class CreateCredentialRequestFactory {

  public static CreateCredentialRequest.Builder newCreateCredentialRequestBuilder(
      String type, Bundle credentialData, Bundle candidateQueryData) {
    return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
  }
}
