/*
 * Builds a CreateCredentialResponse directly from the given Bundle through one static factory
 * method.
 */
package credentials.response;

import android.credentials.CreateCredentialResponse;
import android.os.Bundle;

public abstract class CreateCredentialResponseFactory {

  public static CreateCredentialResponse newCreateCredentialResponse(Bundle data) {
    return new CreateCredentialResponse(data);
  }
}
