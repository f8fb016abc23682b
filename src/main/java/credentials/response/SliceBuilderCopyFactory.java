/*
 * Returns a new Slice.Builder constructed from an existing builder passed as the argument.
 */
package credentials.response;

import android.app.slice.Slice;

public abstract class SliceBuilderCopyFactory {

  public static Slice.Builder copySliceBuilder(Slice.Builder copyFromBuilder) {
    return new Slice.Builder(copyFromBuilder);
  }
}
