/*
 * Wraps one element in an unmodifiable list via ImmutableLists; a null element throws.
 */
package util.lists;

import java.util.List;

public abstract class SingletonListSeven {

  public static List singletonList(Object o1) {
    return ImmutableLists.unmodifiableListOf(new Object[] {o1});
  }
}
