/*
 * Holds a static noop method whose body does nothing when invoked.
 */
package util.noop;

public abstract class NoOpTasks {

  public static void noop() {}

}
