/*
 * Returns a new CredentialOption.Builder from a type, request data and candidate query data, for
 * the caller to finish and build.
 */
package credentials.request;

import android.credentials.CredentialOption;
import android.os.Bundle;

public abstract class CredentialOptionFactory {

  public static CredentialOption.Builder newCredentialOptionBuilder(
      String type, Bundle requestData, Bundle candidateQueryData) {
    return new CredentialOption.Builder(type, requestData, candidateQueryData);
  }
}
