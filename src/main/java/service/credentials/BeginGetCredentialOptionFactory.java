/*
 * Creates a BeginGetCredentialOption from an id, a credential type and candidate query data, all
 * handed unchanged to the constructor.
 */
package service.credentials;

import android.os.Bundle;
import android.service.credentials.BeginGetCredentialOption;

public abstract class BeginGetCredentialOptionFactory {

  public static BeginGetCredentialOption newBeginGetCredentialOption(
      String id, String type, Bundle candidateQueryData) {
    return new BeginGetCredentialOption(id, type, candidateQueryData);
  }
}
