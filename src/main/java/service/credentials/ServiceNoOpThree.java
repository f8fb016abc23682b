/*
 * Declares an abstract class whose single static method does nothing.
 */
package service.credentials;

public abstract class ServiceNoOpThree {

  public static void noop() {}
}
