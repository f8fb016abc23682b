/*
 * Binding variable ids, which the binding mapper turns back into names.
 */
package com.dalmetra.app;

public class BR {
  public static final int _all = 0;

  public static final int translate = 1;
}
