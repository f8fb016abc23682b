/*
 * Wraps a single Credential in a new GetCredentialResponse through one static factory method.
 */
package credentials.response;

import android.credentials.Credential;
import android.credentials.GetCredentialResponse;

public abstract class GetCredentialResponseFactory {

  public static GetCredentialResponse newGetCredentialResponse(Credential credential) {
    return new GetCredentialResponse(credential);
  }
}
