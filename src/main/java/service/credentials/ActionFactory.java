/*
 * Wraps the given Slice in a new Action object.
 */
package service.credentials;

import android.app.slice.Slice;
import android.service.credentials.Action;

public abstract class ActionFactory {

  public static Action newAction(Slice slice) {
    return new Action(slice);
  }
}
