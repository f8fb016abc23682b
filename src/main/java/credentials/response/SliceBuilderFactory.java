/*
 * Starts a new Slice.Builder for the given Uri and SliceSpec, for the caller to populate and
 * build.
 */
package credentials.response;

import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.net.Uri;

public abstract class SliceBuilderFactory {

  public static Slice.Builder newSliceBuilder(Uri uri, SliceSpec spec) {
    return new Slice.Builder(uri, spec);
  }
}
