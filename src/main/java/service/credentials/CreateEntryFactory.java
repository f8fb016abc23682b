/*
 * Wraps the given Slice in a new CreateEntry object.
 */
package service.credentials;

import android.app.slice.Slice;
import android.service.credentials.CreateEntry;

public abstract class CreateEntryFactory {

  public static CreateEntry newCreateEntry(Slice slice) {
    return new CreateEntry(slice);
  }
}
