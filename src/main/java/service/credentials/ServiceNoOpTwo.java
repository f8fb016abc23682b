/*
 * Declares an abstract class whose single static method does nothing.
 */
package service.credentials;

public abstract class ServiceNoOpTwo {

  public static void noop() {}
}
