/*
 * Creates a CreateCredentialException from a type string and a message; the caller decides whether
 * to throw it.
 */
package credentials.response;

import android.credentials.CreateCredentialException;

public abstract class CreateCredentialExceptionFactory {

  public static CreateCredentialException newCreateCredentialException(
      String type, String message) {
    return new CreateCredentialException(type, message);
  }
}
