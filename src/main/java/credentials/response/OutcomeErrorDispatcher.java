/*
 * Passes the given Throwable to the receiver's onError callback on the calling thread.
 */
package credentials.response;

import android.os.OutcomeReceiver;

public abstract class OutcomeErrorDispatcher {

  public static void deliverError(OutcomeReceiver outcomeReceiver, Throwable error) {
    outcomeReceiver.onError(error);
  }
}
