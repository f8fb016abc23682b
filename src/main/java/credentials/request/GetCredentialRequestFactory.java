/*
 * Returns a new GetCredentialRequest.Builder seeded with the given Bundle, for the caller to
 * complete and build.
 */
package credentials.request;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class GetCredentialRequestFactory {

  public static GetCredentialRequest.Builder newGetCredentialRequestBuilder(Bundle data) {
    return new GetCredentialRequest.Builder(data);
  }
}
