/*
 * Passes the given response object to the receiver's onResult callback on the calling thread.
 */
package credentials.response;

import android.os.OutcomeReceiver;

public abstract class OutcomeResultDispatcher {

  public static void deliverResult(OutcomeReceiver outcomeReceiver, Object response) {
    outcomeReceiver.onResult(response);
  }
}
