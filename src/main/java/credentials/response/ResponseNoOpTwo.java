/*
 * Declares an abstract class whose single static method does nothing.
 */
package credentials.response;

public abstract class ResponseNoOpTwo {

  public static void noop() {}
}
