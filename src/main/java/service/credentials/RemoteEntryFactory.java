/*
 * Wraps the given Slice in a new RemoteEntry object.
 */
package service.credentials;

import android.app.slice.Slice;
import android.service.credentials.RemoteEntry;

public abstract class RemoteEntryFactory {

  public static RemoteEntry newRemoteEntry(Slice slice) {
    return new RemoteEntry(slice);
  }
}
