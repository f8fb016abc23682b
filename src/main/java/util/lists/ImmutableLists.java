/*
 * Copies an array into a new ArrayList sized to match it, rejecting null elements, and returns an
 * unmodifiable view of that copy.
 */
package util.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableLists {

  public static List unmodifiableListOf(Object[] elements) {
    ArrayList list = new ArrayList<>(elements.length);
    for (Object element : elements) {
      // A null element throws NullPointerException here, so no partial list is returned.
      Objects.requireNonNull(element);
      list.add(element);
    }
    return Collections.unmodifiableList(list);
  }
}
