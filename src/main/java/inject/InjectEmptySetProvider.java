package inject;

import com.google.firebase.inject.Provider;

import java.util.Collections;

/** Provider of an empty set. */
public final class InjectEmptySetProvider implements Provider {

  @Override
  public final Object get() {
    // Returns the shared immutable empty set, so the same instance is returned on every call.
    return Collections.EMPTY_SET;
  }
}
