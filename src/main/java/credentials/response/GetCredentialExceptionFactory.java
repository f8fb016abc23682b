/*
 * Creates a GetCredentialException from a type string and a message without throwing it.
 */
package credentials.response;

import android.credentials.GetCredentialException;

public abstract class GetCredentialExceptionFactory {

  public static GetCredentialException newGetCredentialException(String type, String message) {
    return new GetCredentialException(type, message);
  }
}
