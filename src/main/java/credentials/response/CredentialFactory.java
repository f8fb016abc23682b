/*
 * Builds a Credential from a type string and its Bundle data.
 */
package credentials.response;

import android.credentials.Credential;
import android.os.Bundle;

public abstract class CredentialFactory {

  public static Credential newCredential(String type, Bundle data) {
    return new Credential(type, data);
  }
}
