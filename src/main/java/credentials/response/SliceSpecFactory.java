/*
 * Creates a SliceSpec from a type string and an integer revision.
 */
package credentials.response;

import android.app.slice.SliceSpec;

public abstract class SliceSpecFactory {

  public static SliceSpec newSliceSpec(String type, int revision) {
    return new SliceSpec(type, revision);
  }
}
