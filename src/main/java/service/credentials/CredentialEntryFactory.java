/*
 * Creates a CredentialEntry from the BeginGetCredentialOption it belongs to and a Slice, both
 * passed straight to the constructor.
 */
package service.credentials;

import android.app.slice.Slice;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.CredentialEntry;

public abstract class CredentialEntryFactory {

  public static CredentialEntry newCredentialEntry(
      BeginGetCredentialOption credentialOption, Slice slice) {
    return new CredentialEntry(credentialOption, slice);
  }
}
