/*
 * Creates a ClearCredentialStateException from a type string and a message, returning it rather
 * than throwing it.
 */
package credentials.response;

import android.credentials.ClearCredentialStateException;

public abstract class ClearCredentialStateExceptionFactory {

  public static ClearCredentialStateException newClearCredentialStateException(
      String type, String message) {
    return new ClearCredentialStateException(type, message);
  }
}
