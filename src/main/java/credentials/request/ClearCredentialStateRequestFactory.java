/*
 * Exposes a static method that builds a ClearCredentialStateRequest directly from the given
 * Bundle.
 */
package credentials.request;

import android.credentials.ClearCredentialStateRequest;
import android.os.Bundle;

public abstract class ClearCredentialStateRequestFactory {

  public static ClearCredentialStateRequest newClearCredentialStateRequest(Bundle data) {
    return new ClearCredentialStateRequest(data);
  }
}
