/*
 * Declares an abstract class whose single static method does nothing.
 */
package nio.files;

public abstract class NioNoOpOne {

  public static void noop() {}
}
